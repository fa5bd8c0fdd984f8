package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The full description of a course (BOOK_TITLE, BOOK_DESCRIPTION, HOW_TO_USE): a plain shell, which the course page only opens. */
public class StoreBookDescriptionDetailActivity extends AppCompatActivity {
}
