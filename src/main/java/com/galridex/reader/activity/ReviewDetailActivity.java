package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** All reviews of a course (COURSE_ID): a plain shell, which the course page only opens. */
public class ReviewDetailActivity extends AppCompatActivity {
}
