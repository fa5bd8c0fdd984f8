/*
 * Looks up the sign-up form's views once, in the constructor, and holds them in final public
 * fields: the input fields, the submit button and a progress layout.
 */
package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.trainingrmoney.learners.R;

/** Data binding of layout activity_create_new_account, the password sign-up screen. */
public class ActivityCreateNewAccountBinding extends LayoutBinding {
  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtPhoneNumber;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final RelativeLayout rlProgress;

  public ActivityCreateNewAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    edtName = root.findViewById(R.id.edt_name);
    edtEmail = root.findViewById(R.id.edt_email);
    edtPhoneNumber = root.findViewById(R.id.edt_phone_number);
    edtPassword = root.findViewById(R.id.edt_password);
    btnSubmit = root.findViewById(R.id.btn_submit);
    rlProgress = root.findViewById(R.id.rl_progress);
  }
}
