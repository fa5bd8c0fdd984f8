package views;

import com.trainingrmoney.learners.R;

/** View ids under the names the code looks them up by; each is the R.id of the same name. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int rl_cart_footer = R.id.rl_cart_footer;
    public static final int btn_checkout = R.id.btn_checkout;
    public static final int frame_container = R.id.frame_container;
    public static final int iv_cover_1 = R.id.iv_cover_1;
    public static final int iv_cover_2 = R.id.iv_cover_2;
    public static final int txt_cart_title = R.id.txt_cart_title;
    public static final int txt_cart_price = R.id.txt_cart_price;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int bottom_navigation = R.id.bottom_navigation;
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
    public static final int txt_cha_ching = R.id.txt_cha_ching;
    public static final int btn_login = R.id.btn_login;
    public static final int txt_keep_learning = R.id.txt_keep_learning;
    public static final int txt_has_been_successfully_received = R.id.txt_has_been_successfully_received;
    public static final int txt_order_id = R.id.txt_order_id;
    public static final int txt_price = R.id.txt_price;
}
