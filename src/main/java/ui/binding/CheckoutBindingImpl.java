/*
 * Builds the checkout screen binding from an existing root view. It maps twenty-seven child ids
 * plus the root into a twenty-eight-slot array and hands the cast views to the parent constructor.
 * The root RelativeLayout is kept privately as mRoot rather than passed up. After construction,
 * invalidateAll sets the dirty flag and requests a rebind. executeBindings only clears that flag,
 * setVariable rejects every variable and onFieldChange reports no change, so no binding expression
 * ever writes to these views.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CheckoutBindingImpl extends CheckoutBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.ib_back, 1);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.txt_title, 2);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.total_amount_layout, 3);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.total_amount_label, 4);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.total_amount_text, 5);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.offer_amount_layout, 6);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.offer_discount_label, 7);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.offer_amount_text, 8);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.rl_coupons, 9);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.txt_coupon_code_label, 10);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.ll_applied_coupon, 11);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.txt_applied_coupon, 12);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.txt_coupon_discount, 13);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.txt_apply_code_label, 14);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.ll_wallet_coins, 15);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.credits_checkbox, 16);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.credits_amount, 17);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.credits_remarks, 18);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.ll_internet_handling_fee, 19);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.tv_internet_handling_fee_label, 20);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.tv_internet_handling_fee, 21);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.total_payable_amount_layout, 22);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.payable_amount, 23);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.total_payable_amount_text, 24);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.btn_proceed_to_payment, 25);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.rl_progress, 26);
        sViewsWithIds.put(com.trainingrmoney.learners.R.id.progress_bar, 27);
    }

    /**
     * Starts as -1L, with every bit set, so the binding counts as dirty even before invalidateAll
     * narrows it to 0x1L.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout mRoot;

    public CheckoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Here 28 is the array length: slots 0 through 27, one per mapped id plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }
    private CheckoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. The first
        // view is slot 25, btn_proceed_to_payment, then slot 17, credits_amount, then slot 16,
        // credits_checkbox cast to SwitchMaterial. Each cast must match the actual type of the
        // view found under that id, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[15]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then stores this binding on the root
        // view so it can be looked up from the view later.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit and asks for a rebind. The write is synchronized because the same
     * lock guards every read and write of mDirtyFlags.
     */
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
        // With no variables or observable fields there is nothing to apply, so a rebind only
        // resets the flag, after which hasPendingBindings returns false.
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
