/*
 * Shows one vertical list whose adapter, and the heading above it, are chosen in onCreate from the
 * IS_PACKAGE_COURSE extra: package courses or a course's modules. All data comes from the
 * launching intent's extras, and no state is kept in fields.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.CourseTocParent;
import com.trainingrmoney.learners.R;

import java.util.ArrayList;

import adapters.CourseTocAdapter;
import store.PackageCoursesAdapter;
import utils.AnalyticsManager;

/**
 * All modules of a course (COURSE_TOC_ITEMS, with COURSE_ID, IS_SAMPLE and SAMPLE_SECTIONS) or, with
 * IS_PACKAGE_COURSE, all courses of a package (PACKAGE_ITEMS; OPEN_COURSE_ITEM lets a tap open a course).
 */
public class CourseModulesDetailActivity extends AppCompatActivity {
    /**
     * The two casts from getSerializableExtra are unchecked: a missing extra passes null to the
     * adapter, a non-list extra throws ClassCastException, and element types are never checked
     * here.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_modules_detail);
        // The flag defaults to false, so an intent without it shows the module list.
        boolean isPackage = getIntent().getBooleanExtra("IS_PACKAGE_COURSE", false);
        ((TextView) findViewById(R.id.txt_modules_label)).setText(isPackage ? R.string.courses_included : R.string.modules);
        RecyclerView list = findViewById(R.id.rv_course_toc);
        // The list draws nothing until it has a layout manager; this one stacks rows vertically.
        list.setLayoutManager(new LinearLayoutManager(this));
        if (isPackage) {
            PackageCoursesAdapter adapter = new PackageCoursesAdapter(this,
                    (ArrayList<BookEntity>) getIntent().getSerializableExtra("PACKAGE_ITEMS"), true, false,
                    AnalyticsManager.getSourceJson("course_landing_page", "", false, "vertical"));
            adapter.setShowDescription(getIntent().getBooleanExtra("OPEN_COURSE_ITEM", false));
            list.setAdapter(adapter);
        } else {
            list.setAdapter(new CourseTocAdapter(this, getIntent().getStringExtra("COURSE_ID"),
                    (ArrayList<CourseTocParent>) getIntent().getSerializableExtra("COURSE_TOC_ITEMS"), false,
                    getIntent().getBooleanExtra("IS_SAMPLE", false), getIntent().getStringExtra("SAMPLE_SECTIONS")));
        }
    }
}
