package com.galridex.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galridex.reader.entities.ShoppingCartOrderEntity;
import com.trainingrmoney.learners.R;

import app.assessment.AlreadyEnrolledBottomSheetFragment;
import utils.AppUtils;
import utils.CheckoutHelper;
import utils.SessionManager;

/**
 * Opened from the home screen: the orders in the cart. A learner already enrolled in the course
 * (extra ALREADY_ENROLLED, with VALID_TILL or TIME_REMAINING when known) is asked first, in the
 * already-enrolled sheet, whether to go on to checkout.
 */
public class OrderDetailsActivity extends AppCompatActivity {
    private ProgressBar progress;
    private TextView summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        progress = findViewById(R.id.order_progress);
        summary = findViewById(R.id.order_summary);
        refreshOrderDetails();
        if (savedInstanceState == null && getIntent().getBooleanExtra("ALREADY_ENROLLED", false)) {
            AlreadyEnrolledBottomSheetFragment.Companion.newInstance(longExtra("VALID_TILL"), longExtra("TIME_REMAINING"))
                    .show(getSupportFragmentManager(), "already_enrolled");
        }
    }

    private Long longExtra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? null : Long.valueOf(value);
    }

    /** Shows each order of the cart with its price. */
    public void refreshOrderDetails() {
        SessionManager session = SessionManager.getInstance(this);
        StringBuilder orders = new StringBuilder();
        for (ShoppingCartOrderEntity order : session.getCartOrders()) {
            orders.append(order.getItemName()).append("  ").append(session.getCurrencySymbol())
                    .append(AppUtils.formatAmount(Double.parseDouble(order.getSubTotal()))).append('\n');
        }
        summary.setText(orders.toString().trim());
    }

    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void navigateToCheckout() {
        CheckoutHelper.openCheckout(this);
    }
}
