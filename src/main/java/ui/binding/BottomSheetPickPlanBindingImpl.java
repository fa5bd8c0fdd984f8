/*
 * Builds the plan-picker binding from an existing root view and keeps a one-bit dirty flag that
 * drives the rebind cycle. The public constructor maps the view tree into a six-slot array, and
 * the private one casts each slot into the parent's fields. invalidateAll then marks the binding
 * dirty and requests a rebind. Because this layout has no variables, executeBindings only clears
 * the flag.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.trainingrmoney.learners.R;

public class BottomSheetPickPlanBindingImpl extends BottomSheetPickPlanBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.plan_name_textview, 1);
    sViewsWithIds.put(R.id.ib_close, 2);
    sViewsWithIds.put(R.id.rv_pricing, 3);
    sViewsWithIds.put(R.id.frame_bottom, 4);
    sViewsWithIds.put(R.id.btn_enroll_now, 5);
  }

  private long mDirtyFlags = -1L;

  public BottomSheetPickPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private BottomSheetPickPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.google.android.material.button.MaterialButton) bindings[5]
        , (android.widget.FrameLayout) bindings[4], (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1], (android.widget.RelativeLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]);
    // Clears the root's tag once mapping has used it; setRootTag then records this binding on the
    // root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
