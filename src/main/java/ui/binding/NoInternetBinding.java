/*
 * Binds the no-internet screen without data binding. bind takes an already inflated view, looks up
 * the image and the nested toolbar layout by id, and wraps the toolbar in its own ToolbarBinding.
 * getRoot returns the view passed to bind, cast to LinearLayout, so the caller must pass the
 * layout's root rather than a child.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.trainingrmoney.learners.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView noInternetImage;

  @NonNull
  public final ToolbarBinding titleLayout;

  private NoInternetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView noInternetImage, @NonNull ToolbarBinding titleLayout) {
    this.rootView = rootView;
    this.noInternetImage = noInternetImage;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this labeled block skips the return and leaves id holding the lookup that
    // failed, which the error message below uses.
    missingId: {
      id = R.id.no_internet_layout;
      AppCompatImageView noInternetImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (noInternetImage == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_titleLayout = ToolbarBinding.bind(titleLayout);

      // A root that is not a LinearLayout fails here with ClassCastException rather than the
      // missing-view error.
      return new NoInternetBinding((LinearLayout) rootView, noInternetImage, binding_titleLayout);
    }
    String missingId0 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId0));
  }
}
