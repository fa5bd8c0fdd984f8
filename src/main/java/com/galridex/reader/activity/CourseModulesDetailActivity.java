package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** All modules of a course or all courses of a package: a plain shell, which the course page only opens. */
public class CourseModulesDetailActivity extends AppCompatActivity {
}
