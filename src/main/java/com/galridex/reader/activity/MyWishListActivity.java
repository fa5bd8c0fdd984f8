package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The user's wishlist: a plain shell, which the course page only opens. */
public class MyWishListActivity extends AppCompatActivity {
    /** Set when the wishlist changed elsewhere: the list loads again the next time it shows. */
    public static boolean shouldRefresh;
}
