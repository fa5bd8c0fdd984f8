package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import com.google.gson.JsonArray;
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
    private static final String FIELDS = "[{key:level,displayName:Level,type:list,listValues:[Beginner,Expert],isRequired:true},"
            + "{key:gender,displayName:Gender,type:radio,listValues:[Female,Male]},{key:idProof,displayName:'ID proof',type:file},"
            + "{key:age,displayName:Age,type:number},{key:dob,displayName:Birthday,type:date},"
            + "{key:city,displayName:City,type:text,isRequired:true}]";
    private final ApplicationLevel app = (ApplicationLevel) RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        backend.data.getAsJsonObject("users").getAsJsonObject("tokens").addProperty("token-asha", "u-asha");
        app.setAuthToken("token-asha");
        app.setUserId("u-asha");
        app.getSessionUtility().saveUserJson("{email:'asha@example.com',fname:Asha}");
        org("{}");
        JSONArray cart = new JSONArray().put(cartItem("c-python", "courses", 600).put("pgChargesLearnerPercent", 2))
                .put(cartItem("pkg-java", "packages", 400));
        JSONArray orders = new JSONArray();
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.getJSONObject(i);
            orders.put(new JSONObject().put("itemId", item.get("_id")).put("itemName", item.get("title"))
                    .put("itemType", item.remove("itemType")).put("subTotal", item.get("price").toString())
                    .put("itemJsonObject", item.toString()));
        }
        app.getSessionUtility().putString("cart_orders", orders.toString());
    }

    private static JSONObject cartItem(String id, String type, int price) throws Exception {
        return new JSONObject().put("_id", id).put("title", id + " course").put("price", price).put("itemType", type);
    }

    /** The org's config: INR, razorpay and coins, with the given keys on top. */
    private void org(String extra) throws Exception {
        JSONObject config = new JSONObject("{currency:INR,currencySymbol:'₹',paymentGateway:razorpay,walletName:coins}");
        JSONObject more = new JSONObject(extra);
        for (java.util.Iterator<String> keys = more.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.put(key, more.get(key));
        }
        app.getSessionUtility().saveOrgJson(config.toString());
    }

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
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Picks the state and goes to the review page. */
    private static void next(Activity activity) {
        ((Spinner) activity.findViewById(R.id.state_spinner)).setSelection(3);
        activity.findViewById(R.id.next_button).performClick();
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.view_flipper)).getDisplayedChild());
    }

    private static Intent pay(Activity activity) {
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.payment_button).performClick();
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The gateway's screen the checkout started shows "not paid" and answers so. */
    private static void assertNotPaid(Intent gateway) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(gateway.getComponent().getClassName())
                .asSubclass(Activity.class), gateway).setup().get();
        TextView message = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(message.getText().toString().startsWith("Not paid"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("failure", shadowOf(screen).getResultIntent().getStringExtra("RESPONSE"));
    }

    @Test
    public void opensWithOneItemAndWithACartOfTwo() throws Exception {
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
        assertEquals(View.GONE, single.findViewById(R.id.promocode_layout).getVisibility());

        org("{invoiceUserGSTSupport:true,userProfileFields:" + FIELDS.replace("}", ",isPartOfCheckout:true}") + "}");
        BillingDetailsActivity cart = checkout(new Intent());
        assertEquals("₹1,000", text(cart, R.id.total_amount_text));
        assertEquals("50 coins can be used", text(cart, R.id.credits_label));
        assertTrue(((CheckBox) cart.findViewById(R.id.credits_checkbox)).isChecked());
        assertEquals("₹11.4", text(cart, R.id.tv_internet_handling_fee));
        assertEquals("₹961.4", text(cart, R.id.total_payable_amount_text));
        assertEquals(6, ((android.view.ViewGroup) cart.findViewById(R.id.inner_container)).getChildCount());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.gstin_layout).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.states_list_container).getVisibility());
        assertEquals("*Select State", ((Spinner) cart.findViewById(R.id.state_spinner)).getSelectedItem());
    }
}
