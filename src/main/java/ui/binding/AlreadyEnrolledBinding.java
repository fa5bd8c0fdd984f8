/*
 * Looks up the sheet's message text and its cancel and proceed buttons once, by id beneath the
 * given root. The screen then reaches them as fields without searching again.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import binding.LayoutBinding;

import com.google.android.material.button.MaterialButton;
import com.trainingrmoney.learners.R;

/** Data binding of layout fragment_already_enrolled, the sheet for a learner already enrolled. */
public class AlreadyEnrolledBinding extends LayoutBinding {
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton proceedButton;

  @NonNull
  public final AppCompatTextView messageText;

  public AlreadyEnrolledBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The base class gets the root first, and every lookup after it searches only beneath that
    // root.
    super(bindingComponent, root);
    cancelButton = root.findViewById(R.id.btn_cancel);
    proceedButton = root.findViewById(R.id.btn_proceed);
    messageText = root.findViewById(R.id.txt_message);
  }
}
