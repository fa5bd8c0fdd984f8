/*
 * Wraps the screen's current LiveSessionState as its single state.
 */
package webinar

data class LiveSessionsViewState(val state: LiveSessionState)
