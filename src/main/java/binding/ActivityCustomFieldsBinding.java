/*
 * Adds no view fields; the binding component and root pass unchanged to LayoutBinding for layout
 * activity_custom_fields.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of layout activity_custom_fields. */
public class ActivityCustomFieldsBinding extends LayoutBinding {
  public ActivityCustomFieldsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
