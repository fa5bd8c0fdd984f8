/*
 * Declares the data-binding type for the billing-details layout, with one FrameLayout reference
 * and static factories that inflate that layout. The instance returned is whatever binding data
 * binding maps to the layout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.trainingrmoney.learners.R;

public abstract class ActivityBillingDetailsNewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  protected ActivityBillingDetailsNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }

  @NonNull
  public static ActivityBillingDetailsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default DataBindingComponent from DataBindingUtil, which is null
    // unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBillingDetailsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must attach getRoot() itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_billing_details_new, null, false, component);
  }
}
