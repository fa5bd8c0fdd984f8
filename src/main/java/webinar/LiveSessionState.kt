/*
 * A live session's load result: loading, loaded with its model, or failed.
 */
package webinar

import com.galridex.reader.models.LiveSessionModel
import network.ApiError

sealed class LiveSessionState {
    object Loading : LiveSessionState()
    data class Loaded(val session: LiveSessionModel) : LiveSessionState()
    data class Failed(val error: ApiError) : LiveSessionState()
}
