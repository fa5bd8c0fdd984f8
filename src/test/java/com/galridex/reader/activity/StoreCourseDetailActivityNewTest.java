/*
 * Tests the store's course page against the test backend. open starts it with a COURSE_WEB_URL,
 * and waitFor pumps the main looper until the loading background is gone. Between loads, the tests
 * edit the backend's data: course titles, reviews, modules, config, and tokens through logIn. This
 * covers refresh, failure toasts, package listings, deep links, the buy and plan flows, and the
 * wishlist, cart, share and detail screens the page opens. pullToRefresh fires the refresh
 * listener directly, and the page's binding is read to check what was shown.
 */
package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.trainingrmoney.learners.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import testing.BackendTest;
import ui.binding.StoreCourseDetailBinding;

@RunWith(RobolectricTestRunner.class)
public class StoreCourseDetailActivityNewTest extends BackendTest {
    private final ApplicationLevel app = (ApplicationLevel) RuntimeEnvironment.getApplication();

    private void logIn(String userId) {
        // Maps the token "t-" plus the id to that user in the backend and signs the app in with
        // it, so later opens load as that user.
        backend.data.getAsJsonObject("users").getAsJsonObject("tokens").addProperty("t-" + userId, userId);
        app.setAuthToken("t-" + userId);
    }

    private JsonObject course(int index) {
        // Gson returns the backend's own objects, so edits made to the result show up on the next
        // load.
        return backend.data.getAsJsonObject("courses").getAsJsonArray("courses").get(index).getAsJsonObject();
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 100 rounds, each advancing the looper clock 100 ms and sleeping 20 ms of real
        // time for background work. Nothing is asserted: a condition that never holds just ends
        // the loop, and callers check the result themselves.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final 300 ms lets follow-up work run, such as toasts or fragment commits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Opens the page of a course, as the store does, and waits until it is loaded. */
    private StoreCourseDetailActivityNew open(String webUrl) {
        Intent intent = new Intent(app, StoreCourseDetailActivityNew.class).putExtra("COURSE_WEB_URL", webUrl);
        StoreCourseDetailActivityNew activity = Robolectric.buildActivity(StoreCourseDetailActivityNew.class, intent).setup().get();
        // A course that never loads keeps the background visible, so this wait runs out and
        // returns the page as it is.
        waitFor(() -> activity.binding.backgroundView.getVisibility() == View.GONE);
        return activity;
    }

    private static Intent started(StoreCourseDetailActivityNew activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void pullToRefresh(StoreCourseDetailActivityNew activity) throws Exception {
        // SwipeRefreshLayout.setRefreshing does not call the listener. The private mListener is
        // therefore read by reflection and its onRefresh called, as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.binding.refreshLayout)).onRefresh();
    }

    private static String text(Activity activity, int id) {
        // Trimmed, unlike the binding checks in the tests.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void opensACourseAndAPackage() {
        // Course page: title, creator, price, validity, two modules whose contents list has six
        // rows, certificate, rating, learners, best coupon, two slider images and description.
        StoreCourseDetailBinding page = open("android-basics").binding;
        assertEquals("Android Basics", page.txtTitle.getText().toString());
        assertEquals("Priya Nair", page.txtCreatorName.getText().toString());
        assertEquals("₹499", page.txtPrice.getText().toString());
        assertEquals("Validity 365 days ", page.txtValidity.getText().toString());
        assertEquals("2 Modules", page.txtModuleCount.getText().toString());
        assertEquals(6, page.rvCourseToc.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.certificateCard.getVisibility());
        assertEquals("4.5 course rating", page.txtRatings.getText().toString());
        assertEquals(2, page.rvRatings.getAdapter().getItemCount());
        assertEquals("42 learners enrolled", page.txtLearnersCount.getText().toString());
        assertTrue(page.txtBestCoupon.getText().toString().contains("LEARN20"));
        assertEquals(2, page.vpSlider.getAdapter().getCount());
        assertEquals("Build your first app step by step.", page.txtLongDescription.getText().toString());

        // A package shows its course count and course list and hides the modules card.
        StoreCourseDetailBinding bundle = open("mobile-bundle").binding;
        assertEquals("2 courses", bundle.packageChip.getText().toString());
        assertEquals(2, bundle.rvPackageCourses.getAdapter().getItemCount());
        assertEquals(View.GONE, bundle.modulesCard.getVisibility());
    }

    @Test
    public void pullToRefreshLoadsAgainAndAMissingCourseKeepsLoading() throws Exception {
        StoreCourseDetailActivityNew activity = open("git-in-a-day");
        // The title is changed in the backend before refreshing, so the new title proves the page
        // loaded again.
        course(1).addProperty("title", "Git in Two Days");
        pullToRefresh(activity);
        waitFor(() -> activity.binding.txtTitle.getText().toString().equals("Git in Two Days"));
        assertEquals("Git in Two Days", activity.binding.txtTitle.getText().toString());

        // An unknown course leaves the loading background up and the buy bar hidden.
        StoreCourseDetailBinding missing = open("no-such-course").binding;
        assertEquals(View.VISIBLE, missing.backgroundView.getVisibility());
        assertEquals(View.GONE, missing.bottomSection.getVisibility());
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndSaysSo() throws Exception {
        StoreCourseDetailActivityNew activity = open("git-in-a-day");
        backend.stop();
        // Set on by hand so the test can see the failed load turn it off.
        activity.binding.refreshLayout.setRefreshing(true);
        pullToRefresh(activity);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.binding.refreshLayout.isRefreshing());
        assertEquals(View.GONE, activity.binding.shimmerLayoutVertical.shimmerLayout.getVisibility());
    }

    @Test
    public void aCourseShowsEvenWhenItsReviewsFailToLoad() throws Exception {
        // Every request for a course's reviews fails with a 503.
        backend.route("GET", "store/courses/{id}/reviews", r -> {
            throw new Backend.Fail(503, "Reviews are down");
        });
        Field routes = Backend.class.getDeclaredField("routes");
        routes.setAccessible(true);
        // Collections.rotate by one moves the last entry of the backend's private routes list to
        // the front, ahead of the routes registered before it.
        java.util.Collections.rotate((java.util.List<?>) routes.get(backend), 1);
        StoreCourseDetailBinding page = open("android-basics").binding;
        assertEquals(View.GONE, page.backgroundView.getVisibility());
        assertEquals("Android Basics", page.txtTitle.getText().toString());
        // The course still loads; the review failure only shows as a toast.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshedPackageListsEachOfItsCoursesOnce() throws Exception {
        StoreCourseDetailActivityNew activity = open("android-career");
        course(7).addProperty("title", "Android Career Pack 2");
        pullToRefresh(activity);
        waitFor(() -> activity.binding.txtTitle.getText().toString().equals("Android Career Pack 2"));
        // The chip counts six courses while the preview lists five. After the refresh the list
        // still has five rows, with nothing repeated.
        assertEquals("6 courses", activity.binding.packageChip.getText().toString());
        assertEquals(5, activity.binding.rvPackageCourses.getAdapter().getItemCount());

        activity.binding.btnViewMore.performClick();
        Activity all = Robolectric.buildActivity(CourseModulesDetailActivity.class, started(activity)).setup().get();
        assertEquals("Courses included", text(all, R.id.txt_modules_label));
        // The full list opened by view more has all six.
        assertEquals(6, rows(all, R.id.rv_course_toc));
    }

    @Test
    public void aDeepLinkWithAnAffiliateCodeOpensTheCourseAndKeepsTheReferral() {
        // The test expects the affiliate code in the deep link's query to be resolved and stored
        // in the session under affiliate_linking.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "https://learners.example.org/s/store/courses/description/git-in-a-day?affCode=PRIYA"));
        StoreCourseDetailActivityNew activity = Robolectric.buildActivity(StoreCourseDetailActivityNew.class, link).setup().get();
        waitFor(() -> activity.binding.backgroundView.getVisibility() == View.GONE);
        assertEquals("Git in a Day", activity.binding.txtTitle.getText().toString());
        assertEquals("aff-priya", app.getSessionUtility().getString("affiliate_linking"));
    }

    @Test
    public void buyGoesToItsCheckoutOrOpensAnOwnedCourse() {
        StoreCourseDetailActivityNew free = open("git-in-a-day");
        // A free course offers Add to library and goes to the older BillingDetailsActivity, named
        // here by string.
        assertEquals("Add to library", free.binding.buyButton.getText().toString());
        free.binding.buyButton.performClick();
        assertEquals("com.galridex.reader.activity.BillingDetailsActivity", started(free).getComponent().getClassName());

        StoreCourseDetailActivityNew paid = open("android-basics");
        paid.binding.buyButton.performClick();
        Intent payment = started(paid);
        // A paid course goes to BillingDetailsActivityNew with the course as its ITEM.
        assertEquals(BillingDetailsActivityNew.class.getName(), payment.getComponent().getClassName());
        assertEquals("c-android", ((BookEntity) payment.getSerializableExtra("ITEM")).getBookId());

        // This user owns the course, so the button reads Open and leads to CourseTocActivity2.
        logIn("u-ravi");
        StoreCourseDetailActivityNew owned = open("android-basics");
        assertEquals("Open", owned.binding.buyButton.getText().toString());
        owned.binding.buyButton.performClick();
        Intent content = started(owned);
        assertEquals(CourseTocActivity2.class.getName(), content.getComponent().getClassName());
        assertEquals("c-android", content.getStringExtra("COURSE_ID"));
    }

    @Test
    public void aCourseWithoutPlansShowsItsPreTaxPriceAndBuysWithGatewayCharges() {
        // With this gateway flag in the org config and a priceWithoutTax on the course, the page
        // shows ₹423 instead of ₹499. Buying still goes to the new checkout.
        backend.data.getAsJsonObject("org").getAsJsonObject("config").addProperty("graphyPG", true);
        course(0).addProperty("priceWithoutTax", "423");
        StoreCourseDetailActivityNew activity = open("android-basics");
        assertEquals("₹423", activity.binding.txtPrice.getText().toString());
        activity.binding.buyButton.performClick();
        assertEquals(BillingDetailsActivityNew.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void theBuyBarStaysHiddenAfterTheKeyboardCloses() {
        // This course has plans, so its buy bar starts hidden, and closing the keyboard must not
        // bring it back.
        StoreCourseDetailActivityNew activity = open("kotlin-pro");
        activity.onKeyboardVisibilityChanged(true);
        activity.onKeyboardVisibilityChanged(false);
        assertEquals(View.GONE, activity.binding.bottomSection.getVisibility());
    }

    @Test
    public void aPickedPlanGoesToCheckoutWithItsPrice() {
        logIn("u-asha");
        StoreCourseDetailActivityNew activity = open("kotlin-pro");
        // Plans replace the buy bar with a pick-a-plan section.
        assertEquals(View.VISIBLE, activity.binding.llPickAPlan.getVisibility());
        assertEquals(View.GONE, activity.binding.bottomSection.getVisibility());

        activity.binding.btnPickAPlan.performClick();
        // The plan sheet appears later, so the test waits for its fragment tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tag_sheet_transaction_fragment") != null);
        android.view.ViewGroup plans = (android.view.ViewGroup) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_sheet_transaction_fragment").getView();
        assertEquals(2, plans.getChildCount());
        // The second plan carries a price of 299, a 7-day trial and a 100 set-up fee into the new
        // checkout.
        plans.getChildAt(1).performClick();
        Intent billing = started(activity);
        assertEquals(BillingDetailsActivityNew.class.getName(), billing.getComponent().getClassName());
        BookEntity course = (BookEntity) billing.getSerializableExtra("ITEM");
        assertEquals("299", course.getPrice());
        assertTrue(course.isFreeTrial());
        assertEquals(7, course.getTrialDays());
        assertEquals("100", course.getSetupFee());

        activity.binding.btnPickAPlan.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tag_sheet_transaction_fragment") != null);
        ((android.view.ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("tag_sheet_transaction_fragment")
                .getView()).getChildAt(0).performClick();
        // The first plan goes to the older checkout instead.
        assertEquals("com.galridex.reader.activity.BillingDetailsActivity", started(activity).getComponent().getClassName());
    }

    @Test
    public void wishlistCartMembershipShareAndViewAll() {
        JsonObject reviews = backend.data.getAsJsonObject("courses").getAsJsonObject("reviews");
        // Three reviews rated 3 join the two already there. (4.5 × 2 + 3 × 3) / 5 = 3.6, which
        // matches the rating the reviews screen shows over five rows.
        for (int i = 0; i < 3; i++) {
            reviews.getAsJsonArray("c-android").add(JsonParser.parseString(
                    "{\"userId\":\"u" + i + "\",\"userName\":\"L" + i + "\",\"rating\":3,\"review\":\"ok\",\"createdAt\":\"2026-03-03T10:00:00.000Z\"}"));
        }
        com.google.gson.JsonArray modules = course(0).getAsJsonObject("galridex:resource").getAsJsonArray("galridex:items");
        // Nine extra label modules turn the six-row contents list into fifteen rows on the modules
        // screen.
        for (int i = 0; i < 9; i++) {
            modules.add(JsonParser.parseString("{\"type\":\"label\",\"id\":\"x" + i + "\",\"title\":\"More\"}"));
        }
        StoreCourseDetailActivityNew guest = open("android-basics");
        guest.binding.ivFav.performClick();
        // A guest tapping the heart is asked to log in.
        assertEquals("Log in to add courses to your wishlist.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        logIn("u-asha");
        StoreCourseDetailActivityNew activity = open("android-basics");
        activity.binding.ivFav.performClick();
        assertEquals("Added to your wishlist", ShadowToast.getTextOfLatestToast());
        // The toast and icon change at once; the backend's wishlist is awaited separately below.
        assertEquals(R.drawable.ic_heart_white, shadowOf(activity.binding.ivFav.getDrawable()).getCreatedFromResId());
        JsonObject wishlists = backend.data.getAsJsonObject("courses").getAsJsonObject("wishlists");
        waitFor(() -> String.valueOf(wishlists.get("u-asha")).equals("[\"c-android\"]"));
        assertEquals("[\"c-android\"]", wishlists.get("u-asha").toString());
        activity.binding.ivFav.performClick();
        assertEquals("Removed from your wishlist", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_heart, shadowOf(activity.binding.ivFav.getDrawable()).getCreatedFromResId());

        // With no cart orders in the session, a toast says the cart is empty. Once an order is
        // stored, the order dialog opens.
        activity.binding.ivCart.performClick();
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
        app.getSessionUtility().putString("cart_orders", "[{\"itemName\":\"Git in a Day\",\"subTotal\":0.0}]");
        activity.binding.ivCart.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Order Dialog Fragment") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Order Dialog Fragment"));

        // The membership row opens the membership sheet.
        activity.binding.llMembership.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("membership_sheet_tag") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("membership_sheet_tag"));

        activity.binding.ivShare.performClick();
        // Share starts a chooser. The wrapped intent in EXTRA_INTENT carries the course's store
        // URL as its text.
        Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://learners.example.org/s/store/courses/description/android-basics", share.getStringExtra(Intent.EXTRA_TEXT));

        // Read more, view more and more reviews each start a screen, which is built from the
        // started intent to check its content.
        activity.binding.txtLongDescriptionReadMore.performClick();
        Activity description = Robolectric.buildActivity(StoreBookDescriptionDetailActivity.class, started(activity)).setup().get();
        assertEquals("Android Basics", text(description, R.id.txt_title));
        assertEquals("Build your first app step by step.", text(description, R.id.txt_long_description));
        activity.binding.btnViewMore.performClick();
        Activity toc = Robolectric.buildActivity(CourseModulesDetailActivity.class, started(activity)).setup().get();
        assertEquals("Modules", text(toc, R.id.txt_modules_label));
        assertEquals(15, rows(toc, R.id.rv_course_toc));
        activity.binding.btnViewMoreReviews.performClick();
        Activity all = Robolectric.buildActivity(ReviewDetailActivity.class, started(activity)).setup().get();
        waitFor(() -> rows(all, R.id.rv_ratings) == 5);
        assertEquals("3.6 course rating", text(all, R.id.ratings_label));
        assertEquals(5, rows(all, R.id.rv_ratings));
    }

    @Test
    public void postsAReviewThatJoinsTheList() {
        StoreCourseDetailActivityNew guest = open("android-basics");
        // A guest cannot post a review.
        guest.binding.btnPostReview.performClick();
        assertEquals("Log in to post a review.", ShadowToast.getTextOfLatestToast());

        logIn("u-asha");
        StoreCourseDetailActivityNew activity = open("android-basics");
        activity.binding.addUserRatingBar.setRating(4);
        activity.binding.btnPostReview.performClick();
        // A rating is refused when no review text is given.
        assertEquals("Please add a review", ShadowToast.getTextOfLatestToast());

        activity.binding.etWriteAReview.setText("Loved the layouts part.");
        activity.binding.btnPostReview.performClick();
        // The new review joins the two: (4.5 × 2 + 4) / 3 ≈ 4.33, which matches the 4.3 shown.
        // ratingsCard is hidden afterwards.
        waitFor(() -> activity.binding.rvRatings.getAdapter().getItemCount() == 3);
        assertEquals("Review posted", ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.binding.rvRatings.getAdapter().getItemCount());
        assertEquals("4.3 course rating", activity.binding.ratingsLabel.getText().toString());
        assertEquals(View.GONE, activity.binding.ratingsCard.getVisibility());
    }
}
