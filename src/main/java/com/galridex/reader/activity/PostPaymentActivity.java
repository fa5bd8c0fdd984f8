package com.galridex.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galridex.reader.home.activities.BaseActivity;
import com.galridex.reader.home.activities.HomeActivity;
import com.trainingrmoney.learners.R;

import navigation.TabCategory;

/**
 * Opened by the checkout when the order is placed with nothing left to pay (RESPONSE, MESSAGE,
 * ORDER_ID and the order's extras): shows the message and the order, and leads to the library.
 */
public class PostPaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_v2_post_payment);
        ((TextView) findViewById(R.id.txt_keep_learning)).setText(
                mApplicationLevel.getLocalizedString(R.string.keep_learning_keep_growing, "keep_learning_keep_growing"));
        ((TextView) findViewById(R.id.txt_has_been_successfully_received)).setText(getIntent().getStringExtra("MESSAGE"));
        ((TextView) findViewById(R.id.txt_order_id)).setText(
                mApplicationLevel.getLocalizedString(R.string.order_id_, "order_id_") + ": " + getIntent().getStringExtra("ORDER_ID"));
        TextView button = findViewById(R.id.btn_login);
        button.setText(mApplicationLevel.getLocalizedString(R.string.view_my_courses, "view_my_courses"));
        button.setOnClickListener(v -> {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("GO_TO_TAB", TabCategory.LIBRARY.name());
            finish();
            startActivity(intent);
        });
    }
}
