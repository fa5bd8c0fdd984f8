/*
 * A base for screens that follow a view model. Subclasses supply viewModel and renderViewState,
 * and onCreate subscribes renderViewState to the view model's viewState for as long as this
 * activity lives.
 */
package com.galridex.reader.mvi

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import base.BaseViewModel
import com.galridex.applicationlevel.ApplicationLevel
import utils.SessionManager

/** A screen driven by a [BaseViewModel]: it renders every state the view model posts. */
abstract class BaseMviActivity<VS, VE, VM : BaseViewModel<VS, VE>> : AppCompatActivity() {
    abstract val viewModel: VM

    /**
     * The cast throws ClassCastException unless the app's Application class is ApplicationLevel.
     */
    protected val mApp: ApplicationLevel get() = application as ApplicationLevel
    protected val mSessionUtility: SessionManager get() = mApp.sessionUtility

    abstract fun renderViewState(viewState: VS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.viewState.observe(this) { renderViewState(it) }
    }
}
