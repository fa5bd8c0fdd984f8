/*
 * Holds the drop-down text box and error text of a billing details list field, both found by id
 * once when the binding is built.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.trainingrmoney.learners.R;

/** Data binding of layout item_field_list_picker_billing_details, a list field of the billing details. */
public class ItemFieldListPickerBillingDetailsBinding extends LayoutBinding {
  @NonNull
  public final AppCompatAutoCompleteTextView actv;

  @NonNull
  public final AppCompatTextView txtError;

  /**
   * Java requires the base call first, so the root is tagged before the lookups; an id missing
   * from the layout would leave its field null.
   */
  public ItemFieldListPickerBillingDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    actv = root.findViewById(R.id.actv);
    txtError = root.findViewById(R.id.txt_error);
  }
}
