/*
 * Holds the views of the billing details phone field: a title, a card, a country code picker from
 * the rilixtech library, the number box and an error text. All are found by id once in the
 * constructor and never refreshed.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.trainingrmoney.learners.R;

/** Data binding of layout item_field_phone_number, the phone field of the billing details. */
public class ItemFieldPhoneNumberBinding extends LayoutBinding {
  @NonNull
  public final AppCompatTextView txtTitlePhone;

  @NonNull
  public final MaterialCardView cardMain;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final AppCompatEditText edtPhoneNumber;

  @NonNull
  public final AppCompatTextView txtError;

  /**
   * Any id absent from the layout leaves its final field null, against the annotation; the lookups
   * run after the base call because Java requires it first.
   */
  public ItemFieldPhoneNumberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    txtTitlePhone = root.findViewById(R.id.txt_title_phone);
    cardMain = root.findViewById(R.id.card_main);
    ccp = root.findViewById(R.id.ccp);
    edtPhoneNumber = root.findViewById(R.id.edt_phone_number);
    txtError = root.findViewById(R.id.txt_error);
  }
}
