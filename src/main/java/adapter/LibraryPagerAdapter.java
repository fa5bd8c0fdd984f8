/*
 * Builds the library's swipe pages from a fixed title array chosen once in the constructor. The
 * pager's count, its titles and each page's arguments all index that same array, so position n
 * always matches title n.
 */
package adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import navigation.TabCategory;

/**
 * The pages of the library: on the library tab four (the third is "All eBooks"), elsewhere three.
 * Each page gets the tab and the search query as its arguments.
 */
public class LibraryPagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] LIBRARY_PAGES = {"My Courses", "My eBooks", "All eBooks", "Downloads"};
    private static final String[] OTHER_PAGES = {"My Courses", "My eBooks", "Downloads"};

    private final String tabTitle;
    private final String searchQuery;
    private final String[] pages;

    public LibraryPagerAdapter(FragmentManager fm, String tabTitle, String searchQuery) {
        // Only the page on screen is resumed; pages beside it stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabTitle = tabTitle;
        this.searchQuery = searchQuery;
        // tabTitle must equal the enum constant's name, LIBRARY; any other value, null included,
        // gets the three-page list.
        pages = TabCategory.LIBRARY.name().equals(tabTitle) ? LIBRARY_PAGES : OTHER_PAGES;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new Fragment();
        Bundle args = new Bundle();
        args.putString("TAB_TITLE", tabTitle);
        // Each page takes the title at its position as its sub tab, e.g. position 3 on the library
        // tab and position 2 elsewhere both give Downloads.
        args.putString("SUB_TAB_TITLE", pages[position]);
        args.putString("SEARCH_QUERY", searchQuery);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages[position];
    }
}
