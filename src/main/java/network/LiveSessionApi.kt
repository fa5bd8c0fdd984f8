package network

import com.galridex.reader.models.LiveSessionModel
import retrofit2.http.GET
import retrofit2.http.Path

/** The backend's live sessions: a session by id, or the same with the signed-in user's registration. */
interface LiveSessionApi {
    @GET("live-sessions/{sessionId}")
    suspend fun getSession(@Path("sessionId") sessionId: String): ApiResult<LiveSessionModel, ApiError>

    @GET("live-sessions/{sessionId}/registration")
    suspend fun getRegisteredSession(@Path("sessionId") sessionId: String): ApiResult<LiveSessionModel, ApiError>
}
