/*
 * Fills a description screen from intent extras. The title is shown as plain text, and the
 * description and the optional how-to-use text are rendered from HTML.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.trainingrmoney.learners.R;

/** The full description of a course: its BOOK_TITLE, its BOOK_DESCRIPTION (HTML) and, when given, HOW_TO_USE. */
public class StoreBookDescriptionDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_book_description_detail);
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("BOOK_TITLE"));
        ((TextView) findViewById(R.id.txt_long_description)).setText(Html.fromHtml(getIntent().getStringExtra("BOOK_DESCRIPTION")));
        String howToUse = getIntent().getStringExtra("HOW_TO_USE");
        // A missing HOW_TO_USE extra leaves that view as the layout sets it. An empty string still
        // makes it visible, with no text.
        if (howToUse != null) {
            TextView txtHowToUse = findViewById(R.id.txt_how_to_use);
            txtHowToUse.setText(Html.fromHtml(howToUse));
            txtHowToUse.setVisibility(View.VISIBLE);
        }
    }
}
