package com.galridex.reader.activity;

/** The checkout's gateway screen for this gateway: it ends at the payment stand-in, "not paid". */
public class CcAvenueActivity extends PaymentGatewayActivity {
}
