package com.galridex.reader.onboarding.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Opened from the home screen. */
public class CustomFieldsActivity extends AppCompatActivity {
}
