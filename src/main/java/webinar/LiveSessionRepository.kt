/*
 * Fetches one live session over the network, using the registered-session endpoint only when the
 * load event's registered flag is exactly true.
 */
package webinar

import com.galridex.reader.models.LiveSessionModel
import network.ApiClient
import network.ApiError
import network.ApiResult
import network.LiveSessionApi

internal object LiveSessionRepository {
    suspend fun fetchLiveSession(
        event: LiveSessionsViewEvent.LoadSession
    ): ApiResult<LiveSessionModel, ApiError> {
        return ApiClient.retrofit.create(LiveSessionApi::class.java).let {
            // A null or false registered flag both fall through to getSession.
            if (event.registered == true) it.getRegisteredSession(event.sessionId) else it.getSession(
                event.sessionId
            )
        }
    }
}
