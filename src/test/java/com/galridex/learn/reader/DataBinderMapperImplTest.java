/*
 * Robolectric tests of data binding. Each layout in LAYOUTS must inflate into the binding class
 * named at the same index of BINDINGS, so the two arrays have to stay paired and equal in length.
 * The main test checks that every public View field of a binding is non-null and belongs to its
 * root's tree, spot-checks some fields against known view ids, and binds a plainly inflated view
 * through its tag. The second test uses an inflater that overwrites the root's tag to check how a
 * missing or foreign tag is refused, and that a layout without binding yields null.
 */
package com.galridex.learn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.trainingrmoney.learners.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
  /**
   * Inflating with the app theme lets the theme attributes used in the layouts resolve.
   */
  private final ContextThemeWrapper context =
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
  private final LayoutInflater inflater = LayoutInflater.from(context);

  /**
   * Paired by index with BINDINGS, so a new layout needs its binding name at the same position.
   */
  private static final int[] LAYOUTS = {
      R.layout.activity_billing_details_new, R.layout.activity_blocked_users, R.layout.activity_create_new_account,
      R.layout.activity_custom_fields, R.layout.activity_email_phone_login, R.layout.activity_report_block,
      R.layout.bottomsheet_pick_plan, R.layout.dialog_code_applied, R.layout.dialog_marketing_consent,
      R.layout.dialog_membership, R.layout.dialog_report_block, R.layout.fragment_already_enrolled,
      R.layout.fragment_billing_details, R.layout.fragment_billing_details_checkout_v2,
      R.layout.fragment_payment_details, R.layout.fragment_payment_failed, R.layout.fragment_promo_codes,
      R.layout.item_blocked_user, R.layout.item_field_date, R.layout.item_field_input_layout,
      R.layout.item_field_input_layout_billing_details, R.layout.item_field_list_picker,
      R.layout.item_field_list_picker_billing_details, R.layout.item_field_phone_number,
      R.layout.item_field_radio_button, R.layout.item_field_radio_button_billing_details,
      R.layout.item_field_radio_group, R.layout.item_field_upload_image, R.layout.item_membership_checklist,
      R.layout.layout_progress_light};

  /**
   * These are full class names, so the bindings live in the packages binding and ui.binding, and a
   * few are Impl subclasses.
   */
  private static final String[] BINDINGS = {
      "binding.ActivityBillingDetailsNewBinding", "binding.ActivityBlockedUsersBinding",
      "binding.ActivityCreateNewAccountBinding", "binding.ActivityCustomFieldsBinding",
      "binding.ActivityEmailPhoneLoginBinding", "binding.ActivityReportBlockBinding",
      "ui.binding.BottomSheetPickPlanBindingImpl", "binding.DialogCodeAppliedBinding",
      "binding.DialogMarketingConsentBinding", "ui.binding.MembershipPlansBinding", "binding.DialogReportBlockBinding",
      "ui.binding.AlreadyEnrolledBinding", "ui.binding.BillingDetailsBinding",
      "binding.FragmentBillingDetailsCheckoutV2Binding", "ui.binding.CheckoutBindingImpl",
      "ui.binding.RetryStateBinding", "binding.FragmentPromoCodesBinding", "binding.ItemBlockedUserBinding",
      "binding.ItemFieldDateBinding", "ui.binding.TextInputFieldBinding", "ui.binding.CardEditBindingImpl",
      "binding.ItemFieldListPickerBinding", "binding.ItemFieldListPickerBillingDetailsBinding",
      "binding.ItemFieldPhoneNumberBinding", "binding.ItemFieldRadioButtonBinding",
      "binding.ItemFieldRadioButtonBillingDetailsBinding", "binding.ItemFieldRadioGroupBinding",
      "binding.ItemFieldUploadImageBinding", "binding.ItemMembershipChecklistBinding",
      "ui.binding.SimpleRelativeBinding"};

  /**
   * Reads a public View field by name through reflection and returns its id; a missing field
   * throws NoSuchFieldException.
   */
  private static int id(ViewDataBinding binding, String field) throws Exception {
    return ((View) binding.getClass().getField(field).get(binding)).getId();
  }

  @Test
  public void eachLayoutInflatesIntoItsBindingWithItsViews() throws Exception {
    for (int i = 0; i < LAYOUTS.length; i++) {
      ViewDataBinding binding = DataBindingUtil.inflate(inflater, LAYOUTS[i], null, false);
      assertEquals(BINDINGS[i], binding.getClass().getName());
      View root = binding.getRoot();
      // The root must lead back to the same binding object through getBinding.
      assertSame(binding, DataBindingUtil.getBinding(root));
      for (Field f : binding.getClass().getFields()) {
        if (View.class.isAssignableFrom(f.getType())) {
          View view = (View) f.get(binding);
          assertNotNull(BINDINGS[i] + "." + f.getName(), view);
          // A field passes if it is the root itself or if findViewById with its id returns that
          // exact view, so a view whose id an earlier view also uses fails.
          assertTrue(f.getName(), view == root || root.findViewById(view.getId()) == view);
        }
      }
    }
    ViewDataBinding codeApplied = DataBindingUtil.inflate(inflater, R.layout.dialog_code_applied, null, false);
    // The field names differ from the view ids, for example titleText is bound to txt_cha_ching.
    assertEquals(R.id.txt_cha_ching, id(codeApplied, "titleText"));
    assertEquals(R.id.txt_message, id(codeApplied, "messageText"));
    ViewDataBinding enrolled = DataBindingUtil.inflate(inflater, R.layout.fragment_already_enrolled, null, false);
    assertEquals(R.id.btn_proceed, id(enrolled, "proceedButton"));
    ViewDataBinding billing = DataBindingUtil.inflate(inflater, R.layout.fragment_billing_details, null, false);
    assertEquals(R.id.edt_company_name, id(billing, "companyNameEdit"));
    assertEquals(R.id.card_address, id(billing, "addressCard"));

    // A root inflated without data binding is bound by the layout its tag names.
    View plain = inflater.inflate(R.layout.item_field_phone_number, null);
    assertEquals("binding.ItemFieldPhoneNumberBinding", DataBindingUtil.bind(plain).getClass().getName());
  }

  /** Inflates as usual, then gives the root the tag under test. */
  private LayoutInflater tagging(Object tag) {
    return new LayoutInflater(context) {
      @Override
      public LayoutInflater cloneInContext(Context newContext) {
        // Returning itself keeps inflation through a cloned inflater going through the overriding
        // inflate.
        return this;
      }

      @Override
      public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(resource, root, attachToRoot);
        // Replaces the tag the layout set, and null removes it.
        view.setTag(tag);
        return view;
      }
    };
  }

  @Test
  public void aWrongOrMissingTagIsRefusedAndAForeignLayoutGetsNull() {
    try {
      // Catching RuntimeException also accepts subclasses, so only the message pins down the
      // cause.
      DataBindingUtil.inflate(tagging(null), R.layout.dialog_code_applied, null, false);
      fail("bound a root without a tag");
    } catch (RuntimeException e) {
      assertEquals("view must have a tag", e.getMessage());
    }
    try {
      // A well-formed tag that belongs to another layout is refused with a message naming both.
      DataBindingUtil.inflate(tagging("layout/fragment_already_enrolled_0"), R.layout.dialog_code_applied, null, false);
      fail("bound a root with another layout's tag");
    } catch (IllegalArgumentException e) {
      assertEquals("The tag for dialog_code_applied is invalid. Received: layout/fragment_already_enrolled_0",
          e.getMessage());
    }
    // The toolbar layout has no binding, so inflate returns null instead of throwing.
    assertNull(DataBindingUtil.inflate(inflater, R.layout.toolbar, null, false));
  }
}
