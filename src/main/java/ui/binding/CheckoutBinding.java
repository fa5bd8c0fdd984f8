/*
 * Declares the checkout screen's views as final fields for a data-binding subclass to fill. The
 * subclass finds the views and hands them all to the constructor, which first passes the binding
 * component, root and local field count to ViewDataBinding. The constructor then stores each view.
 * The fields cover the header, the coupon area, the credits switch with its amount and remarks,
 * the wallet and internet handling fee rows, the offer, total and payable amounts, the proceed
 * button and the progress views.
 */
package ui.binding;

import android.view.View;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the checkout screen's views. Subclasses pass them in the alphabetical order of their ids.
 */
public abstract class CheckoutBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnProceedToPayment;

  @NonNull
  public final AppCompatTextView creditsAmount;

  /**
   * This is a SwitchMaterial, so its state is read and watched through the CompoundButton checked
   * state and listener.
   */
  @NonNull
  public final SwitchMaterial creditsCheckbox;

  @NonNull
  public final AppCompatTextView creditsRemarks;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final LinearLayoutCompat llAppliedCoupon;

  @NonNull
  public final LinearLayoutCompat llInternetHandlingFee;

  @NonNull
  public final LinearLayoutCompat llWalletCoins;

  /**
   * The offer row comes as a layout, a label and an amount text, so the whole row can be hidden
   * through its layout while its texts are set apart.
   */
  @NonNull
  public final LinearLayoutCompat offerAmountLayout;

  @NonNull
  public final AppCompatTextView offerAmountText;

  @NonNull
  public final AppCompatTextView offerDiscountLabel;

  @NonNull
  public final AppCompatTextView payableAmount;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlCoupons;

  @NonNull
  public final RelativeLayout rlProgress;

  /**
   * Total follows the same label, layout and text pattern. payableAmount is a separate text from
   * totalPayableAmountText, whose row is a plain LinearLayout.
   */
  @NonNull
  public final AppCompatTextView totalAmountLabel;

  @NonNull
  public final LinearLayoutCompat totalAmountLayout;

  @NonNull
  public final AppCompatTextView totalAmountText;

  @NonNull
  public final LinearLayout totalPayableAmountLayout;

  @NonNull
  public final AppCompatTextView totalPayableAmountText;

  /**
   * These two are plain TextViews, not AppCompat ones, so code that treats every text here as
   * AppCompatTextView must not cast them.
   */
  @NonNull
  public final TextView tvInternetHandlingFee;

  @NonNull
  public final TextView tvInternetHandlingFeeLabel;

  @NonNull
  public final AppCompatTextView txtAppliedCoupon;

  @NonNull
  public final AppCompatTextView txtApplyCodeLabel;

  @NonNull
  public final AppCompatTextView txtCouponCodeLabel;

  @NonNull
  public final AppCompatTextView txtCouponDiscount;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * The parameters are positional, and many share a type. A subclass that swaps two
   * AppCompatTextView or LinearLayoutCompat arguments still compiles but binds the wrong views.
   * _localFieldCount goes straight to ViewDataBinding as the number of observable fields the
   * binding tracks.
   */
  protected CheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnProceedToPayment,
      AppCompatTextView creditsAmount,
      SwitchMaterial creditsCheckbox,
      AppCompatTextView creditsRemarks,
      AppCompatImageButton ibBack,
      LinearLayoutCompat llAppliedCoupon,
      LinearLayoutCompat llInternetHandlingFee,
      LinearLayoutCompat llWalletCoins,
      LinearLayoutCompat offerAmountLayout,
      AppCompatTextView offerAmountText,
      AppCompatTextView offerDiscountLabel,
      AppCompatTextView payableAmount,
      ProgressBar progressBar,
      RelativeLayout rlCoupons,
      RelativeLayout rlProgress,
      AppCompatTextView totalAmountLabel,
      LinearLayoutCompat totalAmountLayout,
      AppCompatTextView totalAmountText,
      LinearLayout totalPayableAmountLayout,
      AppCompatTextView totalPayableAmountText,
      TextView tvInternetHandlingFee,
      TextView tvInternetHandlingFeeLabel,
      AppCompatTextView txtAppliedCoupon,
      AppCompatTextView txtApplyCodeLabel,
      AppCompatTextView txtCouponCodeLabel,
      AppCompatTextView txtCouponDiscount,
      AppCompatTextView txtTitle) {
    // ViewDataBinding gets the component, root and field count before any view is stored; no view
    // is looked up here, each is only kept as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnProceedToPayment = btnProceedToPayment;
    this.creditsAmount = creditsAmount;
    this.creditsCheckbox = creditsCheckbox;
    this.creditsRemarks = creditsRemarks;
    this.ibBack = ibBack;
    this.llAppliedCoupon = llAppliedCoupon;
    this.llInternetHandlingFee = llInternetHandlingFee;
    this.llWalletCoins = llWalletCoins;
    this.offerAmountLayout = offerAmountLayout;
    this.offerAmountText = offerAmountText;
    this.offerDiscountLabel = offerDiscountLabel;
    this.payableAmount = payableAmount;
    this.progressBar = progressBar;
    this.rlCoupons = rlCoupons;
    this.rlProgress = rlProgress;
    this.totalAmountLabel = totalAmountLabel;
    this.totalAmountLayout = totalAmountLayout;
    this.totalAmountText = totalAmountText;
    this.totalPayableAmountLayout = totalPayableAmountLayout;
    this.totalPayableAmountText = totalPayableAmountText;
    this.tvInternetHandlingFee = tvInternetHandlingFee;
    this.tvInternetHandlingFeeLabel = tvInternetHandlingFeeLabel;
    this.txtAppliedCoupon = txtAppliedCoupon;
    this.txtApplyCodeLabel = txtApplyCodeLabel;
    this.txtCouponCodeLabel = txtCouponCodeLabel;
    this.txtCouponDiscount = txtCouponDiscount;
    this.txtTitle = txtTitle;
  }
}
