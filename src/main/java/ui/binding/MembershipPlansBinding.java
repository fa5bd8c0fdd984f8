/*
 * Holds the views of the membership plans sheet. These are a cover, title and benefits list, a
 * close button, a loading bar and content layout, and two matching plan cards, monthly and yearly,
 * each with title, price, discounted price, period, discount and billing texts. inflate hands
 * layout creation to DataBindingUtil and returns the binding it yields for dialog_membership as
 * this type. The constructor finds each view by id beneath the root and keeps it in a final field.
 * getRoot returns that root itself.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import binding.LayoutBinding;

import com.google.android.material.card.MaterialCardView;
import com.trainingrmoney.learners.R;

/** Data binding of layout dialog_membership, the membership plans sheet. */
public final class MembershipPlansBinding extends LayoutBinding {
    @NonNull
    public final LinearLayout sheetLayout;

    @NonNull
    public final AppCompatImageView coverImage;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final ListView benefitsList;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final MaterialCardView monthlyPlanCard;

    @NonNull
    public final AppCompatTextView monthlyTitleText;

    @NonNull
    public final AppCompatTextView monthlyPriceText;

    @NonNull
    public final AppCompatTextView monthlyDiscountedPriceText;

    @NonNull
    public final AppCompatTextView monthlyPeriodText;

    @NonNull
    public final AppCompatTextView monthlyDiscountText;

    @NonNull
    public final AppCompatTextView monthlyBillingText;

    @NonNull
    public final MaterialCardView yearlyPlanCard;

    @NonNull
    public final AppCompatTextView yearlyTitleText;

    @NonNull
    public final AppCompatTextView yearlyPriceText;

    @NonNull
    public final AppCompatTextView yearlyDiscountedPriceText;

    @NonNull
    public final AppCompatTextView yearlyPeriodText;

    @NonNull
    public final AppCompatTextView yearlyDiscountText;

    @NonNull
    public final AppCompatTextView yearlyBillingText;

    public MembershipPlansBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // The root is the sheet's outer view itself, not a child, so the layout's top element must
        // be a LinearLayout or this cast throws ClassCastException.
        sheetLayout = (LinearLayout) root;
        coverImage = root.findViewById(R.id.cover_image);
        titleText = root.findViewById(R.id.title_text);
        // This is a ListView, not a RecyclerView, so the benefits need a ListAdapter to be shown.
        benefitsList = root.findViewById(R.id.benefits_list);
        closeButton = root.findViewById(R.id.close_button);
        // The loading bar and the content layout are separate fields, so either one can be shown
        // or hidden without the other.
        loadingView = root.findViewById(R.id.loading_view);
        contentLayout = root.findViewById(R.id.content_layout);
        // The monthly and yearly cards have the same six texts in the same order, so code that
        // fills one plan can mirror the other field by field.
        monthlyPlanCard = root.findViewById(R.id.monthly_plan_card);
        monthlyTitleText = root.findViewById(R.id.monthly_title_text);
        monthlyPriceText = root.findViewById(R.id.monthly_price_text);
        monthlyDiscountedPriceText = root.findViewById(R.id.monthly_discounted_price_text);
        monthlyPeriodText = root.findViewById(R.id.monthly_period_text);
        monthlyDiscountText = root.findViewById(R.id.monthly_discount_text);
        monthlyBillingText = root.findViewById(R.id.monthly_billing_text);
        yearlyPlanCard = root.findViewById(R.id.yearly_plan_card);
        yearlyTitleText = root.findViewById(R.id.yearly_title_text);
        yearlyPriceText = root.findViewById(R.id.yearly_price_text);
        yearlyDiscountedPriceText = root.findViewById(R.id.yearly_discounted_price_text);
        yearlyPeriodText = root.findViewById(R.id.yearly_period_text);
        yearlyDiscountText = root.findViewById(R.id.yearly_discount_text);
        yearlyBillingText = root.findViewById(R.id.yearly_billing_text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return sheetLayout;
    }

    @NonNull
    public static MembershipPlansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The generic result is cast to this method's return type, so if DataBindingUtil yields a
        // binding of another class for this layout, this line throws ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_membership, parent, attachToParent);
    }
}
