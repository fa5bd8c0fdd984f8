/*
 * Finds each view of the billing form once, by id beneath the root passed in, and keeps it in a
 * final field. The screen that fills and reads the form then needs no further lookups. Nothing
 * here sets text, visibility or listeners, so whoever holds the binding does all of that.
 */
package ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import binding.LayoutBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.trainingrmoney.learners.R;

/**
 * Data binding of layout fragment_billing_details: the profile fields go into llMain, then the
 * state picker, the GST section and the payment notice, above the cancel and submit buttons.
 */
public class BillingDetailsBinding extends LayoutBinding {
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Profile field views are added into this container at run time rather than found by id, so none
   * of them has a field of its own here.
   */
  @NonNull
  public final LinearLayoutCompat llMain;

  @NonNull
  public final LinearLayoutCompat stateLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView stateAutoComplete;

  /**
   * This is kept apart from stateAutoComplete, so a state error is shown in its own text view
   * rather than on the picker.
   */
  @NonNull
  public final AppCompatTextView stateErrorView;

  @NonNull
  public final LinearLayoutCompat gstSection;

  /**
   * The checkbox, the message and the details layout are three fields, so the GST details can be
   * shown or hidden apart from the checkbox that sits above them.
   */
  @NonNull
  public final AppCompatCheckBox gstCheckBox;

  @NonNull
  public final AppCompatTextView gstMessageText;

  @NonNull
  public final LinearLayoutCompat gstDetailsLayout;

  /**
   * Each GST entry comes as two fields: the card for the box around it, and the edit field for the
   * text typed into it.
   */
  @NonNull
  public final MaterialCardView gstinCard;

  @NonNull
  public final AppCompatEditText gstinEdit;

  @NonNull
  public final MaterialCardView companyNameCard;

  @NonNull
  public final AppCompatEditText companyNameEdit;

  @NonNull
  public final MaterialCardView addressCard;

  @NonNull
  public final AppCompatEditText addressEdit;

  @NonNull
  public final AppCompatTextView paymentNotice;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Every id is looked up under root, so root must contain the whole fragment_billing_details
   * layout; the order of the lookups has no effect.
   */
  public BillingDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    scrollView = root.findViewById(R.id.scroll_view);
    llMain = root.findViewById(R.id.ll_main);
    stateLayout = root.findViewById(R.id.state_layout);
    stateAutoComplete = root.findViewById(R.id.actv_state);
    stateErrorView = root.findViewById(R.id.txt_state_error);
    gstSection = root.findViewById(R.id.ll_gst);
    gstCheckBox = root.findViewById(R.id.cb_gst);
    gstMessageText = root.findViewById(R.id.txt_gst_message);
    gstDetailsLayout = root.findViewById(R.id.ll_gst_details);
    gstinCard = root.findViewById(R.id.card_gstin);
    gstinEdit = root.findViewById(R.id.edt_gstin);
    companyNameCard = root.findViewById(R.id.card_company_name);
    companyNameEdit = root.findViewById(R.id.edt_company_name);
    addressCard = root.findViewById(R.id.card_address);
    addressEdit = root.findViewById(R.id.edt_address);
    paymentNotice = root.findViewById(R.id.txt_payment_notice);
    cancelButton = root.findViewById(R.id.btn_cancel);
    submitButton = root.findViewById(R.id.btn_submit);
    progressBar = root.findViewById(R.id.progress_bar);
  }
}
