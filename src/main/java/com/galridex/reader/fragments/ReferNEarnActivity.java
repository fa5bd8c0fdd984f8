package com.galridex.reader.fragments;

import androidx.appcompat.app.AppCompatActivity;

/** Opened from the home screen. */
public class ReferNEarnActivity extends AppCompatActivity {
}
