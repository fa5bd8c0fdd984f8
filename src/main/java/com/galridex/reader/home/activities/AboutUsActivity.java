package com.galridex.reader.home.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Opened from the home screen and its drawer. */
public class AboutUsActivity extends AppCompatActivity {
}
