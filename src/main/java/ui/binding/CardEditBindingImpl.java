/*
 * Builds the card-with-input binding from a root view whose root is a LinearLayoutCompat, kept
 * privately as mRoot. mapBindings fills a five-slot array, with the root at slot 0 and the four
 * ids at slots 1 to 4, and the private constructor casts those slots into the parent's fields. The
 * dirty flag starts with every bit set, invalidateAll sets it to one and executeBindings clears
 * it. As a result, hasPendingBindings is true from construction until the first rebind runs.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.trainingrmoney.learners.R;

public class CardEditBindingImpl extends CardEditBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txt_title, 1);
    sViewsWithIds.put(R.id.card_main, 2);
    sViewsWithIds.put(R.id.edt, 3);
    sViewsWithIds.put(R.id.txt_error, 4);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayoutCompat mRoot;

  public CardEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private CardEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the parent constructor, not slot order: card_main at slot 2
    // becomes mainCard, while txt_title at slot 1 becomes titleText.
    super(bindingComponent, root, 0, (com.google.android.material.card.MaterialCardView) bindings[2], (com.google.android.material.textfield.TextInputEditText) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.mRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    this.mRoot.setTag(null);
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
