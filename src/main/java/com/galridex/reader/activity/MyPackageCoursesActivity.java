package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The courses of a package the user owns (PACKAGE_ID, PACKAGE_TITLE): a plain shell, which the course page only opens. */
public class MyPackageCoursesActivity extends AppCompatActivity {
}
