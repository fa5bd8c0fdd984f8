package com.community.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Opened from the home screen. */
public class AudioRoomsActivity extends AppCompatActivity {
}
