// A stand-in for the payment gateways (Payu, Razorpay, Stripe and the others the checkout names):
// they are billing services and are not rebuilt here. Every gateway screen ends at this one: it
// takes no payment, shows "not paid" and answers RESULT_CANCELED with RESPONSE "failure".
package com.galridex.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.trainingrmoney.learners.R;

public class PaymentGatewayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra("ORDER_ID");
        TextView message = new TextView(this);
        message.setPadding(48, 48, 48, 48);
        message.setText(getString(R.string.payment_not_paid, orderId));
        setContentView(message);
        setResult(RESULT_CANCELED, new Intent().putExtra("ORDER_ID", orderId).putExtra("RESPONSE", "failure"));
    }
}
