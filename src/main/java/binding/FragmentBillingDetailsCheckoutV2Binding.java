/*
 * Binding for the second checkout billing details fragment layout, exposing only the root; the
 * layout has no variables, so binding passes do nothing.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of layout fragment_billing_details_checkout_v2. */
public class FragmentBillingDetailsCheckoutV2Binding extends LayoutBinding {
  public FragmentBillingDetailsCheckoutV2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
