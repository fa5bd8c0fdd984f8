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
}
