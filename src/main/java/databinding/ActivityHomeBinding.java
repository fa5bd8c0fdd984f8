/*
 * The view binding for the home layout. inflate builds the layout with no parent and keeps its
 * root DrawerLayout and the bottom navigation view, and getRoot returns the view the screen sets
 * as its content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.trainingrmoney.learners.R;

/** View binding of layout activity_home. */
public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final BottomNavigationView bottomNavigation;

    private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_home, null, false);
        // The cast throws ClassCastException if the layout's root is not a DrawerLayout, and the
        // navigation view is looked up by id under that root.
        return new ActivityHomeBinding((DrawerLayout) root, root.findViewById(R.id.bottom_navigation));
    }
}
