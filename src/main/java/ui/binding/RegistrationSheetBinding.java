/*
 * Binds the registration confirmation sheet's layout to typed fields. inflate builds the view tree
 * and can add it to a parent, then the private constructor looks up each child view by id once.
 * Callers then reach the child views as final fields and the top FrameLayout through getRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.trainingrmoney.learners.R;

/** View binding of layout bottomsheet_registration, the registration confirmation sheet. */
public final class RegistrationSheetBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout sheetContainer;
    @NonNull
    public final AppCompatImageButton closeButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView orderIdText;
    @NonNull
    public final AppCompatTextView supportingText;
    @NonNull
    public final MaterialButton actionButton;

    /**
     * Private, so a binding comes only from inflate, which ensures the root was cast to
     * FrameLayout first.
     */
    private RegistrationSheetBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        sheetContainer = rootView.findViewById(R.id.sheet_container);
        closeButton = rootView.findViewById(R.id.close_button);
        titleText = rootView.findViewById(R.id.title_text);
        subtitleText = rootView.findViewById(R.id.subtitle_text);
        orderIdText = rootView.findViewById(R.id.order_id_text);
        supportingText = rootView.findViewById(R.id.supporting_text);
        actionButton = rootView.findViewById(R.id.action_button);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegistrationSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is always inflated unattached, and is added by hand below only when asked, so
        // the returned root is the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.bottomsheet_registration, parent, false);
        if (attachToParent) {
            // The parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // The cast needs bottomsheet_registration to have a FrameLayout as its root element.
        return new RegistrationSheetBinding((FrameLayout) root);
    }
}
