package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The content of a course the user owns (COURSE_ID, TITLE): a plain shell, which the course page only opens. */
public class CourseTocActivity2 extends AppCompatActivity {
}
