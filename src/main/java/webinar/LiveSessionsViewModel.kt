package webinar

import android.app.Application
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.ApiError
import network.ApiResult

/**
 * UI state holder class
 */
internal class LiveSessionsViewModel(application: Application) :
    BaseViewModel<LiveSessionsViewState,
            LiveSessionsViewEvent>(application) {

    private val viewModelTag = "LiveSessionsViewModel"
    private var loadJob: Job? = null

    /**
     * Loading is published synchronously, before the request starts. The request runs in
     * viewModelScope, so it is cancelled when the ViewModel is cleared, or when a newer load starts.
     */
    private fun getLiveSessionMetaByid(event: LiveSessionsViewEvent.LoadSession) {
        setViewState(LiveSessionsViewState(LiveSessionState.Loading))
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val liveSessionResult = LiveSessionRepository.fetchLiveSession(event = event)
            setViewState(
                LiveSessionsViewState(
                    when (liveSessionResult) {
                        is ApiResult.Success -> LiveSessionState.Loaded(liveSessionResult.data!!)
                        is ApiResult.Failure -> LiveSessionState.Failed(ApiError(liveSessionResult))
                    }
                )
            )
        }
    }

    override fun handleEvent(viewEvent: LiveSessionsViewEvent) {
        super.onViewEvent(viewEvent)
        // Each LoadSession starts a new fetch and cancels the earlier one, so the latest load sets
        // the state.
        when (viewEvent) {
            is LiveSessionsViewEvent.LoadSession -> getLiveSessionMetaByid(viewEvent)
        }
    }
}
