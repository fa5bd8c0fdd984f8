package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of layout item_field_radio_button_billing_details, one option of a choice field: the root is the radio button. */
public class ItemFieldRadioButtonBillingDetailsBinding extends LayoutBinding {
  public ItemFieldRadioButtonBillingDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
