/*
 * Exercises the checkout activity against the shared test backend. Before every test, signIn seeds
 * an auth token, a user and a two-item cart in the session, and org writes the org config that
 * each test then adjusts. The helpers build the screen: start waits through its loading with
 * settle, which pumps the main looper until a condition holds. next moves to the review page, and
 * pay presses pay and returns the intent the checkout starts. The tests check amounts, form
 * validation, saved profile fields, the recorded order, image upload through the Images provider,
 * and the screens that checkout and home hand off to.
 */
package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.home.activities.HomeActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.trainingrmoney.learners.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class BillingDetailsActivityTest extends BackendTest {
    /**
     * Six profile fields, two of them required. Callers add isPartOfCheckout by replacing every
     * closing brace. Only the six field objects contain one, since listValues use square brackets,
     * so all six fields reach the form and the cart test counts six rows.
     */
    private static final String FIELDS = "[{key:level,displayName:Level,type:list,listValues:[Beginner,Expert],isRequired:true},"
            + "{key:gender,displayName:Gender,type:radio,listValues:[Female,Male]},{key:idProof,displayName:'ID proof',type:file},"
            + "{key:age,displayName:Age,type:number},{key:dob,displayName:Birthday,type:date},"
            + "{key:city,displayName:City,type:text,isRequired:true}]";
    private final ApplicationLevel app = (ApplicationLevel) RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. The token is mapped to the user in the backend's data and set in the
     * app, so requests are answered as this user. org("{}") saves the base config with no extras.
     */
    @Before
    public void signIn() throws Exception {
        backend.data.getAsJsonObject("users").getAsJsonObject("tokens").addProperty("token-asha", "u-asha");
        app.setAuthToken("token-asha");
        app.setUserId("u-asha");
        app.getSessionUtility().saveUserJson("{email:'asha@example.com',fname:Asha}");
        org("{}");
        // Cart of 600 + 400 = 1000, which the tests show as ₹1,000. Only the first item carries a
        // learner gateway-charge percent of 2.
        JSONArray cart = new JSONArray().put(cartItem("c-python", "courses", 600).put("pgChargesLearnerPercent", 2))
                .put(cartItem("pkg-java", "packages", 400));
        JSONArray orders = new JSONArray();
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.getJSONObject(i);
            // item.remove runs while the order is built, before item.toString. itemType therefore
            // moves out of the stored item JSON into the order's own field. subTotal is stored as
            // a string.
            orders.put(new JSONObject().put("itemId", item.get("_id")).put("itemName", item.get("title"))
                    .put("itemType", item.remove("itemType")).put("subTotal", item.get("price").toString())
                    .put("itemJsonObject", item.toString()));
        }
        // A checkout opened without an ITEM extra reads this cart from the session.
        app.getSessionUtility().putString("cart_orders", orders.toString());
    }

    private static JSONObject cartItem(String id, String type, int price) throws Exception {
        return new JSONObject().put("_id", id).put("title", id + " course").put("price", price).put("itemType", type);
    }

    /** The org's config: INR, razorpay and coins, with the given keys on top. */
    private void org(String extra) throws Exception {
        JSONObject config = new JSONObject("{currency:INR,currencySymbol:'₹',paymentGateway:razorpay,walletName:coins}");
        JSONObject more = new JSONObject(extra);
        // Copies each extra key over the base, so an extra such as paymentGateway replaces the
        // base gateway. Every call starts again from the base, not from an earlier call's extras.
        for (java.util.Iterator<String> keys = more.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.put(key, more.get(key));
        }
        app.getSessionUtility().saveOrgJson(config.toString());
    }

    /**
     * Builds and sets up the activity, then waits until the checkout's progress view is gone. If
     * the activity has no such view, findViewById returns null and the wait ends at once.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(() -> activity.findViewById(R.id.billing_progress) == null
                || activity.findViewById(R.id.billing_progress).getVisibility() == View.GONE);
        return activity;
    }

    private static BillingDetailsActivity checkout(Intent intent) {
        return start(BillingDetailsActivity.class, intent);
    }

    /** Runs the main looper while the background tasks work, until the condition holds. */
    private static void settle(BooleanSupplier done) {
        // At most 300 rounds of idling plus a 20 ms sleep, about six seconds. This gives
        // background threads time to post their results to the main looper.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle flushes what the final round posted. The assertion then fails the test if
        // the condition never held.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alert() {
        // Message of the most recent alert dialog. It throws a NullPointerException if no alert
        // was shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Picks the state and goes to the review page. */
    private static void next(Activity activity) {
        ((Spinner) activity.findViewById(R.id.state_spinner)).setSelection(3);
        // State index 3 is picked; index 0 is the "*Select State" prompt, and the GST test expects
        // this choice saved as Assam.
        activity.findViewById(R.id.next_button).performClick();
        // The flipper must now show its second child, the review page. If validation stopped the
        // click, the test fails here.
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.view_flipper)).getDisplayedChild());
    }

    private static Intent pay(Activity activity) {
        // Clearing earlier dialogs keeps a stale alert from ending the wait below.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.payment_button).performClick();
        // Waits for either a started activity or a real alert. A ProgressDialog is itself an
        // AlertDialog, so it is excluded to keep it from ending the wait.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // Null when nothing was started, as for a refused gateway.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The gateway's screen the checkout started shows "not paid" and answers so. */
    private static void assertNotPaid(Intent gateway) throws Exception {
        // Starts whatever class the intent names, so the same check covers the gateway screen that
        // was chosen.
        Activity screen = Robolectric.buildActivity(Class.forName(gateway.getComponent().getClassName())
                .asSubclass(Activity.class), gateway).setup().get();
        // The screen's message is the first child of its content view.
        TextView message = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(message.getText().toString().startsWith("Not paid"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("failure", shadowOf(screen).getResultIntent().getStringExtra("RESPONSE"));
    }

    @Test
    public void opensWithOneItemAndWithACartOfTwo() throws Exception {
        // A single item with a free trial. The expected summary shows ₹499 per subscription, a
        // ₹100 set-up fee and 7 trial days, and the payable total is the set-up fee alone, ₹100.
        BookEntity trial = new BookEntity();
        trial.setBookId("c-java");
        trial.setTitle("Java Basics");
        trial.setCourseType("course");
        trial.setPrice("499");
        trial.setSetupFee("100");
        trial.setFreeTrial(true);
        trial.setTrialDays(7);
        BillingDetailsActivity single = checkout(new Intent().putExtra("ITEM", trial));
        assertEquals("Each subscription", text(single, R.id.total_amount_label));
        assertEquals("₹499", text(single, R.id.total_amount_text));
        assertEquals("Set-up fee", text(single, R.id.offer_discount_label));
        assertEquals("₹100", text(single, R.id.offer_amount_text));
        assertEquals("Trial days", text(single, R.id.credits_label));
        assertEquals("7", text(single, R.id.credits_amount));
        assertEquals("₹100", text(single, R.id.total_payable_amount_text));
        // Without promo support in the config, the promo code section stays hidden.
        assertEquals(View.GONE, single.findViewById(R.id.promocode_layout).getVisibility());

        org("{invoiceUserGSTSupport:true,userProfileFields:" + FIELDS.replace("}", ",isPartOfCheckout:true}") + "}");
        // With no ITEM extra, the session cart from signIn is used.
        BillingDetailsActivity cart = checkout(new Intent());
        assertEquals("₹1,000", text(cart, R.id.total_amount_text));
        assertEquals("50 coins can be used", text(cart, R.id.credits_label));
        // The checkout offers 50 coins and ticks the credits box by default.
        assertTrue(((CheckBox) cart.findViewById(R.id.credits_checkbox)).isChecked());
        assertEquals("₹11.4", text(cart, R.id.tv_internet_handling_fee));
        // 1000 − 50 coins = 950, and adding the ₹11.4 internet handling fee gives the ₹961.4
        // payable.
        assertEquals("₹961.4", text(cart, R.id.total_payable_amount_text));
        assertEquals(6, ((ViewGroup) cart.findViewById(R.id.inner_container)).getChildCount());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.gstin_layout).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.states_list_container).getVisibility());
        // GST support shows the state list, with the prompt entry selected at first.
        assertEquals("*Select State", ((Spinner) cart.findViewById(R.id.state_spinner)).getSelectedItem());
    }

    @Test
    public void promoCodesFromTheListOrTypedAndCredits() throws Exception {
        org("{promoCodeSupport:true}");
        BillingDetailsActivity activity = checkout(new Intent());
        RecyclerView list = activity.findViewById(R.id.promo_codes_recycler_view);
        // With promo support on, the backend offers two codes to pick from.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Select a promo code", text(activity, R.id.promo_code_message));

        ((EditText) activity.findViewById(R.id.discount_coupon_editText)).setText("NOPE");
        // An unknown typed code is refused with a toast once the check returns.
        activity.findViewById(R.id.apply_discount_coupon_button).performClick();
        settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This promo code is not valid", ShadowToast.getTextOfLatestToast());

        // Robolectric gives the RecyclerView no layout until it is measured and laid out at 720 px
        // wide. Its rows exist as children only after this.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        assertEquals("WELCOME10", ((TextView) list.getChildAt(0).findViewById(R.id.promo_code)).getText().toString());
        list.getChildAt(0).findViewById(R.id.apply_button).performClick();
        settle(() -> "Promo code applied".equals(text(activity, R.id.promo_code_message)));
        assertEquals("₹100", text(activity, R.id.offer_amount_text));
        // 1000 − 100 − 50 = 850, so the expected ₹860.2 includes a fee of 10.2, less than the 11.4
        // charged before the discount.
        assertEquals("₹860.2", text(activity, R.id.total_payable_amount_text));

        activity.findViewById(R.id.credits_checkbox).performClick();
        // Unticking credits gives 1000 − 100 = 900, and ₹910.8 leaves a fee of 10.8.
        assertEquals("₹910.8", text(activity, R.id.total_payable_amount_text));
    }

    @Test
    public void nextChecksTheFormSavesItAndShowsTheReview() throws Exception {
        org("{invoiceUserGSTSupport:true,userProfileFields:" + FIELDS.replace("}", ",isPartOfCheckout:true}") + "}");
        BillingDetailsActivity activity = checkout(new Intent());
        ((EditText) activity.findViewById(R.id.billing_email)).setText("asha@");
        // An incomplete email is rejected on its input layout before any other check.
        activity.findViewById(R.id.next_button).performClick();
        assertEquals("Please enter a valid email",
                ((TextInputLayout) activity.findViewById(R.id.input_layout_billing_email)).getError().toString());

        ((EditText) activity.findViewById(R.id.billing_email)).setText("asha@example.com");
        activity.findViewById(R.id.next_button).performClick();
        // Both required fields, Level and City, are named. The double space is part of the
        // expected message.
        assertEquals("Please enter your  Level, City", alert());
        ViewGroup fields = activity.findViewById(R.id.inner_container);
        ((Spinner) fields.findViewWithTag("level")).setSelection(1);
        ((EditText) fields.findViewWithTag("city")).setText("Pune");
        // Selection 1 on the level spinner is later saved as Beginner, the first list value. The
        // state is still missing, so Next stops again.
        activity.findViewById(R.id.next_button).performClick();
        assertEquals("Please select your state", alert());

        // Ticking the box shows the GSTIN field. The first number is rejected; the second, which
        // differs only in its last character, is accepted.
        activity.findViewById(R.id.gstin_checkbox).performClick();
        ((EditText) activity.findViewById(R.id.gstin_number)).setText("27AAPFU0939F1ZX");
        ((Spinner) activity.findViewById(R.id.state_spinner)).setSelection(3);
        activity.findViewById(R.id.next_button).performClick();
        assertEquals("Please enter a valid GSTIN", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.gstin_number)).setText("27AAPFU0939F1ZV");
        next(activity);
        assertEquals("Make payment", activity.getSupportActionBar().getTitle());
        // Passing Next saves the form into the session's user JSON: level, city and the GST state.
        JSONObject saved = app.getSessionUtility().getUserJson();
        assertEquals("Beginner", saved.getString("level"));
        assertEquals("Pune", saved.getString("city"));
        assertEquals("Assam", saved.getString("gstState"));

        // Back on the review page returns to the form instead of leaving the checkout.
        activity.onBackPressed();
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.view_flipper)).getDisplayedChild());
        assertEquals("Confirm your details", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void sslcommerzAddsTheAddressFieldsThatNextSaves() throws Exception {
        // Switching the gateway adds address, city, zip code and country fields plus a phone
        // number, all of which Next saves.
        org("{paymentGateway:sslcommerz}");
        BillingDetailsActivity activity = checkout(new Intent());
        ViewGroup fields = activity.findViewById(R.id.inner_container);
        ((EditText) fields.findViewWithTag("address")).setText("12 Lake Road");
        ((EditText) fields.findViewWithTag("city")).setText("Dhaka");
        ((EditText) fields.findViewWithTag("zipCode")).setText("1207");
        ((Spinner) fields.findViewWithTag("country")).setSelection(2);
        ((EditText) activity.findViewById(R.id.phone_number)).setText("1712345678");
        next(activity);
        JSONObject saved = app.getSessionUtility().getUserJson();
        assertEquals("12 Lake Road", saved.getString("address"));
        assertEquals("Dhaka", saved.getString("city"));
        assertEquals("1207", saved.getString("zipCode"));
        // The country is saved as the text of the spinner's selected item.
        assertEquals(((Spinner) fields.findViewWithTag("country")).getSelectedItem(), saved.getString("country"));
    }

    @Test
    public void payRecordsTheOrderAndTheGatewayEndsNotPaid() throws Exception {
        // With the base config, payment goes to RazorPayActivity.
        BillingDetailsActivity activity = checkout(new Intent());
        next(activity);
        Intent gateway = pay(activity);
        assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
        // The amount sent to the gateway is 1000 minus the 50 coins.
        assertEquals(950.0, gateway.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0), 0.001);
        // The order is recorded in the backend before payment, unpaid, with the amount, coins and
        // order id that the gateway intent carries.
        JsonObject order = order();
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(950.0, order.get("TXNAMOUNT").getAsDouble(), 0.001);
        assertEquals(50, order.get("creditsUsed").getAsInt());
        assertEquals(gateway.getStringExtra("ORDER_ID"), order.get("ORDERID").getAsString());
        // The second entry is the package, whose books list holds two.
        assertEquals(2, order.getAsJsonArray("items").get(1).getAsJsonObject().getAsJsonArray("books").size());
        assertNotPaid(gateway);
    }

    @Test
    public void anOrderCoveredInFullSkipsTheGatewayAndAnUnknownGatewayIsRefused() throws Exception {
        org("{promoCodeSupport:true}");
        BillingDetailsActivity activity = checkout(new Intent());
        ((EditText) activity.findViewById(R.id.discount_coupon_editText)).setText("FREEPASS");
        activity.findViewById(R.id.apply_discount_coupon_button).performClick();
        settle(() -> "Promo code applied".equals(text(activity, R.id.promo_code_message)));
        // FREEPASS brings the payable total to zero.
        assertEquals("₹0", text(activity, R.id.total_payable_amount_text));
        next(activity);
        // With nothing to pay, the checkout goes straight to PostPaymentActivity with a success
        // response and finishes itself.
        Intent done = pay(activity);
        assertEquals(PostPaymentActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("success", done.getStringExtra("RESPONSE"));
        assertTrue(activity.isFinishing());
        PostPaymentActivity placed = Robolectric.buildActivity(PostPaymentActivity.class, done).setup().get();
        assertEquals("Nothing is left to pay (₹0): your order is confirmed.", text(placed, R.id.txt_has_been_successfully_received));
        assertEquals("Order ID: " + done.getStringExtra("ORDER_ID"), text(placed, R.id.txt_order_id));
        // The post-payment button leads to the library tab at home.
        placed.findViewById(R.id.btn_login).performClick();
        Intent library = shadowOf(placed).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), library.getComponent().getClassName());
        assertEquals("LIBRARY", library.getStringExtra("GO_TO_TAB"));

        // For an unrecognised gateway name, pay starts nothing and an alert explains why.
        org("{paymentGateway:bogus}");
        BillingDetailsActivity other = checkout(new Intent());
        next(other);
        assertNull(pay(other));
        assertEquals("This payment gateway is not supported in the app.", alert());
    }

    /** Serves the picked image: its file path (MediaStore's DATA column) and its type. */
    public static class Images extends ContentProvider {
        /**
         * Set by the test before a result is delivered. When it is null, query returns an empty
         * cursor and the checkout rejects the file as unsupported.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column is served, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            if (file != null) {
                cursor.addRow(new Object[] {file.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports a PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedImageIsUploadedAndPreviewed() throws Exception {
        org("{userProfileFields:[{key:idProof,displayName:'ID proof',type:file,isPartOfCheckout:true}]}");
        BillingDetailsActivity activity = checkout(new Intent());
        // With storage permission granted, the upload button opens the chooser directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.dynamic_upload_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Writes a real 240 × 240 PNG for the activity to read and upload.
        Images.file = new File(app.getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(Images.file)) {
            Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the provider under the authority used by the result uris below.
        Robolectric.setupContentProvider(Images.class, "test.images");
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.images/1")));
        // On success, the button shows the file name, the backend holds one upload and the preview
        // becomes visible.
        settle(() -> "id.png".equals(text(activity, R.id.upload_button_label)));
        assertEquals(1, backend.data.getAsJsonObject("checkout").getAsJsonObject("uploads").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_file).getVisibility());

        Images.file = null;
        // With no file, the cursor is empty and the result is refused with a toast.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.images/2")));
        assertEquals("This file is not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOptionalPhoneLeftEmptyIsNotSaved() throws Exception {
        // The phone field is not required. Left blank, it does not block Next, and no phone key is
        // saved in the user JSON.
        org("{userProfileFields:[{key:phone,displayName:Phone,isPartOfCheckout:true}]}");
        BillingDetailsActivity activity = checkout(new Intent());
        next(activity);
        assertFalse(app.getSessionUtility().getUserJson().has("phone"));
    }

    @Test
    public void homeCartFooterAndPlansSheetOpenTheCheckout() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = start(HomeActivity.class, launcher);
        // The cart footer's checkout button opens the checkout with the session cart, so the cart
        // totals appear again.
        home.findViewById(R.id.btn_checkout).performClick();
        BillingDetailsActivity fromHome = checkout(shadowOf(home).getNextStartedActivity());
        assertEquals("₹1,000", text(fromHome, R.id.total_amount_text));
        assertEquals("50 coins can be used", text(fromHome, R.id.credits_label));

        // OPEN_NOTIFICATION makes home show the membership plans sheet. The wait lasts until the
        // sheet's yearly price is filled in.
        HomeActivity plans = start(HomeActivity.class, new Intent(launcher).putExtra("OPEN_NOTIFICATION", true));
        settle(() -> sheetView(plans) != null
                && !((TextView) sheetView(plans).findViewById(R.id.yearly_price_text)).getText().toString().isEmpty());
        sheetView(plans).findViewById(R.id.yearly_plan_card).performClick();
        Intent plan = shadowOf(plans).getNextStartedActivity();
        // The yearly plan arrives as an ITEM priced "3600.0" and is shown formatted as ₹3,600.
        assertEquals("3600.0", ((BookEntity) plan.getSerializableExtra("ITEM")).getPrice());
        BillingDetailsActivity activity = checkout(plan);
        assertEquals("₹3,600", text(activity, R.id.total_payable_amount_text));
        next(activity);
        Intent gateway = pay(activity);
        // The recorded order names the chosen plan.
        assertEquals("yearly", order().get("plan").getAsString());
        assertNotPaid(gateway);
    }

    /**
     * Finds the membership plans sheet among home's fragments. Returns null while no such sheet
     * has a view.
     */
    private static View sheetView(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.membership.plans.MembershipPlansSheet && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * The first order recorded in the backend's checkout data; each test here records at most one.
     */
    private JsonObject order() {
        return backend.data.getAsJsonObject("checkout").getAsJsonArray("pretransactions").get(0).getAsJsonObject();
    }
}
