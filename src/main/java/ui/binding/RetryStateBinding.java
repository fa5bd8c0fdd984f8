/*
 * Concrete data binding for a retry-state layout. The public constructor has
 * ViewDataBinding.mapBindings collect the root and three children into a four-slot array, and the
 * private constructor hands those views to ButtonPairBinding. With no variables or observables,
 * the dirty flag is the only state: construction sets it and schedules a rebind, and
 * executeBindings just clears it.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.trainingrmoney.learners.R;

public class RetryStateBinding extends ButtonPairBinding {

    /**
     * Maps each child's view id to its slot in the bindings array; slot 0 is not used by any id
     * here and holds the root layout.
     */
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        viewIdsMap.put(R.id.txt_title, 1);
        viewIdsMap.put(R.id.txt_description, 2);
        viewIdsMap.put(R.id.btn_try_again, 3);
    }

    // views
    @NonNull
    private final LinearLayoutCompat rootLayout;

    public RetryStateBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array length: slot 0 plus the three ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdsMap));
    }
    private RetryStateBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot indexes must match the map: 3 is btn_try_again, 2 is txt_description and 1 is
        // txt_title.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag records this binding on root, so it can later be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts at -1, which is non-zero, so hasPendingBindings reports true until the first
     * executeBindings clears it.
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
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
