/*
 * Wraps a labelled drop-down field, finding four views by id and passing them to
 * DropdownFieldBinding; the overrides make each binding call a no-op, as the layout has no
 * variables.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.trainingrmoney.learners.R;

import ui.binding.DropdownFieldBinding;

/** Data binding of layout item_field_list_picker: a labelled drop-down field. */
public class ItemFieldListPickerBinding extends DropdownFieldBinding {
  public ItemFieldListPickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero declares no observed fields; the lookups must follow the parent constructor's parameter
    // order, and an id missing from the layout passes null.
    super(bindingComponent, root, 0, root.findViewById(R.id.actv), root.findViewById(R.id.card_main),
        root.findViewById(R.id.input_layout), root.findViewById(R.id.txt_title));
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
