/*
 * Binds a layout that has no variables, handing the frame_layout view to its superclass and making
 * every binding hook a no-op.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.trainingrmoney.learners.R;

/** Data binding of layout activity_billing_details_new: the frame that holds the billing steps. */
public class ActivityBillingDetailsNewBinding extends ui.binding.ActivityBillingDetailsNewBinding {
  public ActivityBillingDetailsNewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 0 is the count of observed fields; there are none, which is why onFieldChange never
    // reports a change.
    super(bindingComponent, root, 0, root.findViewById(R.id.frame_layout));
    // The layout's tag is cleared before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
