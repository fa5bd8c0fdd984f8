package views;

import com.trainingrmoney.learners.R;

/** View ids under the names the code looks them up by; each is the R.id of the same name. */
public final class ViewIds {
    private ViewIds() {
    }
    public static final int ib_back = R.id.ib_back;
    public static final int txt_title = R.id.txt_title;
    public static final int txt_sub_title = R.id.txt_sub_title;
    public static final int txt_skip = R.id.txt_skip;
    public static final int input_layout_name = R.id.input_layout_name;
    public static final int edt_name = R.id.edt_name;
    public static final int input_layout_email = R.id.input_layout_email;
    public static final int edt_email = R.id.edt_email;
    public static final int input_layout_password = R.id.input_layout_password;
    public static final int edt_password = R.id.edt_password;
    public static final int ll_phone_number = R.id.ll_phone_number;
    public static final int ccp = R.id.ccp;
    public static final int edt_phone_number = R.id.edt_phone_number;
    public static final int otp_view = R.id.otp_view;
    public static final int btn_submit = R.id.btn_submit;
    public static final int rl_progress = R.id.rl_progress;
}
