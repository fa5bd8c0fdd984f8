/*
 * Binding for one blocked-user list row; it keeps no child views, so callers reach the row's
 * content through its root.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of layout item_blocked_user. */
public class ItemBlockedUserBinding extends LayoutBinding {
  public ItemBlockedUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
