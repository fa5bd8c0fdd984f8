/*
 * Concrete binding for a text input field. mapBindings fills a two-slot array, with the
 * TextInputLayout in slot 0 and the child with id edt in slot 1, and TextInputFieldBindingBase
 * stores them as inputLayout and edt. With no variables, rebinding only clears the dirty flag that
 * construction sets.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.trainingrmoney.learners.R;

public class TextInputFieldBinding extends TextInputFieldBindingBase {

    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        // edt is assigned slot 1, because slot 0 holds the layout root.
        viewIdsMap.put(R.id.edt, 1);
    }

    public TextInputFieldBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdsMap));
    }
    private TextInputFieldBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The base takes edt before inputLayout, so slot 1 is passed first and slot 0 second.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[0]
            );
        // inputLayout is the slot-0 view. Its tag is cleared and this binding is recorded on root
        // before the first rebind is requested.
        this.inputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * -1 is non-zero, so a rebind counts as pending from construction until executeBindings sets
     * the flag to 0.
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
        // No variables exist, so every id reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
