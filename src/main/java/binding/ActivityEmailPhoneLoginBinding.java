/*
 * Finds, once in the constructor, each view of the sign-in screen by id and keeps it in a final
 * public field, so the screen uses the fields directly instead of searching the view tree. The
 * name, email and password inputs each come as two fields, a TextInputLayout and a
 * TextInputEditText.
 */
package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.OtpView;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.trainingrmoney.learners.R;

/** Data binding of layout activity_email_phone_login, the email and phone sign-in screen. */
public class ActivityEmailPhoneLoginBinding extends LayoutBinding {
  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * The TextInputLayout fields are kept beside the edit fields; TextInputLayout carries an input's
   * hint and error, the edit field its text.
   */
  @NonNull
  public final TextInputLayout inputLayoutName;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputLayout inputLayoutEmail;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final MaterialCardView llPhoneNumber;

  /**
   * A phone number is split over ccp, a CountryCodePicker, and edtPhoneNumber, a plain
   * AppCompatEditText with no TextInputLayout field here.
   */
  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final AppCompatEditText edtPhoneNumber;

  /**
   * OTP entry has its own view, an OtpView, apart from the text inputs.
   */
  @NonNull
  public final OtpView otpView;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final AppCompatTextView txtSkip;

  @NonNull
  public final RelativeLayout rlProgress;

  public ActivityEmailPhoneLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    ibBack = root.findViewById(R.id.ib_back);
    txtTitle = root.findViewById(R.id.txt_title);
    inputLayoutName = root.findViewById(R.id.input_layout_name);
    edtName = root.findViewById(R.id.edt_name);
    inputLayoutEmail = root.findViewById(R.id.input_layout_email);
    edtEmail = root.findViewById(R.id.edt_email);
    inputLayoutPassword = root.findViewById(R.id.input_layout_password);
    edtPassword = root.findViewById(R.id.edt_password);
    llPhoneNumber = root.findViewById(R.id.ll_phone_number);
    ccp = root.findViewById(R.id.ccp);
    edtPhoneNumber = root.findViewById(R.id.edt_phone_number);
    otpView = root.findViewById(R.id.otp_view);
    txtSubTitle = root.findViewById(R.id.txt_sub_title);
    btnSubmit = root.findViewById(R.id.btn_submit);
    txtSkip = root.findViewById(R.id.txt_skip);
    rlProgress = root.findViewById(R.id.rl_progress);
  }
}
