/*
 * Binds the views of the course view-all layout: inflate creates the layout, bind resolves each
 * required child by id, and the private constructor keeps them in final fields. Besides the main
 * lists and the scroll view, it binds a sub-category list with its divider, a title text and a
 * nested shimmer placeholder through ShimmerCardsBinding.bind. The lookups stop at the first
 * absent id and throw a NullPointerException carrying that id's resource name, so no partly filled
 * binding is ever returned.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.trainingrmoney.learners.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAnyFeedCourseViewAllBinding implements ViewBinding {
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
    public final ShimmerCardsBinding shimmer;

    @NonNull
    public final RecyclerView subCategoryList;

    /**
     * Typed as a plain View because only its presence and visibility matter to the binding, not a
     * widget API.
     */
    @NonNull
    public final View subDivider;

    /**
     * Filled from the view with id txt_title.
     */
    @NonNull
    public final AppCompatTextView titleText;

    private ActivityAnyFeedCourseViewAllBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView backButton, @NonNull RecyclerView categoryList,
            @NonNull RecyclerView list, @NonNull LinearLayoutCompat contentLayout,
            @NonNull NestedScrollView scrollView, @NonNull ShimmerCardsBinding shimmer,
            @NonNull RecyclerView subCategoryList, @NonNull View subDivider,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.categoryList = categoryList;
        this.list = list;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.shimmer = shimmer;
        this.subCategoryList = subCategoryList;
        this.subDivider = subDivider;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAnyFeedCourseViewAllBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment; the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAnyFeedCourseViewAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only shapes the layout params here. Attachment happens on the next
        // lines, only if attachToParent is true and parent is non-null.
        View root = inflater.inflate(R.layout.activity_any_feed_course_view_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAnyFeedCourseViewAllBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            // Ids are checked in declaration order. For example, if everything up to
            // sub_category_list is found but sub_divider is absent, the block exits with id set to
            // R.id.sub_divider, and txt_title is never looked up.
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

            // The root doubles as contentLayout, so a root of any other type fails here with
            // ClassCastException before the later lookups run.
            LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.shimmer_layout_vertical;
            View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLayout == null) {
                break missingId;
            }
            // A missing card inside the shimmer include throws from ShimmerCardsBinding.bind with
            // that card's id instead of reaching the message below.
            ShimmerCardsBinding shimmer = ShimmerCardsBinding.bind(shimmerLayout);

            id = R.id.sub_category_list;
            RecyclerView subCategoryList = ViewBindings.findChildViewById(rootView, id);
            if (subCategoryList == null) {
                break missingId;
            }

            id = R.id.sub_divider;
            View subDivider = ViewBindings.findChildViewById(rootView, id);
            if (subDivider == null) {
                break missingId;
            }

            // The view with id txt_title becomes the titleText field.
            id = R.id.txt_title;
            AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            return new ActivityAnyFeedCourseViewAllBinding((LinearLayoutCompat) rootView, back,
                    categoryList, list, contentLayout, scrollView, shimmer, subCategoryList,
                    subDivider, txtTitle);
        }
        // The name has the form package:id/entry, built from whichever id was last assigned before
        // the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
