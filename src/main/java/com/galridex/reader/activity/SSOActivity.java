package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The org's single sign-on page (its "URL" extra); opened after a payment when the org uses SSO. */
public class SSOActivity extends AppCompatActivity {
}
