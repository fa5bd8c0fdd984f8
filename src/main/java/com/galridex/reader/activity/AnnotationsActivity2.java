package com.galridex.reader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.assessment.AnnotationsFragment;

/**
 * Shows the bookmarks of the book its BOOK_ID_EXIST extra names. A picked bookmark comes back as
 * the fragment's result (GO_TO_PAGE); a picked annotation comes back as ANNOTATION_ID.
 */
public class AnnotationsActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            AnnotationsFragment fragment = new AnnotationsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public void onAnnotationSelected(String bookmarkId) {
        setResult(RESULT_OK, new Intent().putExtra("ANNOTATION_ID", bookmarkId));
        finish();
    }
}
