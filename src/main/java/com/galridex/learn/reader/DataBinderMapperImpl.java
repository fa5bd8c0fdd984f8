/*
 * Maps Android layout resource ids to the generated data-binding classes for thirty layouts, and
 * maps root-view tags back to resource ids. A static SparseIntArray turns each R.layout id into an
 * internal id from 1 to 30. getDataBinder looks that id up, checks the root view's tag against the
 * string "layout/<name>_0" and constructs the matching binding class. getLayoutId does the
 * reverse, from tag to resource id, through LAYOUT_NAMES. collectDependencies names three other
 * mappers, and any layout id or tag not listed here yields null or 0 rather than an error.
 */
package com.galridex.learn.reader;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ActivityBillingDetailsNewBinding;
import binding.ActivityBlockedUsersBinding;
import binding.ActivityCreateNewAccountBinding;
import binding.ActivityCustomFieldsBinding;
import binding.ActivityEmailPhoneLoginBinding;
import binding.ActivityReportBlockBinding;
import ui.binding.BottomSheetPickPlanBindingImpl;
import binding.DialogCodeAppliedBinding;
import binding.DialogMarketingConsentBinding;
import ui.binding.MembershipPlansBinding;
import binding.DialogReportBlockBinding;
import ui.binding.AlreadyEnrolledBinding;
import ui.binding.BillingDetailsBinding;
import binding.FragmentBillingDetailsCheckoutV2Binding;
import ui.binding.CheckoutBindingImpl;
import ui.binding.RetryStateBinding;
import binding.FragmentPromoCodesBinding;
import binding.ItemBlockedUserBinding;
import binding.ItemFieldDateBinding;
import ui.binding.TextInputFieldBinding;
import ui.binding.CardEditBindingImpl;
import binding.ItemFieldListPickerBinding;
import binding.ItemFieldListPickerBillingDetailsBinding;
import binding.ItemFieldPhoneNumberBinding;
import binding.ItemFieldRadioButtonBinding;
import binding.ItemFieldRadioButtonBillingDetailsBinding;
import binding.ItemFieldRadioGroupBinding;
import binding.ItemFieldUploadImageBinding;
import binding.ItemMembershipChecklistBinding;
import ui.binding.SimpleRelativeBinding;

import com.trainingrmoney.learners.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each layout is identified in three places that must stay aligned: its R.layout id, an internal
 * int constant, and its position in LAYOUT_NAMES. Adding a layout therefore needs a new constant,
 * a put in the static block, a case in getDataBinder and a name at the matching array index.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats only values above 0 as known layouts.
   */
  private static final int LAYOUT_ACTIVITYBILLINGDETAILSNEW = 1;

  private static final int LAYOUT_ACTIVITYBLOCKEDUSERS = 2;

  private static final int LAYOUT_ACTIVITYCREATENEWACCOUNT = 3;

  private static final int LAYOUT_ACTIVITYCUSTOMFIELDS = 4;

  private static final int LAYOUT_ACTIVITYEMAILPHONELOGIN = 5;

  private static final int LAYOUT_ACTIVITYREPORTBLOCK = 6;

  private static final int LAYOUT_BOTTOMSHEETPICKPLAN = 7;

  private static final int LAYOUT_DIALOGCODEAPPLIED = 8;

  private static final int LAYOUT_DIALOGMARKETINGCONSENT = 9;

  /**
   * Constant names follow the layout file names, not the binding classes; this layout,
   * dialog_membership, is built as MembershipPlansBinding.
   */
  private static final int LAYOUT_DIALOGMEMBERSHIP = 10;

  private static final int LAYOUT_DIALOGREPORTBLOCK = 11;

  private static final int LAYOUT_FRAGMENTALREADYENROLLED = 12;

  private static final int LAYOUT_FRAGMENTBILLINGDETAILS = 13;

  private static final int LAYOUT_FRAGMENTBILLINGDETAILSCHECKOUTV2 = 14;

  private static final int LAYOUT_FRAGMENTPAYMENTDETAILS = 15;

  private static final int LAYOUT_FRAGMENTPAYMENTFAILED = 16;

  private static final int LAYOUT_FRAGMENTPROMOCODES = 17;

  private static final int LAYOUT_ITEMBLOCKEDUSER = 18;

  private static final int LAYOUT_ITEMFIELDDATE = 19;

  private static final int LAYOUT_ITEMFIELDINPUTLAYOUT = 20;

  private static final int LAYOUT_ITEMFIELDINPUTLAYOUTBILLINGDETAILS = 21;

  private static final int LAYOUT_ITEMFIELDLISTPICKER = 22;

  private static final int LAYOUT_ITEMFIELDLISTPICKERBILLINGDETAILS = 23;

  private static final int LAYOUT_ITEMFIELDPHONENUMBER = 24;

  private static final int LAYOUT_ITEMFIELDRADIOBUTTON = 25;

  private static final int LAYOUT_ITEMFIELDRADIOBUTTONBILLINGDETAILS = 26;

  private static final int LAYOUT_ITEMFIELDRADIOGROUP = 27;

  private static final int LAYOUT_ITEMFIELDUPLOADIMAGE = 28;

  private static final int LAYOUT_ITEMMEMBERSHIPCHECKLIST = 29;

  /**
   * The highest internal id, 30, is also the last index of LAYOUT_NAMES, whose slot 0 is null;
   * getLayoutId indexes that array directly with these values.
   */
  private static final int LAYOUT_LAYOUTPROGRESSLIGHT = 30;

  /**
   * Keys are R.layout resource ids and values are the internal constants above; the initial
   * capacity of 30 is one slot per layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // The static block fills the table once, when the class is loaded, so every lookup sees all
    // thirty entries. For example, R.layout.dialog_membership maps to 10.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_billing_details_new, LAYOUT_ACTIVITYBILLINGDETAILSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blocked_users, LAYOUT_ACTIVITYBLOCKEDUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_new_account, LAYOUT_ACTIVITYCREATENEWACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_fields, LAYOUT_ACTIVITYCUSTOMFIELDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_phone_login, LAYOUT_ACTIVITYEMAILPHONELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_report_block, LAYOUT_ACTIVITYREPORTBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_pick_plan, LAYOUT_BOTTOMSHEETPICKPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_code_applied, LAYOUT_DIALOGCODEAPPLIED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_marketing_consent, LAYOUT_DIALOGMARKETINGCONSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_membership, LAYOUT_DIALOGMEMBERSHIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_report_block, LAYOUT_DIALOGREPORTBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_already_enrolled, LAYOUT_FRAGMENTALREADYENROLLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_billing_details, LAYOUT_FRAGMENTBILLINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_billing_details_checkout_v2, LAYOUT_FRAGMENTBILLINGDETAILSCHECKOUTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment_details, LAYOUT_FRAGMENTPAYMENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment_failed, LAYOUT_FRAGMENTPAYMENTFAILED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_promo_codes, LAYOUT_FRAGMENTPROMOCODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_blocked_user, LAYOUT_ITEMBLOCKEDUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_date, LAYOUT_ITEMFIELDDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_input_layout, LAYOUT_ITEMFIELDINPUTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_input_layout_billing_details, LAYOUT_ITEMFIELDINPUTLAYOUTBILLINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_list_picker, LAYOUT_ITEMFIELDLISTPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_list_picker_billing_details, LAYOUT_ITEMFIELDLISTPICKERBILLINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_phone_number, LAYOUT_ITEMFIELDPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_radio_button, LAYOUT_ITEMFIELDRADIOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_radio_button_billing_details, LAYOUT_ITEMFIELDRADIOBUTTONBILLINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_radio_group, LAYOUT_ITEMFIELDRADIOGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_field_upload_image, LAYOUT_ITEMFIELDUPLOADIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_membership_checklist, LAYOUT_ITEMMEMBERSHIPCHECKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_progress_light, LAYOUT_LAYOUTPROGRESSLIGHT);
  }

  /**
   * Returns mappers for other modules, so that layouts not listed in this table can still be bound
   * by one of them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below; the list is newly built on each
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // This mapper comes from the data binding library's own base adapters module.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.community.DataBinderMapperImpl());
    result.add(new paytm.assist.easypay.easypay.appinvoke.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binds a single root view: it looks the resource id up and requires a tag on the view. It then
   * compares the tag with the one expected string for that layout, and only on an exact match does
   * it construct the binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout not in the table gives 0 here, which skips the whole block and ends at the null
    // return. For example, a layout owned by another module's mapper gets null from this method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must be the exact string "layout/<layout name>_0"; every case below compares
      // against that form.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view lacks a tag fails loudly here rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBILLINGDETAILSNEW: {
          // equals is called on the string literal, so a tag of any type is accepted as input; a
          // tag that is not an equal String falls through to the exception.
          if ("layout/activity_billing_details_new_0".equals(tag)) {
            return new ActivityBillingDetailsNewBinding(component, view);
          }
          // The message includes the received tag, so a view tagged for a different layout shows
          // which one it carried.
          throw new IllegalArgumentException("The tag for activity_billing_details_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCKEDUSERS: {
          if ("layout/activity_blocked_users_0".equals(tag)) {
            return new ActivityBlockedUsersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_blocked_users is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATENEWACCOUNT: {
          if ("layout/activity_create_new_account_0".equals(tag)) {
            return new ActivityCreateNewAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_new_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMFIELDS: {
          if ("layout/activity_custom_fields_0".equals(tag)) {
            return new ActivityCustomFieldsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_custom_fields is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMAILPHONELOGIN: {
          if ("layout/activity_email_phone_login_0".equals(tag)) {
            return new ActivityEmailPhoneLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_phone_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORTBLOCK: {
          if ("layout/activity_report_block_0".equals(tag)) {
            return new ActivityReportBlockBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_report_block is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETPICKPLAN: {
          if ("layout/bottomsheet_pick_plan_0".equals(tag)) {
            // The bottom sheet layout is built with a class ending in Impl, unlike most cases; the
            // constructor is chosen per case, not by a naming rule.
            return new BottomSheetPickPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_pick_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCODEAPPLIED: {
          if ("layout/dialog_code_applied_0".equals(tag)) {
            return new DialogCodeAppliedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_code_applied is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMARKETINGCONSENT: {
          if ("layout/dialog_marketing_consent_0".equals(tag)) {
            return new DialogMarketingConsentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_marketing_consent is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMEMBERSHIP: {
          if ("layout/dialog_membership_0".equals(tag)) {
            // Matching is on the tag string, so this case still expects
            // "layout/dialog_membership_0" even though the class is MembershipPlansBinding.
            return new MembershipPlansBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_membership is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREPORTBLOCK: {
          if ("layout/dialog_report_block_0".equals(tag)) {
            return new DialogReportBlockBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_report_block is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALREADYENROLLED: {
          if ("layout/fragment_already_enrolled_0".equals(tag)) {
            // fragment_already_enrolled is bound by AlreadyEnrolledBinding; its tag keeps the full
            // layout name.
            return new AlreadyEnrolledBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_already_enrolled is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBILLINGDETAILS: {
          if ("layout/fragment_billing_details_0".equals(tag)) {
            // fragment_billing_details uses BillingDetailsBinding, while
            // fragment_billing_details_checkout_v2 in the next case uses its own Fragment-prefixed
            // class.
            return new BillingDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBILLINGDETAILSCHECKOUTV2: {
          if ("layout/fragment_billing_details_checkout_v2_0".equals(tag)) {
            return new FragmentBillingDetailsCheckoutV2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_details_checkout_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENTDETAILS: {
          if ("layout/fragment_payment_details_0".equals(tag)) {
            // fragment_payment_details is built as CheckoutBindingImpl; only the layout name
            // appears in the tag and the error text.
            return new CheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENTFAILED: {
          if ("layout/fragment_payment_failed_0".equals(tag)) {
            // fragment_payment_failed maps to RetryStateBinding.
            return new RetryStateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_failed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROMOCODES: {
          if ("layout/fragment_promo_codes_0".equals(tag)) {
            return new FragmentPromoCodesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_promo_codes is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLOCKEDUSER: {
          if ("layout/item_blocked_user_0".equals(tag)) {
            return new ItemBlockedUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_blocked_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDDATE: {
          if ("layout/item_field_date_0".equals(tag)) {
            return new ItemFieldDateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDINPUTLAYOUT: {
          if ("layout/item_field_input_layout_0".equals(tag)) {
            // item_field_input_layout and its billing-details variant in the next case use two
            // unrelated classes, TextInputFieldBinding and CardEditBindingImpl, each selected by
            // its own tag.
            return new TextInputFieldBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_input_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDINPUTLAYOUTBILLINGDETAILS: {
          if ("layout/item_field_input_layout_billing_details_0".equals(tag)) {
            // The tag differs from the previous case only by the "_billing_details" suffix; the
            // full string comparison keeps the two apart.
            return new CardEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_input_layout_billing_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDLISTPICKER: {
          if ("layout/item_field_list_picker_0".equals(tag)) {
            return new ItemFieldListPickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_list_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDLISTPICKERBILLINGDETAILS: {
          if ("layout/item_field_list_picker_billing_details_0".equals(tag)) {
            return new ItemFieldListPickerBillingDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_list_picker_billing_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDPHONENUMBER: {
          if ("layout/item_field_phone_number_0".equals(tag)) {
            return new ItemFieldPhoneNumberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDRADIOBUTTON: {
          if ("layout/item_field_radio_button_0".equals(tag)) {
            return new ItemFieldRadioButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_radio_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDRADIOBUTTONBILLINGDETAILS: {
          if ("layout/item_field_radio_button_billing_details_0".equals(tag)) {
            return new ItemFieldRadioButtonBillingDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_radio_button_billing_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDRADIOGROUP: {
          if ("layout/item_field_radio_group_0".equals(tag)) {
            return new ItemFieldRadioGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_radio_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIELDUPLOADIMAGE: {
          if ("layout/item_field_upload_image_0".equals(tag)) {
            return new ItemFieldUploadImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_field_upload_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEMBERSHIPCHECKLIST: {
          if ("layout/item_membership_checklist_0".equals(tag)) {
            return new ItemMembershipChecklistBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_membership_checklist is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPROGRESSLIGHT: {
          if ("layout/layout_progress_light_0".equals(tag)) {
            // layout_progress_light, the last internal id, is bound by SimpleRelativeBinding.
            return new SimpleRelativeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_progress_light is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table; every known id either returns a binding
    // or throws inside the switch.
    return null;
  }

  /**
   * This variant handles layouts bound from several root views; only the first view's tag is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same lookup as the single-view method; unknown ids again give 0 and lead to
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /** The layout names by internal id (index 0 is unused), to read tags of the form "layout/<name>_0". */
  private static final String[] LAYOUT_NAMES = {
      null,
      "activity_billing_details_new",
      "activity_blocked_users",
      "activity_create_new_account",
      "activity_custom_fields",
      "activity_email_phone_login",
      "activity_report_block",
      "bottomsheet_pick_plan",
      "dialog_code_applied",
      "dialog_marketing_consent",
      "dialog_membership",
      "dialog_report_block",
      "fragment_already_enrolled",
      "fragment_billing_details",
      "fragment_billing_details_checkout_v2",
      "fragment_payment_details",
      "fragment_payment_failed",
      "fragment_promo_codes",
      "item_blocked_user",
      "item_field_date",
      "item_field_input_layout",
      "item_field_input_layout_billing_details",
      "item_field_list_picker",
      "item_field_list_picker_billing_details",
      "item_field_phone_number",
      "item_field_radio_button",
      "item_field_radio_button_billing_details",
      "item_field_radio_group",
      "item_field_upload_image",
      "item_membership_checklist",
      "layout_progress_light",
  };

  /** The R.layout id of the layout whose root carries this tag, or 0 for a tag that is not ours. */
  @Override
  public int getLayoutId(String tag) {
    // The loop walks the table entries by position, not by key. A null tag makes the condition
    // false at once, so the method returns 0.
    for (int i = 0; tag != null && i < INTERNAL_LAYOUT_ID_LOOKUP.size(); i++) {
      // The tag string is rebuilt from the internal id. For example, if the value at some position
      // is 10, LAYOUT_NAMES[10] is "dialog_membership", and the tag "layout/dialog_membership_0"
      // matches.
      if (tag.equals("layout/" + LAYOUT_NAMES[INTERNAL_LAYOUT_ID_LOOKUP.valueAt(i)] + "_0")) {
        // keyAt at the same position gives the R.layout id that was put with that internal id,
        // which makes this the inverse of the static block.
        return INTERNAL_LAYOUT_ID_LOOKUP.keyAt(i);
      }
    }
    // Tags with no matching layout, including tags in other forms, give 0.
    return 0;
  }

  /** The layouts declare no variables, so there is no BR id of this module to name. */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
