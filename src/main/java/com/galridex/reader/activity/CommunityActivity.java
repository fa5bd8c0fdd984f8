package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Opened from the home screen. */
public class CommunityActivity extends AppCompatActivity {
}
