/*
 * The one event: load the session with this id, with a nullable registered flag.
 */
package webinar

sealed class LiveSessionsViewEvent {
    data class LoadSession(val registered: Boolean?, val sessionId: String) : LiveSessionsViewEvent()
}
