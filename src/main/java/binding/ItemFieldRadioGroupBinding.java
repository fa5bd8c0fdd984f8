/*
 * Holds a choice field's title, radio group and error text, found by id once at construction after
 * the base class tags the root.
 */
package binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.trainingrmoney.learners.R;

/** Data binding of layout item_field_radio_group, a choice field of the billing details. */
public class ItemFieldRadioGroupBinding extends LayoutBinding {
  @NonNull
  public final AppCompatTextView txtTitleRadio;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatTextView txtError;

  /**
   * The RadioGroup keeps whatever buttons the layout defines, since nothing here adds any, and a
   * missing id would leave its field null.
   */
  public ItemFieldRadioGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    txtTitleRadio = root.findViewById(R.id.txt_title_radio);
    radioGroup = root.findViewById(R.id.radio_group);
    txtError = root.findViewById(R.id.txt_error);
  }
}
