/*
 * Holds no view fields of its own; the component and root go straight to LayoutBinding for layout
 * activity_blocked_users.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of layout activity_blocked_users. */
public class ActivityBlockedUsersBinding extends LayoutBinding {
  public ActivityBlockedUsersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
