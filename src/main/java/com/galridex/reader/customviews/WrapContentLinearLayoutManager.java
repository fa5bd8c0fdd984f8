package com.galridex.reader.customviews;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A vertical list inside a scrolling page: it takes the height of all its rows. */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
