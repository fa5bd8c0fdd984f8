/*
 * Runs a two-page checkout: the first page collects billing details and shows the cart amount,
 * discounts, credits and gateway charges, and the second page confirms and starts payment.
 * onCreate builds the amounts either from one item passed in the intent or from the shared cart,
 * builds extra profile inputs from the session profile, and for a cart starts PromoLoadTask to
 * fetch applicable promo codes and credits. Background tasks and click handlers all change the
 * same money fields (totalAmount, cartAmount, promoDiscount, creditsValue, useCredits), and
 * updateTotals then recomputes the handling fee and the payable text. Next validates the inputs,
 * saves the profile and flips to the second page. Pay creates an order id and runs
 * PaymentInitTask, which saves the profile, registers a pretransaction, and then opens a gateway
 * screen or, when nothing is payable, goes straight to the post-payment screen.
 */
package com.galridex.reader.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.PromoCodesEntity;
import com.galridex.reader.entities.ShoppingCartOrderEntity;
import com.galridex.reader.entities.Subscription;
import com.galridex.reader.home.activities.HomeActivity;
import com.trainingrmoney.learners.R;

import utils.AnalyticsManager;
import common.AppDefaults;
import utils.AppUtils;
import common.EventTracker;
import utils.GstinValidator;
import utils.IntentKeys;
import utils.SessionManager;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.assessment.CartDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;
import network.ApiResponse;

/**
 * The checkout state lives in instance fields. Background doInBackground methods write several of
 * them (totalAmount, creditsValue, afterCreditCartItems, promoCodes), and the matching
 * onPostExecute or later click handlers read them on the main thread, so the order of task
 * completion decides which values the screen shows.
 */
public class BillingDetailsActivity extends AppCompatActivity
{
    /**
     * Request code passed with the image chooser from launchImagePicker. onActivityResult handles
     * any RESULT_OK result the same way and does not compare it against this value.
     */
    private static final int SELECT_EVENT_IMAGE = 0;
    /**
     * Request code for the runtime storage permission. launchImagePicker returns right after
     * asking, so the chooser does not open in that call and the user has to tap upload again.
     */
    private static final int STORAGE_PERMISSION_CODE = 1;
    /**
     * Promo code currently in play. onApplyCouponClicked fills it from the coupon box with spaces
     * removed, and a promo row's apply button fills it directly. It is reset to empty at the end
     * of PaymentInitTask.onPostExecute whatever the outcome.
     */
    private String promoCode = "";
    /**
     * Regenerated on every Pay press by onPayClicked, so retries after a 406 or conflict result
     * are sent under a new order id.
     */
    private String orderId;
    /**
     * Running amount the learner pays before gateway charges. It starts as the sum of item prices,
     * is replaced by the server total when a promo is redeemed, and drops by creditsValue while
     * credits are in use. Code that sends it clamps it to zero whenever it is not positive.
     */
    private Double totalAmount = 000.00;
    /**
     * Discount returned by the promo redeem call. It stays zero unless a promo was applied, and it
     * is sent along with the transaction and the gateway intent.
     */
    private Double promoDiscount = 000.00;
    /**
     * Amount before promo and credits, fixed once in onCreate. computeGatewayCharges divides by it
     * to spread the payable amount across items, and the totals row shows it as the cart amount.
     */
    private Double cartAmount = 000.00;
    private EditText emailField;
    private EditText phoneField;
    private EditText nameField;
    private EditText addressField;
    private EditText pinCodeField;
    private EditText couponEditText;
    private CountryCodePicker countryCodePicker;
    /**
     * Prefix added to every displayed amount. The session value is used first, then the app
     * resource, and for a single item with an item key, the intent extra.
     */
    private String currencySymbol = "";
    private RecyclerView promoCodesRecycler;
    private ProgressBar billingProgress;
    /**
     * When set, limitPhoneLength caps typing at 10 characters and onNextClicked enforces an exact
     * phone length.
     */
    private boolean restrictPhoneLength = false;
    private TextView totalAmountText;
    private TextView offerAmountText;
    private TextView totalPayableAmountText;
    private TextView promoMessageText;
    private LinearLayout promoCodeLayout;
    private LinearLayout offerAmountLayout;
    private LinearLayout totalAmountLayout;
    /**
     * Filled by PromoLoadTask on a worker thread and read by PromoAdapter once onPostExecute sees
     * it is non-empty. It is never cleared, so a second load adds to it.
     */
    private final ArrayList<PromoCodesEntity> promoCodes = new ArrayList<>();
    private ApplicationLevel appLevel;
    private SessionManager session;
    private RequestManager imageLoader;
    private CartDialogFragment cartManager;
    private String countryCode;
    private String currencyCode;
    private TextInputLayout emailLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout pinLayout;
    /**
     * Set while onCreate builds any checkout input other than phone. It tells onNextClicked to
     * walk userProfileFields and collect the values of the generated views.
     */
    private boolean hasProfileFields = false;
    private LinearLayout innerContainer;
    /**
     * Focus sink: after a promo attempt, and once in onCreate, focus is moved here so the coupon
     * box does not keep the cursor or raise the keyboard.
     */
    View dummyView;
    /**
     * Working copy of the stored profile JSON. onNextClicked writes the entered values into it and
     * saves it back to the session, and onCreate reads it to prefill the generated inputs.
     */
    private JSONObject profileData;
    /**
     * False when the profile marks phone as not editable and a phone is already stored. The phone
     * is then left out of profileData and userData even though it is still sent with the
     * transaction.
     */
    private boolean phoneEditable = true;
    /**
     * Holds only the values entered at checkout. PaymentInitTask adds checkout=true and posts it
     * to the user profile endpoint before it creates the pretransaction.
     */
    private final JSONObject userData = new JSONObject();
    /**
     * Per-item breakdown returned with the credits lookup. When it is present,
     * computeGatewayCharges reads prices, charge percentages and per-item credit values from it
     * instead of the cart entities.
     */
    private JSONArray afterCreditCartItems;
    private LinearLayout creditsContainer;
    private TextView creditsAmountText;
    private TextView creditsLabel;
    private CheckBox creditsCheckBox;
    /**
     * Number of credits the server allows for this cart. It is only displayed and sent as
     * creditsUsed; the money side uses creditsValue.
     */
    private long creditsApplied = 0;
    /**
     * Money value of the allowed credits. While useCredits is true this amount has been subtracted
     * from totalAmount, and the checkbox adds it back when unticked.
     */
    private double creditsValue = 0;
    /**
     * Whether the credit deduction is currently in totalAmount. onCreditsToggled and both credit
     * lookups flip it together with the add or subtract, so the two must stay in step.
     */
    private boolean useCredits = false;
    /**
     * True if any cart item reports physical goods. It reveals the address and pin inputs, makes
     * them required on Next, and forces a phone number to be collected.
     */
    private boolean hasPhysicalGoods = false;

    private EditText gstinNameField;
    private EditText gstinNumberField;
    private EditText gstinAddressField;
    /**
     * Display string from the credits lookup that is inserted into the credit remark. It falls
     * back to "1" when the server omits it or the call fails.
     */
    private String monetaryValue;
    private TextView creditsRemarkText;
    private CheckBox gstinCheckBox;

    private Spinner stateSpinner;
    /**
     * State picked on the first page when the currency is INR. It is sent as placeOfSupply and
     * gstState, and passed to the gateway as STATE.
     */
    private String placeOfSupply;

    private ProgressDialog progressDialog;
    private ViewFlipper viewFlipper;
    /**
     * Guards trackAddToCart so it fires once per screen, even if the user goes back from the
     * review page and presses Next again.
     */
    private boolean paymentStarted = false;
    /**
     * Learner-borne gateway charge last computed by updateTotals. It is added to the displayed
     * payable amount and passed as PG_CHARGES, while totalAmount itself stays without it.
     */
    private double internetHandlingFee;
    /**
     * Segment-style item list built in onCreate and attached to begin_checkout and
     * purchase_initiated events.
     */
    private final JSONArray analyticsItemsJson = new JSONArray();
    /**
     * True when any cart item's JSON mentions pgChargesLearnerPercent. When false,
     * computeGatewayCharges returns 0 at once.
     */
    private boolean hasPgCharges;
    private BookEntity bookEntity;
    /**
     * Set when the intent carries an ITEM extra. The screen then works from bookEntity instead of
     * the cart, disables promo codes, skips PromoLoadTask and allows subscriptions.
     */
    private boolean isSingleItem;
    private boolean isMembershipV1;
    /**
     * Kept so loadPromoCodes can cancel a previous run before starting another.
     */
    private PromoLoadTask promoLoadTask;
    /**
     * False for a single item. For a cart it follows the session's promoCodeSupport feature flag;
     * it hides the coupon row and keeps promo fields out of the transaction.
     */
    private boolean promoEnabled = true;
    private String promoCodeId = "";
    /**
     * Set by the redeem call inside applyPromoCode. It decides the promo layout in onPostExecute
     * and the payment-type labels recorded at payment start.
     */
    private boolean promoApplied = false;
    private String supportEmail;
    /**
     * Per-item analytics bundles with id, name, category, price, currency and quantity 1. They are
     * passed to every analytics call and as the ITEMS extra to the next screen.
     */
    private ArrayList<Bundle> analyticsItems = new ArrayList<>();
    /**
     * Maps a file-type profile key to the file name the server returned, taken either from the
     * stored profile or from a fresh upload. onNextClicked copies these values into the profile.
     */
    private final HashMap<String, String> uploadedFiles = new HashMap<>();

    private String itemKey;
    private Subscription subscription;
    /**
     * True while the view flipper shows the review page. onNextClicked sets it and onBackPressed
     * clears it and flips back instead of leaving.
     */
    private boolean inReview;
    /**
     * Whether a phone number must be entered. It is set by the gateway list, the profile's phone
     * field, or the presence of physical goods.
     */
    private boolean phoneRequired;
    /**
     * Whether the phone row is shown. Phone validation in onNextClicked runs only when this is
     * true.
     */
    private boolean phoneVisible;
    /**
     * Hint used on the phone box when no phone is stored; it comes from the profile field's
     * display name or the localized "mobile" label.
     */
    private String phoneLabel = "";
    private String walletName;
    /**
     * Phone sent to the server and gateway. It is the stored phone without its dialing prefix
     * until onNextClicked replaces it with prefix plus typed digits, e.g. "+44" and "7000000000"
     * give "+447000000000".
     */
    private String phoneNumber = "";
    /**
     * Gateway key that picks the payment screen in startPaymentActivity. Its source depends on
     * course mode and subscription, as chosen in onCreate.
     */
    private String paymentGateway;
    /**
     * Failure message passed to the checkout analytics call; it is set only on the failure
     * branches of PaymentInitTask.
     */
    private String paymentMessage;
    private TextView handlingFeeText;
    private LinearLayout handlingFeeLayout;

    /**
     * The picker flow is split across launchImagePicker, onActivityResult and uploadFile, so the
     * target field key and preview view are kept here between those calls.
     */
    private ImageView tempImageView;
    private String tempUploadField;
    /**
     * Redeems promoCode on a background task. It builds the cart JSON (packages expanded with
     * their books and assessments), posts it with the cart amount to the redeem endpoint, and on a
     * valid answer takes the server's total and discount, then asks for the credits allowed
     * against the new total. The message returned is shown green in the promo area on success, or
     * as a toast otherwise.
     */
    private void applyPromoCode()
    {
        new AsyncTask<Void, Void, String>()
        {
            String result = "";
            @Override
            protected String doInBackground(Void... params)
            {
                Map<String, String> reqParams = new HashMap<>();
                JSONObject jsonObject;
                JSONArray cart = new JSONArray();
                try
                {
                    // The loop reads cartManager, which onCreate only sets for a cart checkout, so
                    // this path belongs to the multi-item flow.
                    for (ShoppingCartOrderEntity item : cartManager.getItems())
                    {
                        if (item.getItemType().equals("packages"))
                        {
                            // A package is sent with its current book list and assessment list
                            // attached, so the server can price and validate its contents; a
                            // failed fetch for either list stops the redeem with "false".
                            ApiResponse apiResponse = ApiClient.get("/packages/" + item.getItemId() + "/books", reqParams);

                            // A 200 reply can still carry a session error as plain text, so the
                            // body is compared with the two known error strings before it is
                            // parsed as JSON.
                            if (apiResponse.getStatusCode() == 200 && !apiResponse.getBody().toString().equals("Session time out") && !apiResponse.getBody().toString().equals("Auth token do not match"))
                            {
                                JSONObject responseObject = new JSONObject(apiResponse.getBody());
                                JSONArray books = responseObject.getJSONArray("data");
                                jsonObject = new JSONObject(item.getItemJsonObject());
                                jsonObject.put("books", books);

                                //Fetch assessment details
                                apiResponse = ApiClient.get("/packages/" + item.getItemId() + "/assessments", reqParams);
                                if (apiResponse.getStatusCode() == 200)
                                {
                                    responseObject = new JSONObject(apiResponse.getBody());
                                    JSONArray assessments = responseObject.getJSONArray("data");
                                    jsonObject.put("assessments", assessments);
                                    cart.put(jsonObject);
                                }
                                else
                                {
                                    return "false";
                                }
                            }
                            else
                            {
                                return "false";
                            }
                        }
                        else
                        {
                            jsonObject = new JSONObject(item.getItemJsonObject());
                            cart.put(jsonObject);
                        }

                    }

                    // The redeem call receives the full item JSON, the pre-discount cartAmount and
                    // the currency; the country code is added only once onCreate has read one from
                    // the session.
                    reqParams.put("itemsData", cart.toString());
                    reqParams.put("amount", cartAmount.toString());
                    reqParams.put("currencyCode", currencyCode);
                    if (countryCode != null)
                    {
                        reqParams.put("countryCode", countryCode);
                    }
                    ApiResponse apiResponse = ApiClient.post("promocodes/" + promoCode + "/redeem", reqParams);
                    if (apiResponse.getStatusCode() == 200)
                    {
                        jsonObject = new JSONObject(apiResponse.getBody());
                        if (jsonObject.optBoolean("valid", false))
                        {
                            promoCodeId = jsonObject.getString("_id");
                            // The server total replaces totalAmount outright, so any earlier
                            // credit deduction is dropped here; onPostExecute then subtracts the
                            // newly fetched creditsValue. Example: cart 1000, server total 900,
                            // credits 100 gives a payable 800.
                            totalAmount = jsonObject.getDouble("total");
                            promoDiscount = jsonObject.getDouble("discount");
                            promoApplied = true;
                            result = appLevel.getLocalized(R.string.promoapplied, "promoapplied");
                            // Credits are looked up again only when something is still payable
                            // after the discount; a zero total clears them so onPostExecute hides
                            // the credits row.
                            if (totalAmount > 0)
                            {
                                reqParams.clear();
                                reqParams.put("amount", totalAmount.toString());
                                reqParams.put("items", cart.toString());
                                reqParams.put("currencyCode", currencyCode);
                                if (countryCode != null)
                                {
                                    reqParams.put("countryCode", countryCode);
                                }
                                // Same credits endpoint as PromoLoadTask, but with the discounted
                                // amount, so creditsValue and afterCreditCartItems now reflect the
                                // post-promo price.
                                apiResponse = ApiClient.get("transactions/credits/applicable/get", reqParams);
                                if (apiResponse.getStatusCode() == 200)
                                {
                                    jsonObject = new JSONObject(apiResponse.getBody());
                                    creditsApplied = jsonObject.optLong("creditsApplicable",  0);
                                    creditsValue = jsonObject.optDouble("creditsValue", 0);
                                    monetaryValue = jsonObject.optString("monetaryValue", "1");
                                    if (jsonObject.has("afterCreditCartItems"))
                                    {
                                        afterCreditCartItems = jsonObject.getJSONArray("afterCreditCartItems");
                                    }
                                }
                                else
                                {
                                    // On a failed lookup the credit fields are zeroed and
                                    // monetaryValue reset, while afterCreditCartItems keeps
                                    // whatever an earlier lookup stored.
                                    creditsApplied = 0;
                                    creditsValue = 0;
                                    monetaryValue = "1";
                                }
                            }
                            else
                            {
                                creditsApplied = 0;
                                creditsValue = 0;
                                monetaryValue = "1";
                            }
                        }
                        else
                        {
                            promoApplied = false;
                            // The server's own error text is preferred; the generic localized
                            // message is used only when the reply has no "error" field.
                            result = jsonObject.optString("error", appLevel.getLocalized(R.string.somethingwentwrong, "somethingwentwrong"));
                        }
                    }
                    else
                    {
                        promoApplied = false;
                        result = appLevel.getLocalized(R.string.somethingwentwrong, "somethingwentwrong");
                    }
                }
                catch (Exception e)
                {
                    // An exception leaves result as it stood and promoApplied unchanged, so the
                    // post step shows whatever message had been set before the failure.
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String message)
            {
                super.onPostExecute(message);
                // The dialog field is shared by every task in this screen, so it is dismissed and
                // cleared here to let the next task build a new one with its own message.
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (promoApplied)
                {
                    // On success the cart amount and discount rows are shown, and the coupon entry
                    // and promo list are hidden so no second code can be applied.
                    totalAmountText.setText(currencySymbol + AppUtils.formatAmount(cartAmount));
                    offerAmountText.setText(currencySymbol + AppUtils.formatAmount(promoDiscount));
                    promoMessageText.setText(message);
                    promoMessageText.setTextColor(getResources().getColor(R.color.galridex_green));
                    promoCodeLayout.setVisibility(View.GONE);
                    offerAmountLayout.setVisibility(View.VISIBLE);
                    totalAmountLayout.setVisibility(View.VISIBLE);
                    promoCodesRecycler.setVisibility(View.GONE);
                    if (creditsValue > 0)
                    {
                        useCredits = true;
                        // Credits are subtracted after the server total is set in doInBackground.
                        // Example: total 900 and creditsValue 150 leave totalAmount at 750, and
                        // the checkbox starts ticked to match.
                        totalAmount = totalAmount - creditsValue;
                        creditsAmountText.setText(currencySymbol + creditsValue);
                        creditsCheckBox.setChecked(true);
                        creditsLabel.setText(appLevel.getLocalizedFormat(R.string.credits_applicable, "credits_applicable", creditsApplied, walletName));
                        creditsRemarkText.setText(appLevel.getLocalizedFormat(R.string.credit_remark, "credit_remark", walletName, currencySymbol, monetaryValue));
                        creditsRemarkText.setVisibility(View.VISIBLE);
                        creditsContainer.setVisibility(View.VISIBLE);
                        totalAmountText.setText(currencySymbol + AppUtils.formatAmount(cartAmount));
                        totalAmountLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        useCredits = false;
                        creditsContainer.setVisibility(View.GONE);
                        creditsRemarkText.setVisibility(View.GONE);
                    }
                    // Recomputes the gateway charge against the new totalAmount and rewrites the
                    // payable line.
                    updateTotals();
                }
                else
                {
                    Toast.makeText(BillingDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    // On failure the promo list is shown again so the learner can pick another
                    // code.
                    promoCodesRecycler.setVisibility(View.VISIBLE);
                }
                // The coupon box is emptied and focus moved to dummyView in both outcomes, which
                // hides the keyboard's target.
                couponEditText.setText("");
                couponEditText.clearFocus();
                dummyView.requestFocus();
                promoMessageText.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // The dialog is created only when no other task left one in place, so an existing
                // dialog keeps its earlier message.
                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(BillingDetailsActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(appLevel.getLocalized(R.string.applying_coupon, "applying_coupon"));
                }
                if (!progressDialog.isShowing())
                {
                    progressDialog.show();
                }
            }
        }.execute(null, null, null);

    };

    // Payment gateway charges borne by the learner, split over the items by their share of the payable amount.
    private double computeGatewayCharges() throws JSONException {
        // Without any item carrying a learner charge percent there is nothing to spread, so the
        // fee is zero.
        if (!hasPgCharges) {
            return 0.0;
        }
        JSONObject walletSettings;
        boolean splitAmountForCartitems = false;
        // By default the base is totalAmount, which already includes any promo discount and, while
        // credits are used, the credit deduction.
        double amountPayableAfterCouponDiscount = totalAmount;
        if ((walletSettings = session.getProfile().optJSONObject("walletSettings")) != null) {
            // When the wallet limits credits per course, the base becomes the post-promo amount
            // and credits are taken off per item below instead of from the whole cart.
            if (walletSettings.optString("creditsUsageLimit", "cart").equals("course")) {
                splitAmountForCartitems = true;
                amountPayableAfterCouponDiscount = cartAmount - promoDiscount;
            }
        }
        double gatewayCharges = 0;
        int i;
        if (afterCreditCartItems != null) {
            for (i = 0; i < afterCreditCartItems.length(); i++) {
                JSONObject aci = afterCreditCartItems.getJSONObject(i);
                double price = aci.getDouble("price");
                // Each item gets its share of the base by price. Example: cartAmount 1000, base
                // 900, item price 400 gives 360; with pgChargesLearnerPercent 2 the item adds 7.2
                // to the fee.
                double ratio = amountPayableAfterCouponDiscount / cartAmount;
                double itemCharges = price * ratio;
                if (splitAmountForCartitems) {
                    double creditsToppedUp = 0;
                    if (useCredits) {
                        // In per-course mode only the credits the server assigned to this item are
                        // removed from its share, and only while the checkbox is ticked; a share
                        // below zero becomes zero.
                        creditsToppedUp = aci.optDouble("creditsValue", 0);
                    }
                    itemCharges -= creditsToppedUp;
                    if (itemCharges < 0) {
                        itemCharges = 0;
                    }
                }
                // Items without a learner percent contribute nothing, even though their price
                // still counts in the ratio.
                if (aci.has("pgChargesLearnerPercent")) {
                    double percent = aci.getDouble("pgChargesLearnerPercent");
                    gatewayCharges += itemCharges * (percent / 100.0);
                }
            }
        } else {
            // Without the server breakdown, the cart entities are used: their subtotal strings are
            // parsed with Double.parseDouble and scaled by the same ratio, with no per-item credit
            // step.
            for (ShoppingCartOrderEntity item : cartManager.getItems()) {
                double price = Double.parseDouble(item.getSubTotal());
                double ratio = amountPayableAfterCouponDiscount / cartAmount;
                double itemCharges = price * ratio;
                if (itemCharges < 0) {
                    itemCharges = 0;
                }
                // The raw JSON text is checked for the key before it is parsed, so items without
                // it skip the parse; a missing value is read as 0 percent.
                if (item.getItemJsonObject().contains("pgChargesLearnerPercent")) {
                    JSONObject itemJson = new JSONObject(item.getItemJsonObject());
                    double percent = itemJson.optDouble("pgChargesLearnerPercent", 0);
                    gatewayCharges += itemCharges * (percent / 100.0);
                }
            }
        }
        return gatewayCharges;
    }

    /**
     * Cancelling with interruption stops a previous run before a fresh one starts on the thread
     * pool executor, so this load can overlap with tasks started through execute.
     */
    private void loadPromoCodes()
    {
        if (promoLoadTask != null)
        {
            promoLoadTask.cancel(true);
        }
        promoLoadTask = new PromoLoadTask();
        promoLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Row for one applicable promo code: description, code text and an apply button.
     */
    private class PromoViewHolder extends RecyclerView.ViewHolder
    {
        TextView description;
        TextView code;
        Button applyButton;

        private PromoViewHolder(View itemView)
        {
            super(itemView);
            description = (TextView) itemView.findViewById(R.id.promo_code_description);
            code = (TextView) itemView.findViewById(R.id.promo_code);
            applyButton = (Button) itemView.findViewById(R.id.apply_button);
        }

        /**
         * A tap applies the tapped code through the same redeem path as the coupon box, without
         * the network check and keyboard hiding done in onApplyCouponClicked.
         */
        private void onApplyPromo(final PromoCodesEntity promo, View view)
        {
            promoCode = promo.getCode();
            applyPromoCode();
        }

        public void bind(final PromoCodesEntity promo)
        {
            // An empty description hides its line so the row shows only the code. PromoLoadTask
            // stores "" rather than null when the server omits it.
            if (promo.getDescription().isEmpty())
            {
                description.setVisibility(View.GONE);
            }
            else
            {
                description.setVisibility(View.VISIBLE);
                description.setText(promo.getDescription());
            }
            code.setText(promo.getCode());
            applyButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onApplyPromo(promo, view);
                }
            });
        }
    }

    /**
     * Reads promoCodes directly, so it shows whatever the list holds when the recycler binds;
     * PromoLoadTask attaches it only once the list is non-empty.
     */
    private class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public int getItemCount()
        {
            return promoCodes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ((PromoViewHolder) holder).bind(promoCodes.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Attaching to parent set to false lets the recycler add the row itself while still
            // applying the parent's layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_codes_list_item, parent, false);
            return new PromoViewHolder(view);
        }
    }

    /**
     * Prepares and registers a payment. In the background it builds the item JSON and the
     * transaction body, posts the checkout profile, then posts the pretransaction. The returned
     * code ("true", "full", "406", "conflict" or anything else) picks the outcome in
     * onPostExecute.
     */
    private class PaymentInitTask extends AsyncTask<Void, Void, String>
    {

        /**
         * productInfo comes from buildProductInfo for the gateway; errorMessage holds server text
         * for the "full" and 406 outcomes.
         */
        private String productInfo, errorMessage;
        JSONArray itemIds = new JSONArray();
        int itemCount = 0;
        JSONArray items = new JSONArray();
        /**
         * Pre-set so the status checks after the profile and pretransaction calls have an object
         * to read even when a request throws before assigning one.
         */
        ApiResponse response = new ApiResponse("", AppUtils.DEFAULT_HEADERS);

        /**
         * Sends the payment-step checkout event each time. The add_payment_info and
         * purchase_initiated events are sent only when a payment mode label is given, which the
         * success branch does and the failure branches do not.
         */
        private void recordPurchaseInitiated(String paymentMode)
        {
            String recurringPeriod = null;
            if (subscription != null)
            {
                recurringPeriod = subscription.getSubscriptionRecurPeriod();
            }
            // The recurring period is filled only for a subscription purchase; paymentMessage
            // carries the failure text when one was set.
            AnalyticsManager.INSTANCE.trackCheckout(analyticsItems,
                    session.getCurrencyCode(),
                    String.valueOf(totalAmount),
                    promoCode,
                    null, itemKey,
                    recurringPeriod,
                    AnalyticsManager.Source.INSTANCE.getPaymentStep(),
                    paymentMessage);
            if (paymentMode != null){
                Bundle bundle = new Bundle();
                bundle.putString("currency",
                        session.getCurrencyCode());
                bundle.putParcelableArrayList("items",
                        analyticsItems);
                bundle.putDouble("value",
                        totalAmount);
                bundle.putString("coupon",
                        promoCode);
                EventTracker.track(BillingDetailsActivity.this,
                        bundle,
                        "add_payment_info");
                if (appLevel.isAnalyticsEnabled())
                {
                    Analytics.with(BillingDetailsActivity.this).track("purchase_initiated",
                            new Properties().putValue("items", analyticsItemsJson).putValue("paymentMethod", paymentMode));
                }
            }

        }

        /**
         * Sends the initiated-checkout event with the item ids gathered in doInBackground and the
         * item count, valued at totalAmount.
         */
        private void trackFbInitiatedCheckout() {
            AppEventsLogger logger = AppEventsLogger.newLogger(BillingDetailsActivity.this);
            Bundle parameters = new Bundle();
            parameters.putString("fb_content_id", itemIds.toString());
            parameters.putString("fb_content_type", "Product");
            parameters.putInt("fb_num_items", itemCount);
            parameters.putString("fb_currency", currencyCode);

            logger.logEvent("fb_mobile_initiated_checkout", totalAmount, parameters);

        }
        @Override
        protected String doInBackground(Void... args)
        {
            String result;
            JSONObject jsonObject = new JSONObject();
            JSONObject pretransactionJson;
            Map<String, String> reqParams = new HashMap<>();
            try
            {
                // A single item counts as one. A package item is sent with its course list; any
                // other item is sent as its own JSON.
                if (isSingleItem)
                {
                    itemCount = 1;
                    if (bookEntity.getCourseType().contains("package"))
                    {

                        response = ApiClient.get("/packages/" + bookEntity.getBookId() + "/courses", reqParams);
                        // Same session-error text checks as the cart path, since a 200 reply can
                        // still carry them as plain text.
                        if(response.getStatusCode() == 200 && !response.getBody().equals("Session time out")
                                && !response.getBody().equals("Auth token do not match")) {
                            JSONObject responseObject = new JSONObject(response.getBody());
                            JSONArray books = responseObject.getJSONArray("data");
                            JSONObject jsonObj = new JSONObject(bookEntity.getBookJsonObject());
                            jsonObj.put("courses", books);
                            items.put(jsonObj);
                            itemIds.put(bookEntity.getBookId());
                        }
                        else
                            return "false";
                    }
                    else
                    {
                        items.put(new JSONObject(bookEntity.getBookJsonObject()));
                        itemIds.put(bookEntity.getBookId());
                    }

                }
                else {
                    // The cart is read from CartDialogFragment's shared instance. An item with no
                    // JSON ends the task with "false" before any payment call.
                    for (ShoppingCartOrderEntity item : CartDialogFragment.getCart().getItems()) {
                        if (item.getItemJsonObject() != null && item.getItemJsonObject().length() > 0) {
                            if (item.getItemType().contains("package")) {

                                // Package contents are fetched differently by mode: outside
                                // package mode the package carries books and assessments, in
                                // package mode it carries its courses. Any failed fetch returns
                                // "false".
                                if (!session.isPackageMode()) {
                                    response = ApiClient.get("/packages/" + item.getItemId() + "/books", reqParams);
                                    if (response.getStatusCode() == 200 && !response.getBody().equals("Session time out")
                                            && !response.getBody().toString().equals("Auth token do not match")) {
                                        JSONObject responseObject = new JSONObject(response.getBody());
                                        JSONArray books = responseObject.getJSONArray("data");
                                        JSONObject jsonObj = new JSONObject(item.getItemJsonObject());
                                        jsonObj.put("books", books);

                                        //Fetch assessment details
                                        response = ApiClient.get("/packages/" + item.getItemId() + "/assessments", reqParams);
                                        if (response.getStatusCode() == 200) {
                                            responseObject = new JSONObject(response.getBody());
                                            JSONArray assessments = responseObject.getJSONArray("data");
                                            jsonObj.put("assessments", assessments);
                                            items.put(jsonObj);
                                            itemIds.put(item.getItemId());
                                            itemCount++;
                                        } else
                                            return "false";
                                    } else
                                        return "false";
                                } else {
                                    response = ApiClient.get("/packages/" + item.getItemId() + "/courses", reqParams);
                                    if (response.getStatusCode() == 200 && !response.getBody().equals("Session time out")
                                            && !response.getBody().equals("Auth token do not match")) {
                                        JSONObject responseObject = new JSONObject(response.getBody());
                                        JSONArray books = responseObject.getJSONArray("data");
                                        JSONObject jsonObj = new JSONObject(item.getItemJsonObject());
                                        jsonObj.put("courses", books);
                                        items.put(jsonObj);
                                        itemIds.put(item.getItemId());
                                        itemCount++;
                                    } else
                                        return "false";
                                }

                            } else {
                                items.put(new JSONObject(item.getItemJsonObject()));
                                itemIds.put(item.getItemId());
                                itemCount++;
                            }
                        } else {
                            return "false";
                        }
                    }
                }

                // Gateway description built from the first item's title; it is computed before the
                // body so a JSON error here skips the rest of the body.
                productInfo = buildProductInfo(items);
                jsonObject.put("userEmail", emailField.getText().toString());
                jsonObject.put("userPhone", phoneNumber);
                jsonObject.put("userName", nameField.getText().toString());
                jsonObject.put("ORDERID", orderId);

                // On a key not yet present, accumulate stores the array as-is, the same as put.
                jsonObject.accumulate("items", items);

                // Fixed initial values sent with every pretransaction; the real gateway outcome is
                // reported later by the payment screens.
                jsonObject.put("PAYMENTMODE", "NA");
                jsonObject.put("TXNID", "NA");
                jsonObject.put("RESPCODE", "123456");
                jsonObject.put("RESPMSG", "Initiated Payment");
                jsonObject.put("CHANNELID", "WAP");
                // A zero or negative amount, e.g. when credits exceed the total, is sent as 0.0.
                if (totalAmount > 0)
                {
                    jsonObject.put("TXNAMOUNT", totalAmount);
                }
                else
                {
                    jsonObject.put("TXNAMOUNT", 0.0);
                }
                jsonObject.put("paymentGateway", paymentGateway);

                String dateFormat = "yyyy-MM-dd hh:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                Date date = new Date();
                jsonObject.put("TXNDATE", sdf.format(date));
                jsonObject.put("orgId", appLevel.getOrgId());
                jsonObject.put("userId", appLevel.getAppUserId());
                jsonObject.put("isOrderProcessed", false);
                // Promo details go in only when promos are enabled and a code is held.
                // totalWOPromo carries totalAmount, clamped to "0.0" when not positive.
                if (promoEnabled && promoCode.length() > 0)
                {
                    jsonObject.put("promocode", promoCode);
                    jsonObject.put("promocodeId", promoCodeId);
                    jsonObject.put("promoDiscount", promoDiscount.toString());
                    jsonObject.put("totalWOPromo", totalAmount > 0 ? totalAmount.toString() : "0.0");
                }
                // Credits are reported only when they are in use and worth something, matching
                // what was subtracted from totalAmount.
                if (useCredits && creditsValue > 0) {
                    jsonObject.put("creditsUsed", creditsApplied);
                    jsonObject.put("creditsValue", creditsValue);
                }

                if (countryCode != null)
                {
                    jsonObject.put("countryCode", countryCode);
                }
                if (currencyCode != null)
                {
                    jsonObject.put("currencyCode", currencyCode);
                }
                // Affiliate data from the session is attached as affiliateCode. A lifelong
                // affiliate is always attached; any other type expires after its day count, 1 by
                // default.
                String affiliateJsonStr = session.getAffiliateData();
                if (!affiliateJsonStr.isEmpty())
                {
                    JSONObject affiliateJsonObj = new JSONObject(affiliateJsonStr);
                    if (affiliateJsonObj.has("type") && affiliateJsonObj.getString("type").equalsIgnoreCase("lifelong"))
                    {
                        String affiliateCode = affiliateJsonObj.getString("affCode");
                        jsonObject.put("affiliateCode", affiliateCode);
                    }
                    else
                    {
                        int days = affiliateJsonObj.optInt("days", 1);
                        long nowInMillis = System.currentTimeMillis();
                        long ts = affiliateJsonObj.getLong("timeStamp");
                        // Example: days 2 and a timestamp 50 hours old give diffHours 50, which is
                        // at least 48, so the stored data is cleared and no affiliate code is
                        // sent.
                        long diffHours = (nowInMillis - ts) / (60 * 60 * 1000);
                        if (diffHours >= 24 * days)
                        {
                            session.clearAffiliateData();
                        }
                        else
                        {
                            String affiliateCode = affiliateJsonObj.getString("affCode");
                            jsonObject.put("affiliateCode", affiliateCode);
                        }
                    }
                }

                // placeOfSupply is set by onNextClicked only for INR, so other currencies send no
                // state.
                if (placeOfSupply != null) {
                    jsonObject.put("placeOfSupply", placeOfSupply);
                    userData.put("gstState", placeOfSupply);
                }

                // GST details are sent only when the feature flag is on and the box is ticked;
                // onNextClicked has already checked that the three inputs are filled and the
                // number passes GstinValidator.
                if (session.isFeatureEnabled("invoiceUserGSTSupport") && gstinCheckBox.isChecked())
                {
                    JSONObject gstin = new JSONObject();
                    gstin.put("gstin", gstinNumberField.getText().toString());
                    gstin.put("gstcompany", gstinNameField.getText().toString());
                    gstin.put("gstaddress", gstinAddressField.getText().toString());
                    jsonObject.put("userGSTDetails", gstin.toString());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // The profile is updated first with the checkout inputs; the pretransaction is
                // attempted only if this call returns 200.
                userData.put("checkout", true);
                reqParams.put("userData", userData.toString());
                response = ApiClient.post("/users/" + appLevel.getAppUserId() + "/profile", reqParams);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (response.getStatusCode() == 200)
            {
                response = new ApiResponse("", AppUtils.DEFAULT_HEADERS);
                reqParams.clear();
                // allowSub is sent only for single-item purchases; a subscription also sends the
                // membership type and its recurring plan.
                if(isSingleItem)
                    reqParams.put("allowSub", "true");
                reqParams.put("transaction", jsonObject.toString());
                if(subscription!=null) {
                    reqParams.put("type", "membership");
                    reqParams.put("plan", subscription.getSubscriptionRecurPeriod());
                }
                // Requests the version 2 pretransaction behaviour on every call.
                reqParams.put("apiVersion", "2");
                try {
                    response = ApiClient.post("/pretransactions", reqParams);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                if (response.getStatusCode() == 200) {
                    try {
                        // A JSON body whose response flag is false carries a server message and
                        // yields "full". A non-JSON or unparseable 200 body is still treated as
                        // success.
                        if (response.getBody().contains("{"))
                        {
                            pretransactionJson = new JSONObject(response.getBody());
                            if (!pretransactionJson.getBoolean("response")) {
                                errorMessage = pretransactionJson.getString("message");
                                result = "full";
                                return result;
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    result = "true";
                }
                else if (response.getStatusCode() == 406)
                {
                    errorMessage = response.getBody();
                    return "406";
                }
                else if (response.getStatusCode() == 409)
                {
                    // A 409 reports a conflict without a server message; onPostExecute shows a
                    // generic error and the contact-support prompt.
                    return "conflict";
                }
                else {
                    result = "false";
                }
            }
            else
            {
                result = "false";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // The progress dialog is dismissed before any branch so every outcome, including
            // finishing the screen, leaves no dialog behind.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // The initiated-checkout event is sent for every result, failures included.
            trackFbInitiatedCheckout();
            switch (result) {
                case "true":
                    // A free-trial single item or a positive payable amount goes to a gateway
                    // screen; otherwise promo and credits have covered the whole price and the
                    // post-payment screen opens directly.
                    if ((isSingleItem && bookEntity.isFreeTrial())|| totalAmount > 0) {
                        String paymentType = "Payment Gateway";
                        // The label lists what paid: with credits and a promo it is "Coins,
                        // Payment Gateway, Promo code-CODE"; without a promo it becomes "Coins,
                        // Payment Gateway" or stays "Payment Gateway"; with a promo only it is
                        // "Payment Gateway, Promo code-CODE".
                        if (useCredits && creditsValue > 0 && promoApplied) {
                            paymentType = "Coins, Payment Gateway, Promo code-" + promoCode;
                        } else if (!promoApplied) {
                            if (useCredits && creditsValue > 0) {
                                paymentType = "Coins, Payment Gateway";
                            }
                        } else
                            paymentType = "Payment Gateway, Promo code-" + promoCode;

                        recordPurchaseInitiated(paymentType);
                        startPaymentActivity(productInfo, itemCount, itemIds);
                    } else {
                        // Nothing goes through a gateway here, so the label starts from "Coins"
                        // and names the promo code when one was applied.
                        String paymentType = "Coins";
                        if (useCredits && creditsValue > 0 && promoApplied) {
                            paymentType = "Coins, Promo code-" + promoCode;
                        } else if (promoApplied)
                            paymentType = "Promo code-" + promoCode;

                        recordPurchaseInitiated(paymentType);

                        String emailId = emailField.getText().toString();
                        String name = nameField.getText().toString();
                        String successMessage = appLevel.getLocalizedFormat(R.string.payment_success_msg2, "payment_success_msg2", currencySymbol);
                        // The extras mirror those given to gateway screens, with RESPONSE
                        // "success" and a localized success message, so the post-payment screen
                        // handles both paths alike.
                        Intent intent = new Intent(BillingDetailsActivity.this, PostPaymentActivity.class);
                        intent.putExtra("ORDER_ID", orderId);
                        intent.putExtra("RESPONSE", "success");
                        intent.putExtra("MESSAGE", successMessage);
                        intent.putExtra("PROMO_CODE", promoCode);
                        intent.putExtra("PROMO_CODE_ID", promoCodeId);
                        intent.putExtra("PROMO_DISCOUNT", promoDiscount);
                        intent.putExtra("ITEMS", analyticsItems);
                        String subTotal;
                        if (totalAmount > 0) {
                            intent.putExtra("TOTAL_PAYABLE_AMOUNT", totalAmount);
                            subTotal = currencySymbol + totalAmount;
                        } else {
                            intent.putExtra("TOTAL_PAYABLE_AMOUNT", 0.0);
                            subTotal = currencySymbol + "0";
                        }
                        intent.putExtra("SUB_TOTAL", subTotal);
                        intent.putExtra("EMAIL_ID", emailId);
                        intent.putExtra("FIRST_NAME", name);
                        intent.putExtra("PHONE_NUMBER", phoneNumber);
                        intent.putExtra("PAYMENT_GATEWAY", paymentGateway);
                        startActivity(intent);
                        // The checkout screen is closed so back from the post-payment screen does
                        // not return to it.
                        finish();
                    }
                    break;

                // A rejected pretransaction shows the server message, records it, and closes the
                // checkout.
                case "full":
                    Toast.makeText(BillingDetailsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    paymentMessage = errorMessage;
                    recordPurchaseInitiated(null);
                    finish();
                    break;

                // A 406 shows the server text and keeps the screen open so the learner can retry.
                case "406":
                    Toast.makeText(BillingDetailsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    paymentMessage = errorMessage;
                    recordPurchaseInitiated(null);
                    break;

                // A conflict shows a generic error and the contact-support prompt, and keeps the
                // screen open.
                case "conflict":
                    Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                    paymentMessage = appLevel.getLocalized(R.string.somethingwentwrong, "somethingwentwrong");
                    recordPurchaseInitiated(null);
                    AppUtils.showContactSupport(BillingDetailsActivity.this);
                    break;

                // Any other result, including "false" from a failed fetch or profile save, shows a
                // generic error and closes the screen without recording an analytics failure.
                default:
                    Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
            // Cleared after every outcome, so a later Pay press on the same screen sends no promo
            // fields unless a code is applied again.
            promoCode = "";
        }

        @Override
        protected void onPreExecute()
        {
            // Same shared-dialog pattern as the other tasks; a dialog still open from another task
            // keeps its message.
            if (progressDialog == null)
            {
                progressDialog = new ProgressDialog(BillingDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalized(R.string.initiating_payment, "initiating_payment"));
            }
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }
    }
    /**
     * Builds the gateway product text from the first item's title with every character other than
     * ASCII letters, digits and spaces removed, cut to 90 characters. Example: titles "C++
     * Basics!", "B", "C" give "C Basics + 2". A title that strips to blank gives "Online Course
     * Payment" with no count. An empty array makes getJSONObject(0) throw.
     */
    private String buildProductInfo(JSONArray items) throws JSONException
    {
        StringBuilder productInfoBuilder = new StringBuilder();
        JSONObject itemJson = items.getJSONObject(0);
        String productInfo = itemJson.getString("title").replaceAll("[^A-Za-z0-9 ]", "");
        if (productInfo.length() > 90)
        {
            productInfo = productInfo.substring(0, 90);
        }
        productInfoBuilder.append(productInfo);
        if (productInfoBuilder.toString().trim().isEmpty()) {
            productInfoBuilder.append("Online Course Payment");
        } else {
            if (items.length() > 1) {
                productInfoBuilder.append(" + " + (items.length() - 1));
            }
        }
        return productInfoBuilder.toString();
    }

    /**
     * Case-insensitive search of the state list resource. A state not in the list falls back to
     * index 0, the first entry.
     */
    private int findStateIndex(String state)
    {
        String[] states = getResources().getStringArray(R.array.state_list);
        for (byte stateIndex = 0; stateIndex < states.length; stateIndex++) {
            if (states[stateIndex].equalsIgnoreCase(state)) {
                return stateIndex;
            }
        }
        return 0;
    }

    /**
     * Shows or hides the three GST inputs to match the checkbox that was clicked.
     */
    private void toggleGstFields(View view) {
        int visibility = ((CheckBox) view).isChecked() ? View.VISIBLE : View.GONE;
        gstinNameField.setVisibility(visibility);
        gstinNumberField.setVisibility(visibility);
        gstinAddressField.setVisibility(visibility);
    }

    /**
     * Writes yyyy-MM-dd with zero padding. The picker's month is zero-based, so month 0 and day 5
     * become "-01-05".
     */
    private static void setDateText(EditText field, DatePicker datePicker, int year, int month, int dayOfMonth) {
        int displayMonth = month + 1;
        String monthText = displayMonth < 10 ? "0" + displayMonth : "" + displayMonth;
        String dayText = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
        field.setText(year + "-" + monthText + "-" + dayText);
    }

    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;

    /**
     * Opens the picker on today's date each time, whatever the field already holds, and writes the
     * chosen date back into that field.
     */
    private void showDatePicker(EditText dateField, View anchor) {
        Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(BillingDetailsActivity.this, (datePickerView, year, month, day) -> {
            setDateText(dateField, datePickerView, year, month, day);
        }, pickerYear, pickerMonth, pickerDay);
        picker.show();
    }

    /**
     * Adds or removes the credit value from totalAmount to match the checkbox. Example: 800 with
     * creditsValue 100 becomes 900 when unticked and 800 again when re-ticked; updateTotals then
     * refreshes the fee and payable line.
     */
    private void onCreditsToggled(View anchor) {
        useCredits = ((CheckBox) anchor).isChecked();
        if (useCredits) {
            totalAmount = totalAmount - creditsValue;
        } else {
            totalAmount = totalAmount + creditsValue;
        }
        updateTotals();
    }

    /**
     * Spaces are removed from the entered code before use. An empty code or no network shows a
     * toast and skips the redeem; otherwise the keyboard is hidden first.
     */
    private void onApplyCouponClicked(View anchor) {
        promoCode = couponEditText.getText().toString().replaceAll(" ", "");
        if (promoCode.length() > 0) {
            if (AppUtils.isNetworkAvailable(BillingDetailsActivity.this)) {
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) BillingDetailsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                applyPromoCode();
            } else {
                Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.nointernet, "nointernet"), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.enter_coupon_code, "enter_coupon_code"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the first page in order and stops at the first failure: gateway set,
     * recurring-capable gateway for a subscribed item, name, email, address and pin for physical
     * goods, phone, generated profile fields, state for INR, then GST details. Only when all pass
     * does it flip to the review page.
     */
    private void onNextClicked(View anchor) {
        if (paymentGateway == null || paymentGateway.isEmpty()) {
            AppUtils.showAlert(BillingDetailsActivity.this, appLevel.getLocalized(R.string.error, "error"), appLevel.getLocalized(R.string.pgmissing, "pgmissing"));
            return;
        }

        // A single item outside membership v1 can only be paid through one of the two gateway keys
        // tested here; any other shows an alert naming the support email.
        if (isSingleItem && !isMembershipV1 && !paymentGateway.equalsIgnoreCase("razorpay") && !paymentGateway.equalsIgnoreCase("stripe")) {
            AppUtils.showAlert(BillingDetailsActivity.this, appLevel.getLocalized(R.string.error, "error"), appLevel.getLocalizedFormat(R.string.recurring_pg_missing, "recurring_pg_missing", supportEmail));
            return;
        }
        if (nameField.getText().toString().isEmpty()) {
            focusView(nameField);
            return;
        }
        // For this gateway key the trimmed name must contain a space, i.e. at least two words.
        if (paymentGateway.equalsIgnoreCase("fedapay")
                && !nameField.getText().toString().trim().contains(" ")) {
            nameLayout.setError(appLevel.getLocalized(R.string.feda_pay_name_alert, "feda_pay_name_alert"));
            focusView(nameField);
            return;
        }
        String email = emailField.getText().toString();
        if (!AppUtils.isValidEmail(email))
        {
            emailLayout.setError(appLevel.getLocalized(R.string.valid_email_id_alert, "valid_email_id_alert"));
            focusView(emailField);
            return;
        }
        if (hasPhysicalGoods && addressField.getText().toString().isEmpty()) {
            focusView(addressField);
            return;
        }
        if (hasPhysicalGoods && pinCodeField.getText().toString().isEmpty()) {
            focusView(pinCodeField);
            return;
        }
        if (phoneVisible) {
            String mobileNo = phoneField.getText().toString();
            boolean isIndianPhone = mobileNo.startsWith("+91");
            // With the restriction on, a number starting with +91 must be 13 characters (prefix
            // plus 10 digits) and any other exactly 10.
            if ((restrictPhoneLength && ((isIndianPhone && mobileNo.length() != 13) || (!isIndianPhone && mobileNo.length() != 10)))) {
                Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.valid_10_digit_phone_number_alert, "valid_10_digit_phone_number_alert"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (phoneRequired && mobileNo.isEmpty())
            {
                Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.valid_phone_number_alert, "valid_phone_number_alert"), Toast.LENGTH_SHORT).show();
                return;
            }
            // The picker's dialing prefix is joined to the typed number here (an empty field stays
            // empty). The result is what goes to the profile, the transaction and the gateway.
            phoneNumber = mobileNo.isEmpty() ? "" : countryCodePicker.getSelectedCountryCodeWithPlus() + mobileNo;
        }
        try {
            // The phone is written to the profile only when it is shown, editable and non-empty.
            if (phoneVisible && phoneEditable && !phoneNumber.isEmpty()) {
                profileData.put("phone", phoneNumber);
                userData.put("phone", phoneNumber);
            }
            profileData.put("fname", nameField.getText().toString());
            userData.put("fname", nameField.getText().toString());
            if (hasPhysicalGoods) {
                profileData.put("deliveryAddress", addressField.getText().toString());
                userData.put("deliveryAddress", addressField.getText().toString());
                profileData.put("deliveryPinCode", pinCodeField.getText().toString());
                userData.put("deliveryPinCode", pinCodeField.getText().toString());
            }
            // Each checkout field other than phone is looked up by its key tag among the generated
            // views; filled values go into both profile copies and missing required ones are
            // collected by display name. Example: missing City and Post Code give ", City, Post
            // Code", and substring(1) leaves " City, Post Code" for the alert.
            if (hasProfileFields) {
                JSONArray fields = session.getProfile().getJSONArray("userProfileFields");
                String mand = "";
                for (byte fieldIndex = 0; fieldIndex < fields.length(); fieldIndex++)
                {
                    JSONObject field = fields.getJSONObject(fieldIndex);
                    String key = field.getString("key");
                    boolean required = field.optBoolean("isRequired", false);
                    if (field.optBoolean("isPartOfCheckout", false) && !key.equalsIgnoreCase("phone")) {
                        View view = innerContainer.findViewWithTag(key);
                        // A file field counts as filled when its name box has text or an upload is
                        // recorded; the stored value is the uploaded file name, not the displayed
                        // text.
                        if (view instanceof EditText && field.has("type") && field.getString("type").equalsIgnoreCase("file")) {
                            if (((EditText) view).getText().length() > 0 || uploadedFiles.containsKey(key)) {
                                profileData.put(key, uploadedFiles.get(key));
                                userData.put(key, uploadedFiles.get(key));
                            } else if (required) {
                                mand += ", " + field.getString("displayName");
                            }
                        } else if (view instanceof EditText) {
                            EditText editField = (EditText) view;
                            if (editField.getText().length() > 0) {
                                profileData.put(key, editField.getText());
                                userData.put(key, editField.getText());
                            } else if (required) {
                                mand += ", " + field.getString("displayName");
                            }
                        } else if (view instanceof Spinner) {
                            Spinner selector = (Spinner) view;
                            // A spinner still showing the option equal to the field's display name
                            // counts as no choice when the field is required; in every other case
                            // the shown option is saved.
                            if (required && selector.getSelectedItem().toString().equalsIgnoreCase(field.getString("displayName"))) {
                                mand += ", " + field.getString("displayName");
                            } else {
                                profileData.put(key, selector.getSelectedItem().toString());
                                userData.put(key, selector.getSelectedItem().toString());
                            }
                        } else if (view instanceof RadioGroup) {
                            RadioGroup choices = (RadioGroup) view;
                            RadioButton selected = choices.findViewById(choices.getCheckedRadioButtonId());
                            if (selected != null) {
                                profileData.put(key, selected.getText().toString());
                                userData.put(key, selected.getText().toString());
                            } else if (required) {
                                mand += ", " + field.getString("displayName");
                            }
                        }
                    }
                }
                if (mand.length() != 0) {
                    String alertMsg = appLevel.getLocalizedFormat(R.string.please_enter_post_parameter, "please_enter_post_parameter", mand.substring(1));
                    AppUtils.showAlert(BillingDetailsActivity.this, appLevel.getLocalized(R.string.error, "error"), alertMsg);
                    return;
                }
            }
            // INR checkouts must pick a state; the literal "*Select State" entry counts as none
            // chosen.
            if (currencyCode.equals("INR")) {
                if (stateSpinner.getSelectedItem().toString().equalsIgnoreCase("*Select State")) {
                    AppUtils.showAlert(BillingDetailsActivity.this, appLevel.getLocalized(R.string.error, "error"), appLevel.getLocalized(R.string.valid_state_alert, "valid_state_alert"));
                    return;
                } else {
                    placeOfSupply = stateSpinner.getSelectedItem().toString();
                    profileData.put("gstState", placeOfSupply);
                    userData.put("gstState", placeOfSupply);
                }
            }
            // The profile is saved locally here, before the GST checks below, so a GST error still
            // leaves the entered details stored.
            session.saveProfile(profileData.toString());
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }

        // GST inputs are checked in order: number present, company name, address, then the
        // number's format.
        if (session.isFeatureEnabled("invoiceUserGSTSupport") && gstinCheckBox.isChecked()) {
            if (gstinNumberField.getText().toString().isEmpty()) {
                Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.valid_gstin_alert, "valid_gstin_alert"), Toast.LENGTH_SHORT).show();
                return;
            } else if (gstinNameField.getText().toString().isEmpty()) {
                Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.valid_company_name_alert, "valid_company_name_alert"), Toast.LENGTH_SHORT).show();
                return;
            } else if (gstinAddressField.getText().toString().isEmpty()) {
                Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.valid_company_address_alert, "valid_company_address_alert"), Toast.LENGTH_SHORT).show();
                return;
            } else if (!GstinValidator.isValid(gstinNumberField.getText().toString())) {
                Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.valid_gstin_alert, "valid_gstin_alert"), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(
                    appLevel.getLocalized(R.string.makepayment, "makepayment"));
        }
        // Marks the review page as shown so back returns to the form instead of leaving.
        inReview = true;
        viewFlipper.setInAnimation(BillingDetailsActivity.this, R.anim.slide_in_right);
        viewFlipper.setOutAnimation(BillingDetailsActivity.this, R.anim.slide_out_left);
        viewFlipper.showNext();
        // The add-to-cart event fires once per screen even when the learner flips back and forth.
        if (!paymentStarted) {
            paymentStarted = true;
            trackAddToCart();
        }
    }

    /**
     * A fresh order id is made for every press. If phone is required but onNextClicked left it
     * empty, the picker prefix and typed digits are joined here instead.
     */
    private void onPayClicked(View anchor)
    {
        orderId = AppUtils.generateOrderId();
        if(phoneRequired && phoneVisible) {
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                String code = countryCodePicker.getSelectedCountryCodeWithPlus();
                String num = phoneField.getText().toString();
                phoneNumber = code + num;
            }
        }
        new PaymentInitTask().execute();
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Live check for the address box; a blank or whitespace-only value shows an error and moves
     * focus back.
     */
    private boolean validateAddress() {
        if (addressField.getText().toString().trim().isEmpty()) {
            addressLayout.setError(appLevel.getLocalized(R.string.valid_address_alert, "valid_address_alert"));
            focusView(addressField);
            return false;
        } else {
            addressLayout.setError(null);
            addressLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only checks for blank input; the stricter format check is done by AppUtils.isValidEmail in
     * onNextClicked.
     */
    private boolean validateEmail()
    {
        if (emailField.getText().toString().trim().isEmpty())
        {
            emailLayout.setError(appLevel.getLocalized(R.string.valid_email_id_alert, "valid_email_id_alert"));
            focusView(emailField);
            return false;
        }
        else
        {
            emailLayout.setError(null);
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Clears the error and disables the error area once a non-blank name is typed, so the layout
     * does not keep the error space.
     */
    private boolean validateName()
    {
        if (nameField.getText().toString().trim().isEmpty())
        {
            nameLayout.setError(appLevel.getLocalized(R.string.valid_name_alert, "valid_name_alert"));
            focusView(nameField);
            return false;
        }
        else
        {
            nameLayout.setError(null);
            nameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Shows a toast on blank input and does not set a layout error, since the phone box has no
     * TextInputLayout here.
     */
    private boolean validatePhone()
    {
        if (phoneField.getText().toString().trim().isEmpty())
        {
            Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.valid_phone_number_alert, "valid_phone_number_alert"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The pin must be exactly six characters; any other length shows the pin error.
     */
    private boolean validatePin() {
        if (pinCodeField.getText().toString().length() != 6) {
            pinLayout.setError(appLevel.getLocalized(R.string.valid_pin_code_alert, "valid_pin_code_alert"));
            focusView(pinCodeField);
            return false;
        } else {
            pinLayout.setError(null);
            pinLayout.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Re-validates a single input after every edit; the watched view's id picks the validator.
     */
    private class FieldWatcher implements TextWatcher {

        private final View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.first_name:
                    validateName();
                    break;
                case R.id.billing_email:
                    validateEmail();
                    break;
                case R.id.address:
                    validateAddress();
                    break;
                case R.id.pin_code:
                    validatePin();
                    break;
                case R.id.phone_number:
                    validatePhone();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the add-to-cart events with the cart's item ids from the shared cart, valued at the
     * current totalAmount, plus the AnalyticsManager event with the profile and state context.
     */
    public void trackAddToCart() {

        JSONArray cart = new JSONArray();
        for (ShoppingCartOrderEntity item : CartDialogFragment.getCart().getItems())
            cart.put(item.getItemId());
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", cart.toString());
        parameters.putString("fb_content_type", "Product");
        parameters.putString("fb_currency", currencyCode);
        logger.logEvent("fb_mobile_add_to_cart", totalAmount, parameters);
        AnalyticsManager.INSTANCE.trackAddToCart(
                hasProfileFields,
                placeOfSupply,
                subscription,
                analyticsItems,
                String.valueOf(totalAmount),
                itemKey);
    }

    /**
     * Recomputes the gateway charge and the payable line. Example: totalAmount 750 and a fee 15
     * show 765 with a fee row; a total of zero or less shows "0" and hides the fee, even if a fee
     * was computed.
     */
    private void updateTotals() {
        try {
            internetHandlingFee = computeGatewayCharges();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (internetHandlingFee > 0) {
            if (totalAmount > 0) {
                totalPayableAmountText.setText(new StringBuilder().append(currencySymbol).append(AppUtils.formatAmount(totalAmount + internetHandlingFee)).toString());
                handlingFeeText.setText(currencySymbol + AppUtils.formatAmount(internetHandlingFee));
                handlingFeeLayout.setVisibility(View.VISIBLE);
                // The cart amount row is shown too, so the learner sees the base next to the added
                // fee.
                totalAmountText.setText(currencySymbol + AppUtils.formatAmount(cartAmount));
                totalAmountLayout.setVisibility(View.VISIBLE);
            } else {
                totalPayableAmountText.setText(new StringBuilder().append(currencySymbol).append("0").toString());
                handlingFeeLayout.setVisibility(View.GONE);
            }
        } else {
            handlingFeeLayout.setVisibility(View.GONE);
            totalPayableAmountText.setText(totalAmount > 0 ?
                    currencySymbol + AppUtils.formatAmount(totalAmount) : currencySymbol + "0");
        }
    }

    /**
     * Maps the gateway key to its payment screen and hands over order, buyer, amount and item
     * details. An unknown key shows an unsupported-gateway alert and opens nothing; a null or
     * empty key opens nothing without an alert.
     */
    private void startPaymentActivity(String productInfo, int itemCount, JSONArray itemIds) {
        String emailId = emailField.getText().toString();
        String name = nameField.getText().toString();
        Intent paymentIntent = null;
        if (paymentGateway != null && paymentGateway.length() > 0)
        {
            if (paymentGateway.equals("payumoney") || paymentGateway.equalsIgnoreCase("payubiz"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, PayuActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("payuza"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, PayuZaActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("razorpay"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, RazorPayActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("cashfree"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, CashfreeActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("paytm"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, PaytmActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("instamojo"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, InstamojoPayActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("paypal"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, PayPalActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("traknpay"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, TrackAndPayActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("paystack"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, PayStackActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("stripe"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, StripeActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("xendit"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, XenditActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("shurjopay"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, ShurjoPayActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("esewa"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, EsevaActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("fedapay"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, FedaPayActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("sslcommerz"))
            {
                paymentIntent = new Intent(BillingDetailsActivity.this, SslCommerzActivity.class);
            }
            else if (paymentGateway.equalsIgnoreCase("ccavenue") ||
                    paymentGateway.equalsIgnoreCase("ccavenueuae"))
            {
                // Both keys share one screen, which also gets the session country code when known.
                paymentIntent = new Intent(BillingDetailsActivity.this, CcAvenueActivity.class);
                if (countryCode != null)
                {
                    paymentIntent.putExtra("COUNTRY_CODE", countryCode);
                }
            }
            else
            {
                AppUtils.showAlert(BillingDetailsActivity.this, appLevel.getLocalized(R.string.error, "error"), appLevel.getLocalized(R.string.payment_gateway_support_alert, "payment_gateway_support_alert"));
                return;
            }
        }

        if (paymentIntent != null)
        {
            paymentIntent.putExtra("ORDER_ID", orderId);
            paymentIntent.putExtra("EMAIL_ID", emailId);
            paymentIntent.putExtra("NAME", name);
            paymentIntent.putExtra("PHONE_NUMBER", phoneNumber);
            paymentIntent.putExtra("PROMO_CODE", promoCode);
            paymentIntent.putExtra("PROMO_CODE_ID", promoCodeId);
            // totalAmount is passed without the handling fee; the fee travels separately as
            // PG_CHARGES only when charges apply and are positive.
            paymentIntent.putExtra("TOTAL_PAYABLE_AMOUNT", totalAmount);
            paymentIntent.putExtra("PROMO_DISCOUNT", promoDiscount);
            paymentIntent.putExtra("CURRENCY_SYMBOL", currencySymbol);
            paymentIntent.putExtra("currency_code", currencyCode);
            paymentIntent.putExtra("ITEM_COUNT", itemCount);
            paymentIntent.putExtra("ITEM_IDS", itemIds.toString());
            paymentIntent.putExtra("ITEMS", analyticsItems);
            paymentIntent.putExtra("PRODUCT_INFO", productInfo);
            paymentIntent.putExtra(IntentKeys.INSTANCE.getSubscriptionKey(), subscription);
            if(placeOfSupply != null) {
                paymentIntent.putExtra("STATE", placeOfSupply);
            }
            // Subscription payment is allowed for a single item only when it is not a membership
            // v1 purchase, matching the gateway check in onNextClicked.
            if(isSingleItem && !isMembershipV1)
                paymentIntent.putExtra("ALLOW_SUB", true);
            if (hasPgCharges && internetHandlingFee > 0)
            {
                paymentIntent.putExtra("PG_CHARGES", internetHandlingFee);
            }
            startActivity(paymentIntent);
        }
    }

    /**
     * Replaces any existing input filters on the phone box with a single 10-character length cap.
     */
    public void limitPhoneLength()
    {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(10);
        phoneField.setFilters(FilterArray);
    }

    private void onImagePickClick(String field, ImageView targetView, View view)
    {
        launchImagePicker(field, targetView);
    }

    /**
     * Resolves the picked image to a file path through the MediaStore DATA column, decodes it
     * scaled down toward 120 by 120, and uploads it for the remembered field. Any RESULT_OK result
     * that yields no bitmap shows the unsupported-file toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK)
        {
            Bitmap selectedImage = null;
            if(data.getData() != null)//Picked from gallery
            {
                Uri profileImageUri = data.getData();
                String filePath = "";
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(profileImageUri, filePathColumn, null, null, null);
                if (cursor != null)
                {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex >= 0 && cursor.moveToFirst())
                        filePath = cursor.getString(columnIndex);
                    cursor.close();
                    if (filePath != null && filePath.length() > 0) {
                        String imageName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode reads only the image size, which calculateSampleSize
                        // needs to choose a scale before the full decode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        int sampleSize = AppUtils.calculateSampleSize(options, 120, 120);
                        // The sample size is capped at 8, so the image is never decoded smaller
                        // than one eighth of its size on each side; the decoder rounds sizes down
                        // to powers of two.
                        if(sampleSize > 8){
                            sampleSize = 8;
                        }
                        options.inSampleSize = sampleSize;
                        options.inJustDecodeBounds = false;

                        selectedImage = BitmapFactory.decodeFile(filePath, options);
                        String mimeType = getContentResolver().getType(data.getData());

                        // The upload happens only if a field key was stored by launchImagePicker;
                        // the bitmap is re-encoded at quality 100.
                        if(selectedImage != null && !imageName.isEmpty()){
                            if(tempUploadField != null && tempUploadField.length() > 0)
                            {
                                byte[] imageBytes = AppUtils.bitmapToBytes(selectedImage, 100);
                                uploadFile(tempUploadField, imageName, mimeType, imageBytes);
                            }
                        }
                    }
                }
            }
            if(selectedImage == null)
            {
                Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.unsupported_file_alert, "unsupported_file_alert"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads the picked image for one profile field, then records the returned file name, puts
     * the local file name in the field's box, and loads the preview through Glide with session
     * parameters added to the query.
     */
    public void uploadFile(String field, String filename, String contentType, final byte[] fileData)
    {
        new AsyncTask<Void, Void, String>()
        {
            String uploadedFileUrl;

            @Override
            protected String doInBackground(Void... params)
            {
                String result = "false";
                try
                {
                    HashMap<String,String> reqParams = new HashMap<>();
                    // The field key is part of the upload path; the body carries the bytes, file
                    // name and content type.
                    ApiResponse apiResponse = ApiClient.upload("/users/" + field + "/uploadField", reqParams, fileData, filename, contentType);

                    if (apiResponse.getStatusCode() == 200)
                    {
                        JSONObject jsonObject = new JSONObject(apiResponse.getBody());
                        uploadedFileUrl = jsonObject.getString("fileName");
                        result = "true";
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    result = "false";
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (!result.equalsIgnoreCase("true"))
                {
                    Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Recording the name here is what lets onNextClicked count a required file
                    // field as filled.
                    uploadedFiles.put(field, uploadedFileUrl);
                    ((EditText)innerContainer.findViewWithTag(field)).setText(filename);
                    // Without a preview view there is nothing to load, so it stops after recording
                    // the upload.
                    if (tempImageView == null)
                    {
                        return;
                    }
                    // The session parameters join with "&" when the name already has a "?v="
                    // query, otherwise they start one with "?".
                    if(uploadedFileUrl.contains("?v="))
                    {
                        uploadedFileUrl =  uploadedFileUrl + "&authToken=" + appLevel.getAuthToken() + "&userId=" + appLevel.getAppUserId() + "&orgId=" + appLevel.getOrgId() + "&mobile=" + "mobile";
                    }
                    else
                    {
                        uploadedFileUrl = uploadedFileUrl + "?authToken=" + appLevel.getAuthToken() + "&userId=" + appLevel.getAppUserId() + "&orgId=" + appLevel.getOrgId() + "&mobile=" + "mobile";
                    }
                    String url = "https://files.example/readerapi/profile/images/" + uploadedFileUrl;
                    imageLoader.load(url).transition(DrawableTransitionOptions.withCrossFade()).override(Target.SIZE_ORIGINAL).into(tempImageView);
                    tempImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null)  {
                    progressDialog = new ProgressDialog(BillingDetailsActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(appLevel.getLocalized(R.string.updating, "updating"));
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the field and preview for onActivityResult, then opens an image chooser. From Android
     * M on, a missing storage permission is requested first and the chooser is not opened in that
     * call.
     */
    private void launchImagePicker(String field, ImageView selectedImageView)
    {
        Intent intent;
        tempUploadField = field;
        tempImageView = selectedImageView;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            intent = new Intent();
        } else {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!AppUtils.hasPermissions(BillingDetailsActivity.this, permissions)) {
                ActivityCompat.requestPermissions(BillingDetailsActivity.this, permissions, STORAGE_PERMISSION_CODE);
                return;
            } else {
                intent = new Intent();
            }
        }
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        this.startActivityForResult(Intent.createChooser(intent, appLevel.getLocalized(R.string.select_image, "select_image")), SELECT_EVENT_IMAGE);
    }

    /**
     * Loads the promo codes and credits that apply to the cart. Both requests share the same
     * parameters: cart JSON, cart amount, currency and optional country code.
     */
    private class PromoLoadTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... voids)
        {
            ApiResponse apiResponse = new ApiResponse("", AppUtils.DEFAULT_HEADERS);
            Map<String, String> params = new HashMap<>();
            JSONArray cart = new JSONArray();
            try
            {
                for (ShoppingCartOrderEntity item : CartDialogFragment.getCart().getItems())
                {
                    // An item without JSON ends the task with "false" before any request, so no
                    // promo list or credits are shown.
                    if (item.getItemJsonObject() != null && item.getItemJsonObject().length() > 0)
                    {
                        cart.put(new JSONObject(item.getItemJsonObject()));
                    }
                    else
                    {
                        return "false";
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            params.put("amount", cartAmount.toString());
            params.put("currencyCode", currencyCode);
            if (countryCode != null)
            {
                params.put("countryCode", countryCode);
            }
            params.put("items", cart.toString());
            try
            {
                apiResponse = ApiClient.get("promocodes/applicable/get", params);
                // Codes are listed only when promos are enabled, although the request is still
                // made when they are off.
                if (apiResponse.getStatusCode() == 200 && promoEnabled)
                {
                    JSONArray jsonArray = new JSONArray(apiResponse.getBody());
                    for (byte promoIndex = 0; promoIndex < jsonArray.length(); promoIndex++)
                    {
                        JSONObject promoObj = jsonArray.getJSONObject(promoIndex);
                        PromoCodesEntity promo = new PromoCodesEntity();
                        promo.setId(promoObj.getString("_id"));
                        promo.setCode(promoObj.getString("code"));
                        promo.setDescription(promoObj.optString("description", ""));
                        promoCodes.add(promo);
                    }
                }
                // The credits lookup runs whatever the promo reply was; only its status decides
                // the task result.
                apiResponse = ApiClient.get("transactions/credits/applicable/get", params);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (apiResponse.getStatusCode() == 200)
            {
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.getBody());
                    creditsApplied = jsonObject.optLong("creditsApplicable", 0);
                    creditsValue = jsonObject.optDouble("creditsValue", 0);
                    monetaryValue = jsonObject.optString("monetaryValue", "1");
                    if (jsonObject.has("afterCreditCartItems")) {
                        afterCreditCartItems = jsonObject.getJSONArray("afterCreditCartItems");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "false";
                }
                return "true";
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            billingProgress.setVisibility(View.GONE);
            // The promo list and its prompt appear only when at least one code was loaded.
            if (promoCodes.size() > 0)
            {
                PromoAdapter adapter = new PromoAdapter();
                LinearLayoutManager layoutManager = new LinearLayoutManager(BillingDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
                promoCodesRecycler.setLayoutManager(layoutManager);
                promoCodesRecycler.setAdapter(adapter);
                promoCodesRecycler.setVisibility(View.VISIBLE);
                promoMessageText.setText(appLevel.getLocalized(R.string.select_a_promo_code, "select_a_promo_code"));
                promoMessageText.setVisibility(View.VISIBLE);
            }
            else
            {
                promoCodesRecycler.setVisibility(View.GONE);
                promoMessageText.setText("");
                promoMessageText.setVisibility(View.GONE);
            }
            if (result.equals("true"))
            {
                // Applying credits here subtracts them from totalAmount and ticks the box,
                // matching the state onCreditsToggled expects.
                if (creditsValue > 0)
                {
                    useCredits = true;
                    totalAmount = totalAmount - creditsValue;
                    creditsAmountText.setText(currencySymbol + creditsValue);
                    creditsCheckBox.setChecked(true);
                    creditsLabel.setText(appLevel.getLocalizedFormat(R.string.credits_applicable, "credits_applicable", creditsApplied, walletName));
                    creditsContainer.setVisibility(View.VISIBLE);
                    creditsRemarkText.setText(appLevel.getLocalizedFormat(R.string.credit_remark, "credit_remark", walletName, currencySymbol, monetaryValue));
                    creditsRemarkText.setVisibility(View.VISIBLE);
                    totalAmountText.setText(currencySymbol + AppUtils.formatAmount(cartAmount));
                    updateTotals();
                    totalAmountLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    useCredits = false;
                    creditsContainer.setVisibility(View.GONE);
                    creditsRemarkText.setVisibility(View.GONE);
                    // Without credits the fee only needs recomputing when some item carries
                    // learner charges.
                    if (hasPgCharges) {
                        updateTotals();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            billingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the review page, back returns to the form and resets the title. On the form, a logged-in
     * user is first sent to home at their current tab, then the default back runs.
     */
    @Override
    public void onBackPressed()
    {
        if(inReview){
            inReview = false;
            if (getSupportActionBar() != null){
                getSupportActionBar().setTitle(appLevel.getLocalized(R.string.checkout_confirm_detail, "checkout_confirm_detail"));
            }
            viewFlipper.setInAnimation(BillingDetailsActivity.this, android.R.anim.slide_in_left);
            viewFlipper.setOutAnimation(BillingDetailsActivity.this, android.R.anim.slide_out_right);
            viewFlipper.showPrevious();
        } else {
            if (AppUtils.isLoggedIn(BillingDetailsActivity.this)) {
                Intent intent = new Intent(BillingDetailsActivity.this, HomeActivity.class);
                intent.putExtra("GO_TO_TAB", AppUtils.getTabIndex(BillingDetailsActivity.this));
                startActivity(intent);
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds the whole first page: screen flags and toolbar, amounts and analytics items from the
     * single item or the cart, gateway and promo settings, dynamic profile inputs, phone and state
     * setup, and finally the click handlers. The cart path ends by starting PromoLoadTask.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        // FLAG_SECURE blocks screenshots and recent-app previews of the checkout when the app
        // requires it.
        if (appLevel.isSecureScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_billing_details2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(appLevel.getLocalized(R.string.checkout_confirm_detail, "checkout_confirm_detail"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        session = SessionManager.getInstance(BillingDetailsActivity.this);
        imageLoader = Glide.with(BillingDetailsActivity.this);

        currencySymbol = session.getCurrencySymbol();
        if (currencySymbol.isEmpty()) {
            currencySymbol = getString(R.string.currency_symbol);
        }
        walletName = session.getWalletName();
        currencyCode = session.getCurrencyCode();
        if (getIntent().hasExtra("ITEM")) {
            isSingleItem = true;
            isMembershipV1 = getIntent().getBooleanExtra("mem_v1", false);
            bookEntity = (BookEntity) getIntent().getSerializableExtra("ITEM");
            subscription = getIntent().getParcelableExtra(IntentKeys.INSTANCE.getSubscriptionKey());
            itemKey = getIntent().getStringExtra(IntentKeys.INSTANCE.getItemKey());
            // With an item key present, the currency code and symbol come from the intent,
            // overriding the session values.
            if (itemKey != null && !itemKey.isEmpty())
            {
                currencyCode = getIntent().getStringExtra("currency_code");
                currencySymbol = getIntent().getStringExtra("CURRENCY_SYMBOL");
            }
        }
        // In course mode a subscription uses the gateway from the intent and other purchases use
        // the session default; outside course mode it comes from the profile.
        if (session.isCourseMode())
        {
            if (subscription != null)
            {
                paymentGateway = getIntent().getStringExtra("PAYMENT_GATEWAY");
            }
            else
            {
                paymentGateway = session.getDefaultGateway();
            }
        }
        else
        {
            paymentGateway = session.getProfileString("paymentGateway");
        }
        if (isSingleItem)
        {
            promoEnabled = false;
        }
        else
        {
            promoEnabled = session.isFeatureEnabled("promoCodeSupport");
        }

        LinearLayout phoneContainer = (LinearLayout) findViewById(R.id.phone_number_container);
        handlingFeeLayout = (LinearLayout) findViewById(R.id.ll_internet_handling_fee);
        handlingFeeText = (TextView) findViewById(R.id.tv_internet_handling_fee);

        countryCodePicker = (CountryCodePicker) findViewById(R.id.ccp);
        dummyView = findViewById(R.id.dummy_view);
        emailField = (EditText) findViewById(R.id.billing_email);
        nameField = (EditText) findViewById(R.id.first_name);
        addressField = (EditText) findViewById(R.id.address);
        pinCodeField = (EditText) findViewById(R.id.pin_code);
        couponEditText = (EditText) findViewById(R.id.discount_coupon_editText);
        Button discountCouponButton = (Button) findViewById(R.id.apply_discount_coupon_button);
        totalAmountText = (TextView) findViewById(R.id.total_amount_text);
        offerAmountText = (TextView) findViewById(R.id.offer_amount_text);
        totalPayableAmountText = (TextView) findViewById(R.id.total_payable_amount_text);
        promoMessageText = (TextView) findViewById(R.id.promo_code_message);
        TextView instructionLabel = (TextView) findViewById(R.id.instruction_label);
        totalAmountLayout = (LinearLayout) findViewById(R.id.total_amount_layout);
        offerAmountLayout = (LinearLayout) findViewById(R.id.offer_amount_layout);
        promoCodeLayout = (LinearLayout) findViewById(R.id.promocode_layout);
        phoneField = (EditText) findViewById(R.id.phone_number);
        LinearLayout gstinLayout = (LinearLayout) findViewById(R.id.gstin_layout);
        innerContainer = (LinearLayout) findViewById(R.id.inner_container);
        LinearLayout addressContainer = (LinearLayout) findViewById(R.id.address_container);
        creditsContainer = (LinearLayout) findViewById(R.id.credits_container);
        creditsAmountText = (TextView) findViewById(R.id.credits_amount);
        creditsLabel = (TextView) findViewById(R.id.credits_label);
        creditsCheckBox = (CheckBox) findViewById(R.id.credits_checkbox);
        gstinNameField = (EditText) findViewById(R.id.gstin_name);
        gstinNumberField = (EditText) findViewById(R.id.gstin_number);
        gstinAddressField = (EditText) findViewById(R.id.gstin_address);
        creditsRemarkText = (TextView) findViewById(R.id.credits_remarks);


        LinearLayout statesContainer = (LinearLayout) findViewById(R.id.states_list_container);
        stateSpinner = (Spinner) findViewById(R.id.state_spinner);

        Button btnPayment = (Button) findViewById(R.id.payment_button);
        gstinCheckBox = (CheckBox) findViewById(R.id.gstin_checkbox);
        promoCodesRecycler = (RecyclerView) findViewById(R.id.promo_codes_recycler_view);
        billingProgress = (ProgressBar) findViewById(R.id.billing_progress);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        Button btnNext=findViewById(R.id.next_button);

        emailLayout = (TextInputLayout) findViewById(R.id.input_layout_billing_email);
        nameLayout = (TextInputLayout) findViewById(R.id.input_layout_first_name);
        addressLayout = (TextInputLayout) findViewById(R.id.input_layout_address);
        pinLayout = (TextInputLayout) findViewById(R.id.input_layout_pin_code);
        TextView offerLabel = (TextView) findViewById(R.id.offer_discount_label);
        TextView payableLabel = (TextView) findViewById(R.id.payable_amount);
        TextView totalLabel = (TextView) findViewById(R.id.total_amount_label);
        payableLabel.setText(appLevel.getLocalized(R.string.payableamount, "payableamount"));
        totalLabel.setText(appLevel.getLocalized(R.string.cartamount, "cartamount"));
        btnPayment.setText(appLevel.getLocalized(R.string.checkout_proceed_payment, "checkout_proceed_payment"));
        btnNext.setText(appLevel.getLocalized(R.string.next, "next"));
        couponEditText.setHint(appLevel.getLocalized(R.string.checkout_have_code, "checkout_have_code"));
        nameField.setHint(appLevel.getLocalized(R.string.name, "name"));
        emailField.setHint(appLevel.getLocalized(R.string.email, "email"));
        addressField.setHint(appLevel.getLocalized(R.string.address, "address"));
        pinCodeField.setHint(appLevel.getLocalized(R.string.pincode, "pincode"));
        discountCouponButton.setText(appLevel.getLocalized(R.string.apply, "apply"));
        gstinNameField.setText(appLevel.getLocalized(R.string.gstin_name, "gstin_name"));
        gstinNumberField.setText(appLevel.getLocalized(R.string.gstin_number, "gstin_number"));
        gstinAddressField.setText(appLevel.getLocalized(R.string.gstin_address, "gstin_address"));
        offerLabel.setText(appLevel.getLocalized(R.string.offerdiscount, "offerdiscount"));
        // Live validation is attached to name, email, address and pin only.
        emailField.addTextChangedListener(new FieldWatcher(emailField));
        nameField.addTextChangedListener(new FieldWatcher(nameField));
        addressField.addTextChangedListener(new FieldWatcher(addressField));
        pinCodeField.addTextChangedListener(new FieldWatcher(pinCodeField));

        if (session.isFeatureEnabled("invoiceUserGSTSupport")) {
            gstinLayout.setVisibility(View.VISIBLE);
            gstinCheckBox.setOnClickListener(view -> toggleGstFields(view));
        } else {
            gstinLayout.setVisibility(View.GONE);
        }
        boolean showError = false;
        NumberFormat format = NumberFormat.getInstance();
        if (isSingleItem)
        {
            hasPhysicalGoods = false;
            try
            {
                // A free trial adds no price, so totalAmount holds only a setup fee if one exists;
                // cartAmount copies the result.
                if (!bookEntity.isFreeTrial())
                {
                    Number total = format.parse(bookEntity.getPrice());
                    Objects.requireNonNull(total);
                    totalAmount = total.doubleValue();
                }
                boolean hasSetupFee = false;
                if (bookEntity.getSetupFee() != null)
                {
                    Number setupFee = format.parse(bookEntity.getSetupFee());
                    Objects.requireNonNull(setupFee);
                    totalAmount = totalAmount + setupFee.doubleValue();
                    hasSetupFee = true;
                }
                cartAmount = totalAmount;
                Bundle item = new Bundle();
                item.putString("item_id", bookEntity.getBookId());
                item.putString("item_name", bookEntity.getTitle());
                item.putString("item_category", bookEntity.getCategory());
                item.putDouble("price", totalAmount);
                item.putString("currency", currencyCode);
                item.putInt("quantity", 1);
                if (hasSetupFee)
                {
                    item.putString("setupFee", bookEntity.getSetupFee());
                }
                analyticsItems.add(item);
                JSONObject analyticsItem = new JSONObject();
                analyticsItem.put("courseId", bookEntity.getBookId());
                analyticsItem.put("courseName", bookEntity.getTitle());
                analyticsItem.put("discount", AppUtils.calculateDiscount(bookEntity.getMrp(), bookEntity.getPrice()));
                analyticsItem.put("value", String.valueOf(totalAmount));
                if (hasSetupFee)
                {
                    analyticsItem.put("setupFee", bookEntity.getSetupFee());
                }
                if (bookEntity.getCourseType().equalsIgnoreCase("package"))
                {
                    analyticsItem.put("type", "package");
                }
                else
                {
                    analyticsItem.put("type", "course");
                }
                analyticsItemsJson.put(analyticsItem);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                showError = true;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            cartManager = CartDialogFragment.getCart();
            if (cartManager.getItems().size() <= 0)
            {
                showError = true;
            }
            else
            {
                for (ShoppingCartOrderEntity item : cartManager.getItems())
                {
                    // Once any item has physical goods the flag stays true for the whole cart.
                    if (!hasPhysicalGoods) {
                        hasPhysicalGoods = item.isHasPhysicalGoods();
                    }
                    if (!hasPgCharges && item.getItemJsonObject() != null && item.getItemJsonObject().contains("pgChargesLearnerPercent"))
                    {
                        hasPgCharges = true;
                    }
                    try
                    {
                        // Subtotals are parsed with the default-locale NumberFormat; an item that
                        // fails to parse is skipped for both the total and analytics.
                        Number subtotal = format.parse(item.getSubTotal());
                        Objects.requireNonNull(subtotal);
                        totalAmount = totalAmount + subtotal.doubleValue();
                        Bundle itemData = new Bundle();
                        itemData.putString("item_id", item.getItemId());
                        itemData.putString("item_name", item.getItemName());
                        itemData.putString("item_category", item.getCategory());
                        Number price = format.parse(item.getSubTotal());
                        Objects.requireNonNull(price);
                        itemData.putDouble("price", price.doubleValue());
                        itemData.putString("currency", currencyCode);
                        itemData.putInt("quantity", 1);
                        analyticsItems.add(itemData);
                        JSONObject analyticsItem = new JSONObject();
                        analyticsItem.put("courseId", item.getItemId());
                        analyticsItem.put("courseName", item.getItemName());
                        analyticsItem.put("value", item.getSubTotal());
                        analyticsItem.put("discount", AppUtils.calculateDiscount(item.getMrp(), item.getSubTotal()));
                        if (item.getItemType().contains("package"))  {
                            analyticsItem.put("type", "package");
                        } else {
                            analyticsItem.put("type", "course");
                        }
                        analyticsItemsJson.put(analyticsItem);
                    }
                    catch (ParseException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                // cartAmount is fixed as the pre-discount base for later ratios and displays.
                cartAmount = totalAmount;
            }
        }

        if (showError)
        {
            Toast.makeText(BillingDetailsActivity.this, appLevel.getLocalized(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
            finish();
        }

        // The begin-checkout step is recorded here only when no item key came with the intent.
        if (TextUtils.isEmpty(itemKey)) {
            AnalyticsManager.INSTANCE.trackCheckout(analyticsItems,
                    currencyCode,
                    String.valueOf(totalAmount),
                    null,
                    null,
                    null,
                    null,
                    AnalyticsManager.Source.INSTANCE.getCheckoutStep(), null);
        }

        Bundle bundle = new Bundle();
        bundle.putString("currency", currencyCode);
        bundle.putParcelableArrayList("items", analyticsItems);
        bundle.putDouble("value", totalAmount);
        EventTracker.track(BillingDetailsActivity.this, bundle, "begin_checkout");
        if (appLevel.isAnalyticsEnabled())
        {
            Analytics.with(BillingDetailsActivity.this).track("begin_checkout",
                    new Properties()
                            .putValue("items", analyticsItemsJson)
                            .putValue("utmSource", ""));
        }

        if (promoEnabled)
        {
            promoCodeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            promoCodeLayout.setVisibility(View.GONE);
        }

        if (hasPhysicalGoods)
        {
            addressContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            addressContainer.setVisibility(View.GONE);
        }
        offerAmountLayout.setVisibility(View.GONE);
        totalAmountLayout.setVisibility(View.GONE);
        // Falls back to the app default when the profile has no support address; it is also used
        // in the recurring-gateway alert.
        supportEmail = session.getProfileString("supportEmailBCC");
        if (supportEmail.isEmpty()) {
            supportEmail = AppDefaults.SUPPORT_EMAIL;
        }
        if(session.isCourseMode())
            instructionLabel.setText(appLevel.getLocalizedFormat(R.string.succesful_purchase_remark_courses,         "succesful_purchase_remark_courses",supportEmail));
        else
            instructionLabel.setText(appLevel.getLocalized(R.string.succesful_purchase_remark, "succesful_purchase_remark"));

        // First fee and payable computation with the pre-discount totals; the promo and credit
        // paths call it again later.
        updateTotals();
        dummyView.requestFocus();

        // Email comes from the session and cannot be edited here.
        emailField.setText(session.getUserEmail());
        emailField.setFocusable(false);

        if (getResources().getString(R.string.packageName).contains("exampleacademy"))
        {
            restrictPhoneLength = true;
        }

        nameField.setText(session.getStoredString("fname"));
        TextView checkoutMessage = (TextView) findViewById(R.id.checkout_message);
        String msgOnCheckout = session.getProfileString("msgOnCheckout");
        if (!msgOnCheckout.isEmpty()) {
            checkoutMessage.setText(msgOnCheckout);
        }

        // Gateway keys found in this comma-joined list always need a phone.
        if ("payumoney,payubiz,traknpay,sslcommerz,shurjopay".contains(paymentGateway)) {
            phoneVisible = true;
            phoneRequired = true;
        }
        try {
            profileData = new JSONObject(session.getProfileJson());
            JSONObject retailerProfile = session.getProfile();
            // For these two gateway keys, address, city, post code and country inputs are added
            // unless the profile already defines a country field.
            boolean needsPostalAddress = "sslcommerz,shurjopay".contains(paymentGateway);
            if (needsPostalAddress) {
                JSONObject addressField = new JSONObject("{\"isEditable\":true,\"isRequired\":true,\"isPartOfSignup\":false,\"isPartOfCheckout\":true,\"displayName\":\"Address\",\"key\":\"address\",\"type\":\"text\"}");
                JSONObject cityField = new JSONObject("{\"isEditable\":true,\"isRequired\":true,\"isPartOfSignup\":false,\"isPartOfCheckout\":true,\"displayName\":\"City\",\"key\":\"city\",\"type\":\"text\"}");
                JSONObject postCodeField = new JSONObject("{\"isEditable\":true,\"isRequired\":true,\"isPartOfSignup\":false,\"isPartOfCheckout\":true,\"displayName\":\"Post Code\",\"key\":\"zipCode\",\"type\":\"text\"}");
                JSONObject countryField = new JSONObject("{\"isEditable\":true,\"isRequired\":true,\"isPartOfSignup\":false,\"isPartOfCheckout\":true,\"displayName\":\"Country\",\"key\":\"country\",\"type\":\"list\"}");
                boolean hasCountryField = false;
                if (retailerProfile.has("userProfileFields")) {
                    JSONArray profiles = retailerProfile.getJSONArray("userProfileFields");
                    for (int i = 0; i < profiles.length(); i++) {
                        JSONObject field = profiles.getJSONObject(i);
                        if (field.get("key").equals("country")) {
                            hasCountryField = true;
                            break;
                        }
                    }
                    if (!hasCountryField) {
                        profiles.put(addressField);
                        profiles.put(cityField);
                        profiles.put(postCodeField);
                        profiles.put(countryField);
                    }
                } else {
                    JSONArray profiles = new JSONArray();
                    profiles.put(addressField);
                    profiles.put(cityField);
                    profiles.put(postCodeField);
                    profiles.put(countryField);
                    retailerProfile.put("userProfileFields", profiles);
                }
            }

            // Each checkout field other than phone becomes a view tagged with its key (spinner,
            // radio group, file upload or text box) so onNextClicked can find it again with
            // findViewWithTag.
            if (retailerProfile.has("userProfileFields"))
            {
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
                JSONArray fields = retailerProfile.getJSONArray("userProfileFields");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(BillingDetailsActivity.this, getResources().getInteger(R.integer.login_screen_editbox_width)), AppUtils.dpToPx(BillingDetailsActivity.this, 40));
                params.setMargins(0, 25, 0, 0);
                for (byte fieldIndex = 0; fieldIndex < fields.length(); fieldIndex++) {
                    JSONObject field = fields.getJSONObject(fieldIndex);
                    boolean checkout = field.optBoolean("isPartOfCheckout", false);
                    if (checkout)
                    {
                        String key = field.getString("key");
                        boolean isEditable = field.optBoolean("isEditable", true);
                        // Phone is handled by the fixed phone row instead of a generated view; it
                        // is locked only when not editable and a phone is already stored.
                        if (key.equalsIgnoreCase("phone")) {
                            phoneRequired = field.optBoolean("isRequired", false) || "payumoney,payubiz,traknpay,sslcommerz,shurjopay".contains(paymentGateway);
                            phoneLabel = field.optString("displayName", appLevel.getLocalized(R.string.mobile, "mobile"));
                            phoneVisible = true;
                            if (!isEditable && !session.getStoredString("phone").isEmpty()) {
                                phoneField.setEnabled(false);
                                countryCodePicker.setClickable(false);
                                phoneEditable = false;
                            }
                        } else {
                            hasProfileFields = true;
                            // A list field with listValues shows those options; without them it
                            // shows the countries resource. A stored value is selected and then
                            // locked if the field is not editable.
                            if (field.has("type") && field.getString("type").equalsIgnoreCase("list")) {
                                LinearLayout spinnerRow = (LinearLayout) inflater.inflate(R.layout.dynamic_spinner, null);
                                spinnerRow.setLayoutParams(params);
                                Spinner selector = (Spinner) spinnerRow.findViewById(R.id.list_spinner);
                                selector.setTag(key);
                                if (field.has("listValues")) {
                                    List<String> options = AppUtils.buildOptionList(field.getString("displayName"), field.getJSONArray("listValues"));
                                    ArrayAdapter<String> optionAdapter = new ArrayAdapter<>(BillingDetailsActivity.this, android.R.layout.simple_spinner_item, options);
                                    optionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    selector.setAdapter(optionAdapter);
                                    if (profileData.has(key)) {
                                        selector.setSelection(AppUtils.indexOfOption(profileData.getString(key), options));
                                        selector.setEnabled(isEditable);
                                    }
                                } else {
                                    ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(BillingDetailsActivity.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.countries));
                                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    selector.setAdapter(countryAdapter);
                                    if (profileData.has(key)) {
                                        selector.setSelection(AppUtils.indexOfCountry(profileData.getString(key), getResources().getStringArray(R.array.countries)));
                                        selector.setEnabled(isEditable);
                                    }
                                }
                                innerContainer.addView(spinnerRow);
                            } else if (field.has("type") && field.getString("type").equalsIgnoreCase("radio")) {
                                LinearLayout radioRow = (LinearLayout) inflater.inflate(R.layout.dynamic_radio_button_container, null);
                                LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(BillingDetailsActivity.this, getResources().getInteger(R.integer.login_screen_editbox_width)), ViewGroup.LayoutParams.WRAP_CONTENT);
                                radioParams.setMargins(0, 25, 0, 0);
                                radioRow.setLayoutParams(radioParams);
                                TextView radioLabel = (TextView) radioRow.findViewById(R.id.radio_button_label);
                                radioLabel.setText(field.getString("displayName"));
                                RadioGroup radioGroup = (RadioGroup) radioRow.findViewById(R.id.radio_group);
                                radioGroup.setTag(key);
                                boolean hasValue = profileData.has(key);
                                JSONArray options = field.getJSONArray("listValues");
                                for (byte optionIndex = 0; optionIndex < options.length(); optionIndex++) {
                                    RadioButton option = new RadioButton(BillingDetailsActivity.this);
                                    option.setId(View.generateViewId());
                                    option.setText(options.getString(optionIndex));
                                    if (hasValue && options.getString(optionIndex).equalsIgnoreCase(profileData.getString(key))) {
                                        option.setChecked(true);
                                    }
                                    // A locked group locks its buttons too: a disabled group alone still takes taps.
                                    option.setEnabled(!hasValue || isEditable);
                                    radioGroup.addView(option);
                                }
                                if (hasValue) {
                                    radioGroup.setEnabled(isEditable);
                                }
                                innerContainer.addView(radioRow);
                            } else if (field.has("type") && field.getString("type").equalsIgnoreCase("file")) {
                                boolean hasValue = profileData.has(key);
                                // A file field with a stored value that may not be edited gets no
                                // row at all, so it cannot be changed.
                                if (!hasValue || isEditable) {
                                    LinearLayout uploadRow = (LinearLayout) inflater.inflate(R.layout.dynamic_file_upload_container, null);
                                    LinearLayout.LayoutParams uploadParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(BillingDetailsActivity.this, getResources().getInteger(R.integer.login_screen_editbox_width)), LinearLayout.LayoutParams.WRAP_CONTENT);
                                    uploadParams.setMargins(0, 25, 0, 0);
                                    uploadRow.setLayoutParams(uploadParams);
                                    ImageView previewImage = (ImageView) uploadRow.findViewById(R.id.img_file);
                                    EditText fileNameField = (EditText) uploadRow.findViewById(R.id.upload_button_label);
                                    Button uploadButton = (Button) uploadRow.findViewById(R.id.dynamic_upload_button);
                                    fileNameField.setHint(field.getString("displayName"));
                                    fileNameField.setTag(key);
                                    // The stored file name is recorded as uploaded so
                                    // onNextClicked keeps it, and the preview is loaded with
                                    // session parameters added as in uploadFile.
                                    if (hasValue) {
                                        String url = profileData.getString(key);
                                        uploadedFiles.put(key, url);
                                        if (url.contains("?v=")) {
                                            url = url + "&authToken=" + appLevel.getAuthToken() + "&userId=" + appLevel.getAppUserId() + "&orgId=" + appLevel.getOrgId() + "&mobile=" + "mobile";
                                        } else {
                                            url = url + "?authToken=" + appLevel.getAuthToken() + "&userId=" + appLevel.getAppUserId() + "&orgId=" + appLevel.getOrgId() + "&mobile=" + "mobile";
                                        }
                                        String imageUrl = "https://files.example/readerapi/profile/images/" + url;
                                        imageLoader.load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).override(Target.SIZE_ORIGINAL).into(previewImage);
                                        previewImage.setVisibility(View.VISIBLE);
                                    } else {
                                        previewImage.setVisibility(View.GONE);
                                    }
                                    uploadButton.setOnClickListener(v -> onImagePickClick(key, previewImage, v));
                                    innerContainer.addView(uploadRow);
                                }
                            } else {
                                View textRow = inflater.inflate(R.layout.dynamic_edit_text, null);
                                EditText editField = (EditText) textRow.findViewById(R.id.edit_text_view);
                                editField.setHint(field.getString("displayName"));
                                editField.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                editField.setTag(key);
                                if (field.getString("type").equalsIgnoreCase("number")) {
                                    editField.setInputType(InputType.TYPE_CLASS_NUMBER);
                                } else {
                                    editField.setInputType(InputType.TYPE_CLASS_TEXT);
                                }
                                if (profileData.has(key) && !profileData.getString(key).isEmpty()) {
                                    editField.setText(profileData.getString(key));
                                }
                                // Date fields take no typing; a tap opens the date picker instead.
                                if (field.getString("type").equalsIgnoreCase("date")) {
                                    editField.setFocusable(false);
                                    editField.setOnClickListener(v -> showDatePicker(editField, v));
                                }
                                // Only prefilled text fields are locked when not editable; empty
                                // ones stay open for input.
                                if (!editField.getText().toString().isEmpty()) {
                                    editField.setEnabled(isEditable);
                                }
                                innerContainer.addView(textRow);
                            }
                        }
                    }
                }
            }
            // The state row is shown only for INR, preselected from the stored gstState when
            // present.
            if (currencyCode.equals("INR")) {
                statesContainer.setVisibility(View.VISIBLE);
                if (profileData.has("gstState")) {
                    stateSpinner.setSelection(findStateIndex(profileData.getString("gstState")));
                }
            } else {
                statesContainer.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Physical goods always need a phone even when the profile did not ask for one.
        if (hasPhysicalGoods && !phoneRequired) {
            phoneRequired = true;
            phoneLabel = appLevel.getLocalized(R.string.mobile, "mobile");
            phoneVisible = true;
        }
        countryCodePicker.registerPhoneNumberTextView(phoneField);
        countryCodePicker.setDefaultCountryUsingNameCodeAndApply(AppUtils.getDefaultCountryCode(BillingDetailsActivity.this));
        String phone = session.getStoredString("phone");
        String countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();

        if (!phone.isEmpty())
        {
            // The stored phone is shown without the picker's current dialing prefix. Example:
            // "+447000000000" with prefix "+44" shows "7000000000".
            if (phone.startsWith(countryCode))
            {
                phone = phone.replace(countryCode, "");
            }
            phoneNumber =  phone;
            phoneField.setText(phoneNumber);
        }
        else
        {
            phoneField.setHint(phoneLabel);
        }
        if(restrictPhoneLength)
        {
            limitPhoneLength();
        }
        phoneContainer.setVisibility(phoneVisible ? View.VISIBLE : View.GONE);

        if (session.hasCountryCode()) {
            // The field this.countryCode is the session country code sent to the server; the local
            // countryCode above is only the picker's dialing prefix.
            this.countryCode = session.getCountryCode();
        }

        if (isSingleItem)
        {
            useCredits = false;
            // A single item relabels the total as a per-subscription price and shows a positive
            // setup fee in the offer row.
            totalLabel.setText(appLevel.getLocalized(R.string.each_subscription, "each_subscription"));
            try {
                totalAmountText.setText(currencySymbol + AppUtils.formatAmount(format.parse(bookEntity.getPrice()).doubleValue()));
                if (bookEntity.getSetupFee() != null)
                {
                    double setupFee = format.parse(bookEntity.getSetupFee()).doubleValue();
                    if (setupFee > 0)
                    {
                        offerLabel.setText(appLevel.getLocalized(R.string.set_up_fee_label, "set_up_fee_label"));
                        offerAmountText.setText(currencySymbol + AppUtils.formatAmount(setupFee));
                        offerAmountLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For a free trial the credits row is reused to show the trial days, with its checkbox
            // hidden.
            if (bookEntity.isFreeTrial())
            {
                creditsLabel.setText(appLevel.getLocalized(R.string.trial_days, "trial_days"));
                creditsAmountText.setText(String.valueOf(bookEntity.getTrialDays()));
                creditsCheckBox.setVisibility(View.GONE);
                creditsContainer.setVisibility(View.VISIBLE);
            }
            totalAmountLayout.setVisibility(View.VISIBLE);
        } else {
            // Promo codes and credits are loaded only for a cart checkout.
            loadPromoCodes();
        }

        creditsCheckBox.setOnClickListener(v -> onCreditsToggled(v));
        discountCouponButton.setOnClickListener(v -> onApplyCouponClicked(v));
        btnNext.setOnClickListener(v -> onNextClicked(v));
        btnPayment.setOnClickListener(v -> onPayClicked(v));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating a menu leaves the toolbar with just the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int id = menuItem.getItemId();
        switch (id)
        {
            // The toolbar up arrow follows the same path as the system back button.
            case android.R.id.home:
                BillingDetailsActivity.this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy()
    {
        // Drops the shared dialog reference so a task finishing after the screen is gone does not
        // try to dismiss it.
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is hidden when the screen pauses but the reference is kept, so a running
        // task's isShowing check skips it later.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
