/*
 * Exposes a ShimmerFrameLayout root as a binding. bind does no child lookup; it only checks for
 * null and casts.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class ShimmerBinding implements ViewBinding {
    @NonNull
    private final ShimmerFrameLayout rootView;

    @NonNull
    public final ShimmerFrameLayout shimmer;

    private ShimmerBinding(@NonNull ShimmerFrameLayout rootView,
            @NonNull ShimmerFrameLayout shimmer) {
        this.rootView = rootView;
        this.shimmer = shimmer;
    }

    @Override
    @NonNull
    public ShimmerFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShimmerBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with message rootView. A root that is not a
        // ShimmerFrameLayout throws ClassCastException on the cast that follows.
        Objects.requireNonNull(rootView, "rootView");

        // shimmer and getRoot() are the same object.
        ShimmerFrameLayout shimmer = (ShimmerFrameLayout) rootView;

        return new ShimmerBinding((ShimmerFrameLayout) rootView, shimmer);
    }
}
