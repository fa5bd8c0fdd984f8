/*
 * Exposes typed references to the six views of the plan-picking bottom sheet and two factories
 * that inflate that layout into a binding. The three-argument inflate fills in the default binding
 * component and hands off to the four-argument form. That form inflates
 * R.layout.bottomsheet_pick_plan through inflateInternal. The concrete subclass constructor then
 * supplies the view references. Callers read the final fields after inflation to reach the enroll
 * button, close button, plan name text, pricing list and the two layouts.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.trainingrmoney.learners.R;

public abstract class BottomSheetPickPlanBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton enrollButton;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatTextView planNameText;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView pricingList;

  /**
   * The subclass passes the view arguments already cast and gives _localFieldCount as 0, because
   * no observable fields are tracked for this layout.
   */
  protected BottomSheetPickPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton enrollButton, FrameLayout bottomFrame, AppCompatImageButton closeButton,
      AppCompatTextView planNameText, RelativeLayout rootLayout, RecyclerView pricingList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enrollButton = enrollButton;
    this.bottomFrame = bottomFrame;
    this.closeButton = closeButton;
    this.planNameText = planNameText;
    this.rootLayout = rootLayout;
    this.pricingList = pricingList;
  }

  @NonNull
  public static BottomSheetPickPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetPickPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.bottomsheet_pick_plan, root, attachToRoot, component);
  }
}
