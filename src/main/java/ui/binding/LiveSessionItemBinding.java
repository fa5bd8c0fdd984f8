/*
 * Wraps one inflated item_live_session row, a LinearLayout, and finds its icon, title and
 * description texts by id when built. The constructor is private, so inflate is the only way to
 * get one.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.trainingrmoney.learners.R;

/** View binding of layout item_live_session, one outcome of a live session. */
public final class LiveSessionItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatTextView iconText;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView descriptionText;

    private LiveSessionItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        iconText = rootView.findViewById(R.id.icon_text);
        titleText = rootView.findViewById(R.id.title_text);
        descriptionText = rootView.findViewById(R.id.description_text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveSessionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view by hand means the returned view is
        // always the row itself, not the parent. The LinearLayout cast below needs that.
        View root = inflater.inflate(R.layout.item_live_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LiveSessionItemBinding((LinearLayout) root);
    }
}
