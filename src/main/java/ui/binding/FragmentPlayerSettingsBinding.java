/*
 * Binds the player settings panel, whose root is a LinearLayout. There are three settings
 * (captions, quality and speed), and each is looked up as a LinearLayoutCompat row plus a separate
 * AppCompatTextView. inflate creates fragment_player_settings and passes the root to bind, which
 * resolves the six children in row order. Binding stops at the first missing child with a
 * NullPointerException naming it. Only the parent-taking inflate is offered.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.trainingrmoney.learners.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPlayerSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The row container; captionsLabelText is a separate required view, and both must exist for
     * bind to succeed.
     */
    @NonNull
    public final LinearLayoutCompat captionsLabel;

    @NonNull
    public final AppCompatTextView captionsLabelText;

    @NonNull
    public final LinearLayoutCompat quality;

    @NonNull
    public final AppCompatTextView qualityText;

    @NonNull
    public final LinearLayoutCompat speed;

    @NonNull
    public final AppCompatTextView speedText;

    private FragmentPlayerSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayoutCompat captionsLabel, @NonNull AppCompatTextView captionsLabelText,
            @NonNull LinearLayoutCompat quality, @NonNull AppCompatTextView qualityText,
            @NonNull LinearLayoutCompat speed, @NonNull AppCompatTextView speedText) {
        this.rootView = rootView;
        this.captionsLabel = captionsLabel;
        this.captionsLabelText = captionsLabelText;
        this.quality = quality;
        this.qualityText = qualityText;
        this.speed = speed;
        this.speedText = speedText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params. Attaching happens next and requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_player_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlayerSettingsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            // Order is captions, quality, speed, with each container checked before its text. For
            // example, if quality exists but quality_text does not, the speed views are never
            // checked and the error names quality_text.
            id = R.id.captions_label;
            LinearLayoutCompat captionsLabel = ViewBindings.findChildViewById(rootView, id);
            if (captionsLabel == null) {
                break missingId;
            }

            id = R.id.captions_label_text;
            AppCompatTextView captionsLabelText = ViewBindings.findChildViewById(rootView, id);
            if (captionsLabelText == null) {
                break missingId;
            }

            id = R.id.quality;
            LinearLayoutCompat quality = ViewBindings.findChildViewById(rootView, id);
            if (quality == null) {
                break missingId;
            }

            id = R.id.quality_text;
            AppCompatTextView qualityText = ViewBindings.findChildViewById(rootView, id);
            if (qualityText == null) {
                break missingId;
            }

            id = R.id.speed;
            LinearLayoutCompat speed = ViewBindings.findChildViewById(rootView, id);
            if (speed == null) {
                break missingId;
            }

            id = R.id.speed_text;
            AppCompatTextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            // The root is cast to the platform LinearLayout. LinearLayoutCompat does not extend
            // LinearLayout, so a LinearLayoutCompat root would throw ClassCastException here.
            return new FragmentPlayerSettingsBinding((LinearLayout) rootView, captionsLabel,
                    captionsLabelText, quality, qualityText, speed, speedText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
