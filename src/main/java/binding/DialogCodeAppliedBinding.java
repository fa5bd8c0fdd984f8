/*
 * Wraps the code-applied dialog, finding its close button and two text views by id and passing
 * them to ActionButtonsBinding. No layout variables exist, so the overrides report nothing
 * pending, accept no variable and ignore field changes.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.trainingrmoney.learners.R;

import ui.binding.ActionButtonsBinding;

/** Data binding of layout dialog_code_applied: the close button, the header and the savings message. */
public class DialogCodeAppliedBinding extends ActionButtonsBinding {
  public DialogCodeAppliedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero declares no observed local fields; the three views go in the parent constructor's
    // parameter order, and an id missing from the layout passes null.
    super(bindingComponent, root, 0, root.findViewById(R.id.btn_close), root.findViewById(R.id.txt_cha_ching),
        root.findViewById(R.id.txt_message));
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
