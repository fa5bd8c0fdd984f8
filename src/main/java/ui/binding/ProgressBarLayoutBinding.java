/*
 * Wraps a layout whose RelativeLayout root contains a progress bar. Only bind is offered, so the
 * caller obtains the root view some other way and passes it in.
 */
package ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.trainingrmoney.learners.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBarLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout container;

    private ProgressBarLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressBarLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            // progress_bar is the only required child; if it is absent, the NullPointerException
            // names it.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // container is the root itself, so getRoot() and container return the same
            // RelativeLayout. A root of another type throws ClassCastException here.
            RelativeLayout container = (RelativeLayout) rootView;

            return new ProgressBarLayoutBinding((RelativeLayout) rootView, progressBar, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
