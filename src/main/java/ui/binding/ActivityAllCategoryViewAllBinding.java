/*
 * Binds the views of the all-category view-all layout. inflate builds the view tree and hands its
 * root to bind, which looks up each required child by id in a fixed order; the private constructor
 * then keeps the results in final fields. The shimmer placeholder and the toolbar title are nested
 * layouts, bound through their own bind methods. Binding stops at the first id it cannot find and
 * throws a NullPointerException naming it, so a caller gets either every view or an exception.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.trainingrmoney.learners.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAllCategoryViewAllBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final RecyclerView categoryList;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearLayoutCompat contentLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ShimmerCardsBinding shimmerVertical;

    @NonNull
    public final ToolbarBinding titleLayout;

    private ActivityAllCategoryViewAllBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView backButton, @NonNull RecyclerView categoryList,
            @NonNull RecyclerView list, @NonNull LinearLayoutCompat contentLayout,
            @NonNull NestedScrollView scrollView, @NonNull ShimmerCardsBinding shimmerVertical,
            @NonNull ToolbarBinding titleLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.categoryList = categoryList;
        this.list = list;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.shimmerVertical = shimmerVertical;
        this.titleLayout = titleLayout;
    }

    /**
     * Returns the view given to bind, which is the same object as contentLayout.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static ActivityAllCategoryViewAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAllCategoryViewAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, so parent only supplies layout params. The
        // view is added afterwards only when attachToParent is true, and then parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_all_category_view_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAllCategoryViewAllBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            // The first null in this order decides the reported id. For example, if back is found
            // but category_list is not, id still holds R.id.category_list when the block is left,
            // and the message ends with :id/category_list.
            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.category_list;
            RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
            if (categoryList == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root itself serves as contentLayout, so a root that is not a LinearLayoutCompat
            // throws ClassCastException here, before scroll_view and the later ids are checked.
            LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.shimmer_layout_vertical;
            View shimmerLayoutVertical = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLayoutVertical == null) {
                break missingId;
            }
            // ShimmerCardsBinding.bind can throw its own NullPointerException for a missing card;
            // that message names the inner card id, not shimmer_layout_vertical.
            ShimmerCardsBinding shimmerVertical = ShimmerCardsBinding.bind(shimmerLayoutVertical);

            id = R.id.title_layout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Any exception from ToolbarBinding.bind propagates unchanged.
            ToolbarBinding titleLayoutBinding = ToolbarBinding.bind(titleLayout);

            return new ActivityAllCategoryViewAllBinding((LinearLayoutCompat) rootView, back,
                    categoryList, list, contentLayout, scrollView, shimmerVertical,
                    titleLayoutBinding);
        }
        // getResourceName turns the saved id into a name of the form package:id/entry for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
