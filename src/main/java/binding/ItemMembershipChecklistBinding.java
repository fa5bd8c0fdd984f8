/*
 * Binding for one membership checklist row, holding no child views; the base constructor registers
 * it on the root so it can be found from there.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of layout item_membership_checklist. */
public class ItemMembershipChecklistBinding extends LayoutBinding {
  public ItemMembershipChecklistBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
