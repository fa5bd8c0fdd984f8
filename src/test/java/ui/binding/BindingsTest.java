/*
 * Checks the ui.binding classes against real inflated layouts under Robolectric. Each binding's
 * public view fields, with nested bindings reduced to their roots, must be the layout root or the
 * view found under that field's own id. Chosen fields are also pinned to ids, including fields
 * whose names differ from their ids. View bindings are made with inflate or bind, and data
 * bindings are made by their constructors with a null component. The last test binds a view that
 * lacks a required child and expects a NullPointerException naming the missing id.
 */
package ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.viewbinding.ViewBinding;

import com.trainingrmoney.learners.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
  /**
   * Inflating through a wrapper themed with AppTheme lets the layouts resolve that theme's
   * attributes.
   */
  private final ContextThemeWrapper context =
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
  private final LayoutInflater inflater = LayoutInflater.from(context);

  private View inflate(int layout) {
    // With a null parent, the layout's root is returned unattached.
    return inflater.inflate(layout, null);
  }

  /** Every view field is the root or the view that the root holds under the field's own id. */
  private static void assertFieldsFound(Object binding, View root) throws Exception {
    int views = 0;
    // getFields sees only public fields, including inherited ones. Non-view fields are skipped,
    // and a nested binding counts by its root, so included layouts are checked too. findViewById
    // returns the first view with an id, so a field holding a second view under the same id, or a
    // view with no id, fails.
    for (Field f : binding.getClass().getFields()) {
      Object v = f.get(binding);
      if (v instanceof ViewBinding) {
        v = ((ViewBinding) v).getRoot();
      }
      if (v instanceof View) {
        views++;
        View view = (View) v;
        assertTrue(f.getName(), view == root || root.findViewById(view.getId()) == view);
      }
    }
    // Keeps a binding with no view fields from passing without checking anything.
    assertTrue(views > 0);
  }

  @Test
  public void viewBindingsFindTheirViews() throws Exception {
    CancelTransactionBottomsheetBinding sheet = CancelTransactionBottomsheetBinding.inflate(inflater);
    assertEquals(R.id.first_button, sheet.firstButton.getId());
    assertEquals(R.id.txt_title, sheet.titleView.getId());
    assertFieldsFound(sheet, sheet.getRoot());

    StoreCourseDetailBinding course = StoreCourseDetailBinding.inflate(inflater);
    // Here the layout root is itself a named field.
    assertSame(course.getRoot(), course.refreshLayout);
    assertEquals(R.id.txt_creator_name_, course.txtCreatorName.getId());
    // Goes through two levels of included layouts: the shimmer binding, then its card binding's
    // root.
    assertEquals(R.id.card_4, course.shimmerLayoutVertical.card4.getRoot().getId());
    assertFieldsFound(course, course.getRoot());

    ActivityAllCategoryViewAllBinding all = ActivityAllCategoryViewAllBinding.inflate(inflater);
    assertEquals(R.id.txt_title, all.titleLayout.titleText.getId());
    assertFieldsFound(all, all.getRoot());
    ActivityAnyFeedCourseViewAllBinding any = ActivityAnyFeedCourseViewAllBinding.inflate(inflater);
    assertFieldsFound(any, any.getRoot());

    View noInternet = inflate(R.layout.no_internet);
    NoInternetBinding none = NoInternetBinding.bind(noInternet);
    assertEquals(R.id.no_internet_layout, none.noInternetImage.getId());
    FragmentPlayerSettingsBinding settings = FragmentPlayerSettingsBinding.inflate(inflater, null, false);
    assertFieldsFound(settings, settings.getRoot());
    View progress = inflate(R.layout.progress_bar_layout);
    assertFieldsFound(ProgressBarLayoutBinding.bind(progress), progress);
  }

  @Test
  public void dataBindingsFindTheirViewsAndTagTheRoot() throws Exception {
    View plan = inflate(R.layout.bottomsheet_pick_plan);
    BottomSheetPickPlanBindingImpl planBinding = new BottomSheetPickPlanBindingImpl(null, plan);
    // The constructor must tag the root so that DataBindingUtil finds this same binding from the
    // view.
    assertSame(planBinding, DataBindingUtil.getBinding(plan));
    assertEquals(R.id.btn_enroll_now, planBinding.enrollButton.getId());
    assertFieldsFound(planBinding, plan);

    View retry = inflate(R.layout.fragment_payment_failed);
    RetryStateBinding retryBinding = new RetryStateBinding(null, retry);
    // Field names need not mirror ids: primaryText sits under txt_description and secondaryText
    // under txt_title.
    assertEquals(R.id.txt_description, retryBinding.primaryText.getId());
    assertEquals(R.id.txt_title, retryBinding.secondaryText.getId());
    assertFieldsFound(retryBinding, retry);

    View checkout = inflate(R.layout.fragment_payment_details);
    CheckoutBindingImpl checkoutBinding = new CheckoutBindingImpl(null, checkout);
    assertEquals(R.id.credits_checkbox, checkoutBinding.creditsCheckbox.getId());
    assertEquals(R.id.tv_internet_handling_fee_label, checkoutBinding.tvInternetHandlingFeeLabel.getId());
    assertFieldsFound(checkoutBinding, checkout);

    View card = inflate(R.layout.item_field_input_layout_billing_details);
    assertFieldsFound(new CardEditBindingImpl(null, card), card);
    View field = inflate(R.layout.item_field_input_layout);
    assertFieldsFound(new TextInputFieldBinding(null, field), field);
    View light = inflate(R.layout.layout_progress_light);
    assertFieldsFound(new SimpleRelativeBinding(null, light), light);
  }

  @Test
  public void aMissingViewIsNamed() {
    try {
      // A bare Toolbar has no txt_title child, so bind must fail. The AssertionError after it is
      // not caught by the NullPointerException handler, so the test fails if binding succeeds.
      ToolbarBinding.bind(new Toolbar(context));
      throw new AssertionError("bound without txt_title");
    } catch (NullPointerException e) {
      // The message gives the full resource name in the form package:id/name.
      assertEquals("Missing required view with ID: com.trainingrmoney.learners:id/txt_title", e.getMessage());
    }
  }
}
