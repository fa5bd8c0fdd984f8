/*
 * Binds the views of the cancel-transaction bottom sheet. inflate builds
 * cancel_transaction_bottomsheet_layout and passes the root to bind, which looks up two buttons
 * and a title by id and wraps them in a binding whose root is a ConstraintLayout. A missing child
 * ends binding with a NullPointerException naming the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.trainingrmoney.learners.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CancelTransactionBottomsheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final TextView titleView;

    private CancelTransactionBottomsheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CancelTransactionBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the sheet's root is created without
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CancelTransactionBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. The view is attached below only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.cancel_transaction_bottomsheet_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CancelTransactionBottomsheetBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            // Checked in the order first_button, second_button, txt_title. For example, with both
            // buttons present and no txt_title, the thrown message names txt_title.
            id = R.id.first_button;
            AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.second_button;
            AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // The root is cast only after all three ids resolve. A root of another type therefore
            // fails with ClassCastException only when every child exists; otherwise the missing-id
            // error comes first.
            return new CancelTransactionBottomsheetBinding((ConstraintLayout) rootView, firstButton,
                    secondButton, txtTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
