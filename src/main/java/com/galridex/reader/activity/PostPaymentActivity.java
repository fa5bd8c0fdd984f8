package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Opened by the checkout when the order is placed (RESPONSE, MESSAGE, ORDER_ID and the order's extras). */
public class PostPaymentActivity extends AppCompatActivity {
}
