package base

import android.app.Application
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A screen's view model: the screen sends events through [processEvent] and renders each state
 * posted to [viewState].
 */
abstract class BaseViewModel<S, E>(application: Application) : AndroidViewModel(application) {
    private val state = MutableLiveData<S>()
    val viewState: LiveData<S> get() = state

    /** Publishes a state: at once on the main thread, else through the main looper. */
    protected fun postState(state: S) {
        if (Looper.myLooper() == Looper.getMainLooper()) this.state.value = state else this.state.postValue(state)
    }

    protected fun setViewState(state: S) = postState(state)

    fun processEvent(event: E) = handleEvent(event)

    open fun handleEvent(viewEvent: E) = handleViewEvent(viewEvent)

    open fun handleViewEvent(viewEvent: E) = onViewEvent(viewEvent)

    open fun onViewEvent(viewEvent: E) {
        Log.d(javaClass.simpleName, "event: $viewEvent")
    }
}
