/*
 * Concrete data binding whose only view is its RelativeLayout root. mapBindings fills a one-slot
 * array with no id map, RootLayoutBinding receives that view, and a dirty flag tracks a pending
 * rebind even though there are no variables to bind.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SimpleRelativeBinding extends RootLayoutBinding {

    /**
     * null means no child is looked up by id, and only the root slot of the array is filled.
     */
    @Nullable
    private static final SparseIntArray viewIdsMap = null;

    public SimpleRelativeBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIdsMap));
    }
    private SimpleRelativeBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            );
        // rootLayout is the inherited field. Its tag is cleared and this binding is stored on root
        // before invalidateAll requests the first rebind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts non-zero, so hasPendingBindings is true until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
