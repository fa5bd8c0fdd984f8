/*
 * Binds a toolbar include whose root is a Toolbar containing a title text view. The all-category
 * view-all binding uses it for its title_layout include.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.trainingrmoney.learners.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView titleText;

    private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // The cast happens before the id check, so a non-Toolbar root throws ClassCastException
        // even if txt_title exists. toolbar and getRoot() are this same view.
        Toolbar toolbar = (Toolbar) rootView;

        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            // txt_title is the only required child. If it is absent, the NullPointerException
            // names it, and callers such as the category screen's bind pass that error on
            // unchanged.
            id = R.id.txt_title;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ToolbarBinding((Toolbar) rootView, toolbar, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
