/*
 * Loads a store course or package by its web URL and renders its landing page: covers, price,
 * validity, modules or package contents, certificate, ratings and reviews, enrolled learners,
 * promo banner, cart and wishlist. Loading is a chain of callbacks: an optional referral lookup,
 * course details, the first page of reviews, an optional best-coupon lookup, and finally
 * bindCourseData, which fills every section in a fixed order. Parsing stores its results in many
 * mutable fields that the bind methods read later, so parsing must finish before binding starts. A
 * sticky tab bar is kept in step with the scroll position through two flags that stop tab
 * selection and scrolling from triggering each other. The buy button either starts a checkout flow
 * or, when the user already owns the item, opens its content.
 */
package com.galridex.reader.activity

import adapters.CourseTocAdapter
import adapters.ReviewListAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import network.ApiError
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.galridex.reader.entities.BookEntity
import com.galridex.reader.entities.CourseTocItem
import com.galridex.reader.entities.CourseTocParent
import com.galridex.reader.entities.Covers
import com.galridex.reader.entities.CreatorsInfoList
import com.galridex.reader.entities.EnrolledLearners
import com.galridex.reader.entities.ProductVariantOld
import com.galridex.reader.entities.ReviewsEntity
import com.galridex.reader.entities.ValidityVariantOld
import com.galridex.reader.entities.VideoItem
import com.galridex.reader.home.activities.BaseActivity
import com.trainingrmoney.learners.R
import ui.binding.StoreCourseDetailBinding
import app.assessment.CartDialogFragment
import app.assessment.VariantSelectorSheet
import app.membership.plans.MembershipPlansSheet
import network.ApiClient
import store.PackageCoursesAdapter
import ui.CoverSliderAdapter
import ui.LoadingView
import utils.AnalyticsManager
import utils.AppUtils
import utils.CheckoutHelper
import utils.CourseApi
import utils.CourseWebViewClient
import utils.ImageLoader
import utils.RecurringCheckoutHelper
import utils.SessionManager
import utils.ShareHelper
import utils.UiUtils
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements LoadingView only so it can receive onKeyboardVisibilityChanged from the
 * KeyboardVisibilityListener registered in addKeyboardListener.
 */
class StoreCourseDetailActivityNew : BaseActivity(), LoadingView {

    /**
     * Assigned in onCreate before init runs, because init reads binding.stickyTabs.
     */
    lateinit var binding: StoreCourseDetailBinding

    /**
     * Built by parseCourseDetails and read with !! by most bind and checkout methods, so those
     * methods must run only after a successful details load.
     */
    private var course: BookEntity? = null
    private var isPackage: Boolean = false
    private var creators: CreatorsInfoList? = null
    private var ratingsObj: JSONObject? = null
    private var covers: Covers? = null
    private var reviews: ArrayList<ReviewsEntity>? = null
    /**
     * The five label fields are filled in init from localized strings, each with a trailing space,
     * and are joined with the course validity value in bindValidityText and bindCourseViews.
     */
    private var viewingTimeLabel: String? = null
    private var hoursLabel: String? = null
    private var daysLabel: String? = null
    private var validityPeriodLabel: String? = null
    private var validTillLabel: String? = null
    private var reviewsAdapter: ReviewListAdapter? = null
    private var tocParents: ArrayList<CourseTocParent>? = null
    private var faqs: ArrayList<CourseTocParent>? = null
    private var courseWebUrl: String? = null
    private var enrolledLearners: EnrolledLearners? = null
    /**
     * Kept as a string of at most three characters, for example "4.5", because it is cut with
     * substring in bindCourseViews and postReview.
     */
    private var averageRating: String = ""
    /**
     * Non-null once the details response has a valid userReport with a status. It then replaces
     * the buy button text, suppresses the promo banner and coupon lookup, and makes startCheckout
     * open the content instead of a checkout.
     */
    private var userReportStatus: String? = null
    /**
     * Read from the package resource flag and passed to PackageCoursesAdapter and to the
     * all-modules screen.
     */
    private var showInternalDescription = false
    private var ratingCount: Int = 0
    private var hasPromoCode: Boolean = false
    private var formattedRatingCount: String = ""
    private var hasUserReview: Boolean = false
    private var currencyCode: String? = null
    private var ratingsEnabled: Boolean = true
    private var reviewsEnabled: Boolean = true
    private var discussionsAllowed: Boolean = true
    private var appDeepLink: String? = null
    private var country: String? = null
    private var shortDescription: String? = null
    /**
     * Chooses between the older checkout and billing screens and the recurring payment flow in
     * handleVariantSelection.
     */
    private var checkoutV2: Boolean = false
    private var modulesCount: Int = 0
    private var discussionsEnabled: Boolean = false
    /**
     * Decides in hideLoading and onKeyboardVisibilityChanged whether the bottom bar with the
     * price and buy button is shown.
     * bindCourseViews and bindPrice set it while binding, so hideLoading must run after them.
     */
    private var contentVisible: Boolean = true
    private lateinit var tabLayout: TabLayout
    /**
     * Placeholder value; init replaces it with 114dp in pixels. Both tab scrolling and section
     * detection subtract it from a section's top.
     */
    private var scrollOffset = 300
    /**
     * Set just before a tab is selected from code, so that the listener skips that one selection
     * instead of scrolling back to the tab's section.
     */
    private var tabSelectionPending = false
    /**
     * True for 200 ms after a tap on a tab, so the smooth scroll that follows does not make the
     * scroll listener reselect other tabs on the way.
     */
    private var scrollSuppressed = false
    private var promoCode: String = ""
    /**
     * Placeholder value; init replaces it with 163dp in pixels. It sets how far below the title
     * the sticky header appears and trims the bottom of each section range.
     */
    private var stickyHeaderOffset = 430
    /**
     * Tracks the sticky header's current state so its fade animations run only when that state
     * changes.
     */
    private var stickyHeaderShown = false
    private var discountPercent = 0
    /**
     * Set when the launching intent carries IS_PACKAGE_COURSE. In bindPrice this skips the
     * userReportStatus handling and always shows the promo banner when the course is available on
     * Android.
     */
    private var fromPackage: Boolean = false
    private var options: HashMap<String, String> = UiUtils.getRequestParams()
    private var currencySymbol: String = ""
    private val packageCourses = ArrayList<BookEntity>()
    private var description: String? = null
    private var plainDescription: String? = null
    /**
     * Taken from the details response and flipped at once on each tap, before the server request
     * completes; flipped back if that request fails.
     */
    private var wishlisted = false
    /**
     * Kept so that a new tap can cancel the request still running from the previous tap.
     */
    private var wishlistTask: WishlistUpdateTask? = null
    /**
     * Parsed from the deep link in onNewIntent. When present, loadCourse fetches referral data
     * first.
     */
    private var affiliateCode: String? = null
    private var howToUse: String? = null

    /**
     * Scrolls the page to the section whose title matches the tapped tab. The same titles are used
     * in setupScrollListener, so the tab texts and section names must match.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {

        // Tabs are matched by their visible text, so each tab must be added with exactly the
        // string used in the branches below.
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Ignore tab selections triggered by our own selectTabByTitle
            if (tabSelectionPending) {
                tabSelectionPending = false
                return
            }

            // Suppressing scroll handling here and releasing it after 200 ms means the section
            // ranges crossed during the smooth scroll do not select other tabs.
            scrollSuppressed = true
            val selectedTitle = tab.text

            when {
                selectedTitle == getString(R.string.coursedescription) -> scrollToView(binding.txtDescriptionLabel)

                selectedTitle == getString(R.string.modules) ||
                        selectedTitle == getString(R.string.courses_included) -> scrollToView(binding.txtModulesLabel)

                selectedTitle == getString(R.string.certification) -> scrollToView(binding.txtCertificationLabel)

                selectedTitle == getString(R.string.rating_review_label) -> scrollToView(binding.llRatingsHeader)
            }

            // Uses a Handler on the main looper, so the release runs on the UI thread after the
            // delay.
            Handler().postDelayed({
                scrollSuppressed = false
            }, 200L)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * Order matters: the binding must exist before init, onNewIntent must set courseWebUrl before
     * loadCourse, and the click listeners are attached before any data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBaseActivity()
        window.statusBarColor = ContextCompat.getColor(this, com.paytm.pgsdk.R.color.black)
        binding = StoreCourseDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
        // Reuses the deep-link and extra parsing written for later intents, so the first launch
        // and a relaunch fill courseWebUrl and affiliateCode the same way.
        onNewIntent(intent)
        setupClickListeners()
        // Starts the async chain that ends in bindCourseData. Until then only the loading overlay
        // is visible.
        loadCourse(courseWebUrl!!)
    }

    /**
     * Reads session settings, feature flags and localized labels once, and converts the fixed dp
     * offsets to pixels for the current screen density.
     */
    private fun init() {
        if (sessionUtility.isCountrySet()) {
            country = sessionUtility.getCountry()
        }
        checkoutV2 = sessionUtility.isFeatureEnabled("checkoutV2")
        currencyCode = sessionUtility.getCurrencyCode()
        currencySymbol = sessionUtility.currencySymbol
        if (currencySymbol.isEmpty()) {
            currencySymbol = resources.getString(R.string.currency_symbol)
        }
        ratingsEnabled = sessionUtility.isFeatureEnabled("courseRatings")
        discussionsEnabled = sessionUtility.isFeatureEnabled("courseDiscussions")
        // app.getSpString returns a localized string, with the key as the second argument. The
        // appended space separates each label from the value concatenated after it.
        validTillLabel = app.getSpString(R.string.validtill, "validtill") + " "
        viewingTimeLabel = app.getSpString(R.string.viewing_time, "viewing_time") + " "
        validityPeriodLabel = app.getSpString(R.string.validity_period, "validity_period") + " "
        hoursLabel = app.getSpString(R.string.hours, "hours") + " "
        daysLabel = app.getSpString(R.string.days, "days") + " "
        tabLayout = binding.stickyTabs
        // For example, 114dp on a 3x-density screen becomes 342 px, and 163dp becomes 489 px.
        scrollOffset = UiUtils.dpToPx(this, 114.0f).toInt()
        stickyHeaderOffset = UiUtils.dpToPx(this, 163.0f).toInt()
    }

    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.ivBackSticky.setOnClickListener { onBackPressed() }
        // A refresh repeats the whole load. Tabs and the tab listener are removed first because
        // bindCourseData adds both again, and keeping them would duplicate each tab and each
        // scroll on tap.
        binding.swipeRefresh.setOnRefreshListener {
            if (tabLayout.tabCount > 0) {
                tabLayout.removeAllTabs()
                tabLayout.removeOnTabSelectedListener(tabSelectedListener)
            }
            loadCourse(courseWebUrl!!)
        }
        binding.ivShare.setOnClickListener { shareCourse() }
        binding.ivShareSticky.setOnClickListener { shareCourse() }
        binding.btnBuyNow.setOnClickListener {
            startCheckout()
        }
        // Registers this activity for keyboard show and hide callbacks, which toggle the bottom
        // bar.
        addKeyboardListener(this)
    }

    /**
     * Hides the bottom bar while loading, so price and buy controls cannot be used before the
     * course data is parsed.
     */
    private fun showLoadingState() {
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.layoutProgress.progressView.visibility = View.VISIBLE
        binding.bottomBar.visibility = View.GONE
    }

    /**
     * Also ends the swipe-refresh spinner. The bottom bar comes back only if binding decided there
     * is something to buy or open.
     */
    private fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
        binding.loadingOverlay.visibility = View.GONE
        binding.layoutProgress.progressView.visibility = View.GONE
        if (contentVisible) {
            binding.bottomBar.visibility = View.VISIBLE
        } else {
            binding.bottomBar.visibility = View.GONE
        }
    }

    /**
     * Shown when there are no ratings. It resets ratingCount to 0 so that a review posted later
     * takes the first-rating path in postReview.
     */
    private fun showRateThisPrompt() {
        ratingCount = 0
        binding.llEmptyReviews.visibility = View.VISIBLE
        if (isPackage) binding.txtRatingsLabel.text = "Rate this package"
        else binding.txtRatingsLabel.text = "Rate this course"
        binding.llRatingsHeader.visibility = View.VISIBLE
        binding.rvReviews.visibility = View.GONE
        binding.txtRatingSummary.visibility = View.GONE
    }

    /**
     * Binds every section after all data has loaded. bindCourseViews must run before setupReviews,
     * because it computes ratingCount, averageRating and formattedRatingCount. The three
     * tab-adding methods must run before setupScrollListener, which counts the tabs. hideLoading
     * runs last among the visibility changes so it sees the final contentVisible.
     */
    private fun bindCourseData() {
        setupCoverSlider()
        bindCourseViews()
        bindMembershipBanner()
        loadHtmlDescription(shortDescription, binding.txtShortDescription)
        setupCoursesList()
        bindCertificateTab()
        setupReviews()
        setupScrollListener()
        // Attached only after the tabs are added. Adding tabs with the listener attached could
        // fire selections that scroll the page.
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        hideLoading()
        bindCartButton()
        setupWishlistButton()
    }

    /**
     * The promo text is HTML, so the code and the percentage can be colored and bolded inside one
     * TextView.
     */
    private fun showPromoBanner() {
        if (hasPromoCode) {
            // Masking with 0xffffff removes the alpha byte. For example, 0xFF1A2B3C becomes
            // "#1a2b3c".
            val str =
                "#" + Integer.toHexString(
                    ContextCompat.getColor(this, us.zoom.videomeetings.R.color.colorPrimary) and 0xffffff
                )
            binding.txtPromoCode.text = Html.fromHtml(
                "Use discount code - <span style=\"color:$str\"><b>$promoCode</b></span> and get up to <span style=\"color:$str\"><b>$discountPercent% off</b></span>"
            )
            binding.promoBanner.visibility = View.VISIBLE
        } else {
            binding.promoBanner.visibility = View.GONE
        }
    }

    /**
     * Watches global layout changes on the first child of the content view. The listener reports
     * keyboard visibility back through onKeyboardVisibilityChanged.
     */
    private fun addKeyboardListener(listener: LoadingView) {
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        val rootView = contentView.getChildAt(0)
        rootView
            .viewTreeObserver
            .addOnGlobalLayoutListener(KeyboardVisibilityListener(rootView, listener))
    }

    /**
     * The banner appears only when the course can be bought through a membership, memberships are
     * enabled, and the user has no active membership. The click listener is attached in every
     * case.
     */
    private fun bindMembershipBanner() {
        if (course!!.isAvailableForMembership
            && !app.getMembershipSettings().isMembershipActive()
            && app.getMembershipSettings().isMembershipEnabled()
        ) {
            binding.llMembership.visibility = View.VISIBLE
        } else {
            binding.llMembership.visibility = View.GONE
        }
        binding.llMembership.setOnClickListener {
            MembershipPlansSheet.newInstance("course_landing_page")
                .show(supportFragmentManager, "membership_sheet_tag")
            AnalyticsManager.logMembershipSheetOpened("course_landing_page")
        }
    }

    /**
     * Builds the validity line from validityType and validity. For example, type "days" with
     * validity "30" gives the validity-period label, then "30", then the days label. Type
     * "viewingHours" gives the viewing-time label, the value and the hours label.
     */
    private fun bindValidityText() {
        val validityText = when {
            course!!.validity.isNotEmpty() -> {
                when {
                    course!!.validityType.equals(
                        "date",
                        ignoreCase = true
                    ) || course!!.validityType.equals(
                        "date,viewingHours",
                        ignoreCase = true
                    ) -> "$validTillLabel${course!!.validity}"

                    // A null course makes equals false here, so these branches fall through to the
                    // empty string instead of throwing.
                    course?.validityType.equals("viewingHours", true) ->
                        "$viewingTimeLabel${course?.validity} $hoursLabel"

                    course?.validityType.equals("days", true) ->
                        "$validityPeriodLabel${course?.validity} $daysLabel"

                    // For the combined days and viewing-hours type, the raw validity value is
                    // shown without a label.
                    course?.validityType.equals("days,viewingHours", true) ->
                        "${course?.validity}"

                    else -> ""
                }
            }

            else -> ""
        }.toString()

        // An empty result becomes the lifetime-access text only when validityType is "none". For
        // any other type, an empty result leaves the line blank but still visible.
        binding.txtValidity.text =
            if (validityText.isEmpty() && course!!.validityType.equals("none", true)) app.getSpString(R.string.lifetime_access, "lifetime_access") else validityText
        binding.txtValidity.visibility = View.VISIBLE
    }

    /**
     * Fills the header, price and validity, rating summary and learner row, and sets
     * contentVisible, which hideLoading then applies to the bottom bar.
     */
    private fun bindCourseViews() {
        binding.txtCourseTitle.text = course?.title ?: ""
        if (!creators.isNullOrEmpty()) {
            binding.txtCreatorName.text = creators?.get(0)?.name
        }

        // Both the HTML and the plain-text description must be present. The short text is shown
        // inline, and "read more" sends the full HTML to a detail screen with request code 2,
        // which onActivityResult checks.
        if (!description.isNullOrEmpty() && !plainDescription.isNullOrEmpty()) {
            binding.txtDescription.text = plainDescription
            binding.txtDescription.visibility = View.VISIBLE
            binding.txtDescriptionLabel.visibility = View.VISIBLE
            binding.txtReadMore.visibility = View.VISIBLE
            binding.txtReadMore.setOnClickListener {
                val intent = Intent(this, StoreBookDescriptionDetailActivity::class.java)
                intent.putExtra("BOOK_TITLE", course?.title)
                intent.putExtra("BOOK_DESCRIPTION", description)
                if (!howToUse.isNullOrEmpty()) {
                    intent.putExtra("HOW_TO_USE", howToUse)
                }
                startActivityForResult(intent, 2)
            }
        } else {
            binding.txtDescription.visibility = View.GONE
            binding.txtDescriptionLabel.visibility = View.GONE
            binding.txtReadMore.visibility = View.GONE
        }

        // modulesCount comes from the "modules" field of the details response, not from the size
        // of tocParents.
        if (modulesCount > 0) {
            binding.txtModulesCount.text = "$modulesCount Modules"
            binding.txtModulesCount.visibility = View.VISIBLE
        } else {
            binding.txtModulesCount.visibility = View.GONE
        }

        if (course?.displayLanguage.isNullOrEmpty()) {
            binding.txtLanguage.visibility = View.GONE
        } else {
            binding.txtLanguage.text = course?.displayLanguage
            binding.txtLanguage.visibility = View.VISIBLE
        }

        if (!course?.sampleCertificatePath.isNullOrEmpty()) {
            binding.txtCertificateIncluded.visibility = View.VISIBLE
        } else {
            binding.txtCertificateIncluded.visibility = View.GONE
        }

        // With exactly one variant, its first validity variant sets the price and validity here.
        // With several variants, the user must pick one in the variant sheet. With no variants,
        // the course-level pricing is used, provided a pricing plan is added.
        val productVariants = course?.productVariants
        if (productVariants != null && productVariants.size > 0) {
            if (productVariants.size == 1) {
                // Only the first validity variant of the single product variant is considered. A
                // cast failure or an empty list would throw here.
                val validityVariant = productVariants[0].validityVariants[0] as ValidityVariantOld
                var validityText: String
                var isRecurring = false
                // Free and one-time plans show the same validity text as bindValidityText.
                // Recurring plans show the price per billing period instead.
                if (validityVariant.pricingPlanType == "FREE" || validityVariant.pricingPlanType == "ONE_TIME") {
                    validityText = when {
                        course!!.validityType.equals("date", true) ||
                                course!!.validityType.equals("date,viewingHours", true) ->
                            "$validTillLabel${course!!.validity}"

                        course!!.validityType.equals("viewingHours", true) ->
                            "$viewingTimeLabel${course!!.validity} $hoursLabel"

                        course!!.validityType.equals("days", true) ->
                            "$validityPeriodLabel${course!!.validity} $daysLabel"

                        course!!.validityType.equals("days,viewingHours", true) ->
                            course!!.validity

                        else -> ""
                    }
                } else if (validityVariant.pricingPlanType == "RECURRING") {
                    // For example, symbol "$", price "499" and label "Every month" give "$499/
                    // month".
                    validityText = currencySymbol + validityVariant.price +
                            validityVariant.label.replace("Every", "/")
                    isRecurring = true
                } else {
                    validityText = ""
                }
                // As in bindValidityText, an empty text becomes lifetime access only for the
                // "none" validity type.
                if (validityText.isEmpty() && course!!.validityType.equals("none", true)) {
                    validityText = app.getSpString(R.string.lifetime_access, "lifetime_access")
                }
                binding.txtValidity.text = validityText
                binding.txtValidity.visibility = View.VISIBLE
                // The recurring flag is passed on to bindPrice.
                bindPrice(
                    validityVariant.price,
                    validityVariant.priceWithoutTax,
                    validityVariant.mrp,
                    validityVariant.discount,
                    isRecurring
                )
            } else if (course!!.isAvailableOnAndroid) {
                if (userReportStatus != null) {
                    binding.btnBuyNow.text = userReportStatus
                    binding.txtPrice.visibility = View.INVISIBLE
                    binding.txtMrp.visibility = View.GONE
                    binding.promoBanner.visibility = View.GONE
                    contentVisible = true
                } else {
                    // Marking content hidden stops hideLoading from showing the bottom bar again.
                    contentVisible = false
                    binding.bottomBar.visibility = View.GONE
                    binding.llVariants.visibility = View.VISIBLE
                    binding.btnSelectVariant.setOnClickListener { showVariantSheet(productVariants) }
                }
            } else {
                contentVisible = false
                binding.llVariants.visibility = View.GONE
            }
        } else if (!course!!.isPricingPlanAdded) {
            contentVisible = false
            binding.llMembership.visibility = View.GONE
        } else {
            // Arguments are passed positionally into bindPrice's price and priceWithoutTax
            // parameters.
            bindPrice(course!!.price, course!!.priceWithoutTax, course!!.mrp, course!!.discount, false)
            bindValidityText()
        }

        // Reviews count as enabled only if both the course allows reviews and the ratings feature
        // is on.
        reviewsEnabled = reviewsEnabled && ratingsEnabled
        if (ratingsObj != null && reviewsEnabled) {
            // getString throws if "avgRating" is missing, so a rating object must carry both
            // "avgRating" and "total".
            averageRating = ratingsObj!!.getString("avgRating")
            // Keeps at most three characters. For example, "4.666" becomes "4.6" and "5" stays
            // "5".
            if (averageRating.length > 3) {
                averageRating = averageRating.substring(0, 3)
            }
            ratingCount = ratingsObj!!.getInt("total")
            // A total of 0 while the user has a review means the server count lags behind, so the
            // number of parsed reviews is used instead.
            if (ratingCount == 0 && hasUserReview) {
                ratingCount = reviews!!.size
            }
            formattedRatingCount = ""
            // Counts above 10 are shortened by UiUtils.formatCount and also show the rating count.
            // Smaller counts show only the average.
            if (ratingCount <= 0) {
                binding.txtRatingSummary.visibility = View.GONE
            } else {
                if (ratingCount > 10) {
                    formattedRatingCount = UiUtils.formatCount(ratingCount.toFloat()).toString()
                    binding.txtRatingSummary.text =
                        "$averageRating course rating • $formattedRatingCount ratings"
                } else {
                    binding.txtRatingSummary.text = "$averageRating course rating"
                }
                binding.txtRatingSummary.visibility = View.VISIBLE
            }
        } else if (!hasUserReview) {
            binding.txtRatingSummary.visibility = View.GONE
        } else {
            // Without a rating object, the summary falls back to the user's own review, which
            // parseReviews always places first in the list.
            ratingCount = reviews!!.size
            averageRating = reviews?.get(0)?.rating.toString()
            binding.txtRatingSummary.text = "${averageRating.toFloat()} course rating"
            binding.txtRatingSummary.visibility = View.VISIBLE
        }

        // The learner row appears only above 10 enrollments, with at most three avatars.
        val learners = enrolledLearners
        if (learners != null && learners.totalCount!! > 10) {
            binding.txtLearnersCount.text = "${learners.totalCount} learners enrolled"
            val userCount = learners.users?.size ?: 0
            for (i in 0 until userCount) {
                val user = learners.users?.get(i)
                // Absolute URLs are used as they are. Relative paths are expanded by
                // ImageLoader.getFullUrl.
                val url = if (user?.url?.startsWith("http") == true) {
                    user.url
                } else {
                    ImageLoader.getFullUrl(user?.url)
                }
                // Only the first three learners get an avatar
                when (i) {
                    0 -> ImageLoader.loadImageWithPlaceholder(binding.profilePic1, url, R.drawable.avatar)
                    1 -> ImageLoader.loadImageWithPlaceholder(binding.profilePic2, url, R.drawable.avatar)
                    2 -> ImageLoader.loadImageWithPlaceholder(binding.profilePic3, url, R.drawable.avatar)
                    else -> break
                }
            }
            binding.llEnrolledLearners.visibility = View.VISIBLE
            return
        }
        binding.llEnrolledLearners.visibility = View.GONE
    }

    /**
     * Shows the price and struck-through MRP, or the free state when price or MRP is "0". It then
     * decides, from Android availability and the user's status, whether the buy bar is shown and
     * whether the promo banner appears.
     */
    private fun bindPrice(price: String, priceWithoutTax: String?, mrp: String, discount: String, isRecurring: Boolean) {
        // Prices are compared as strings, so only the exact text "0" counts as free.
        if (price != "0" && mrp != "0") {
            // The pre-tax price is preferred when it is present.
            if (priceWithoutTax != null) {
                binding.txtPrice.text = currencySymbol + priceWithoutTax
            } else {
                binding.txtPrice.text = currencySymbol + price
            }
            binding.txtPrice.visibility = View.VISIBLE
            if (discount.toDouble() > 0.0) {
                binding.txtMrp.text = currencySymbol + mrp
                binding.txtMrp.visibility = View.VISIBLE
                binding.txtMrp.paintFlags = binding.txtMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.txtMrp.visibility = View.GONE
            }
            binding.btnBuyNow.text = app.getSpString(R.string.buy_now, "buy_now")
        } else {
            binding.btnBuyNow.text = app.getSpString(R.string.add_to_library, "add_to_library")
            binding.txtPrice.text = app.getSpString(R.string.free, "free")
            binding.txtPrice.visibility = View.VISIBLE
            binding.txtMrp.visibility = View.GONE
        }
        // Coming from a package screen, an Android-available course always shows the promo banner
        // and skips the userReportStatus handling.
        if (fromPackage) {
            if (course!!.isAvailableOnAndroid) {
                contentVisible = true
                showPromoBanner()
                return
            }
        } else if (course!!.isAvailableOnAndroid) {
            if (userReportStatus != null) {
                binding.btnBuyNow.text = userReportStatus
                binding.txtPrice.visibility = View.INVISIBLE
                binding.txtMrp.visibility = View.GONE
                binding.promoBanner.visibility = View.GONE
            } else {
                showPromoBanner()
            }
            contentVisible = true
            return
        }
        // Reached when the course is not available on Android, which hides the bottom bar once
        // hideLoading runs.
        contentVisible = false
    }

    /**
     * Builds the slides as completed videos first, then cover images. If there are neither, the
     * course thumbnail is the only slide. If that is also missing, no adapter is set.
     */
    private fun setupCoverSlider() {
        val slides = ArrayList<VideoItem>()
        // Videos whose status is not "completed" are skipped.
        val videoCount = covers?.videos?.size ?: 0
        for (i in 0 until videoCount) {
            val video = covers?.videos?.get(i)
            if (video != null && video.status == "completed") {
                slides.add(video)
            }
        }
        val imageCount = covers?.images?.size ?: 0
        for (i in 0 until imageCount) {
            slides.add(VideoItem(type = "img", url = covers?.images?.get(i)))
        }
        var adapter: CoverSliderAdapter? = null
        if (slides.size > 0) {
            adapter = CoverSliderAdapter(supportFragmentManager, slides)
        } else {
            val thumbnailUrl = course?.thumbnailUrl
            if (thumbnailUrl != null) {
                val thumbnails = ArrayList<VideoItem>()
                thumbnails.add(VideoItem(type = "img", url = thumbnailUrl))
                adapter = CoverSliderAdapter(supportFragmentManager, thumbnails)
            }
        }
        if (adapter != null) {
            // The width is 0 until layout, so the height is computed in a posted runnable, after
            // the pager has been measured.
            binding.vpSlider.post {
                binding.vpSlider.layoutParams.height = UiUtils.getSliderHeight(binding.vpSlider.width)
            }
            binding.vpSlider.adapter = adapter
            binding.dotsIndicator.setViewPager(binding.vpSlider)
            // With a single slide, the dots are hidden but still take up their space.
            if (adapter.count == 1) {
                binding.dotsIndicator.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Shows package courses or course modules in the contents section. At most 5 package courses
     * or 10 modules are shown inline, with "view all" opening the full list. It also adds the
     * matching tab.
     */
    private fun setupCoursesList() {
        val showViewAll: Boolean
        if (isPackage) {
            binding.txtCoursesCount.text = "${packageCourses.size} courses"
            binding.txtCoursesCount.visibility = View.VISIBLE
            binding.txtModulesLabel.text = "Package contents"
            val layoutManager = WrapContentLinearLayoutManager(this)
            val sourceJson = AnalyticsManager.getSourceJson(
                "course_landing_page",
                "",
                false,
                "vertical"
            )
            val courses: ArrayList<BookEntity>
            // For example, a package of 8 courses shows the first 5 here, and all 8 go to the
            // detail screen through PACKAGE_ITEMS.
            if (packageCourses.size > 5) {
                courses = ArrayList()
                for (i in 0 until 5) {
                    courses.add(packageCourses[i])
                }
                showViewAll = true
            } else {
                courses = packageCourses
                showViewAll = false
            }
            // The two true flags and the analytics source JSON configure the adapter for this
            // landing page.
            val adapter = PackageCoursesAdapter(this, courses, true, true, sourceJson)
            adapter.setShowDescription(showInternalDescription)
            binding.rvPackageCourses.layoutManager = layoutManager
            binding.rvPackageCourses.adapter = adapter
            binding.rvPackageCourses.isNestedScrollingEnabled = false
            binding.txtModulesLabel.visibility = View.VISIBLE
            binding.llModules.visibility = View.GONE
            binding.rvPackageCourses.visibility = View.VISIBLE
            // The tab text must equal R.string.courses_included, because tab handling and scroll
            // matching compare these strings.
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.courses_included)))
        } else {
            binding.txtCoursesCount.visibility = View.GONE
            binding.txtModulesLabel.text = "Modules"
            if (modulesCount > 0) {
                // When more than 10 modules are counted, the first 10 TOC parents are copied.
                // Otherwise the whole tocParents list is shown, which must be non-null because of
                // the !! below.
                val modules: ArrayList<CourseTocParent>?
                if (modulesCount > 10) {
                    modules = ArrayList()
                    for (i in 0 until 10) {
                        tocParents?.get(i)?.let { modules.add(it) }
                    }
                    showViewAll = true
                } else {
                    modules = tocParents
                    showViewAll = false
                }
                // Nested scrolling is off so the list scrolls with the outer NestedScrollView
                // instead of on its own.
                binding.rvModules.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                binding.rvModules.isNestedScrollingEnabled = false
                // The sample flag and sample sections let the adapter treat preview sections
                // differently.
                val adapter = CourseTocAdapter(
                    this,
                    course?.bookId,
                    modules!!,
                    false,
                    course?.isSample ?: false,
                    course?.sampleSectionJsonArray
                )
                binding.rvModules.adapter = adapter
                binding.txtModulesLabel.visibility = View.VISIBLE
                binding.llModules.visibility = View.VISIBLE
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.modules)))
            } else {
                binding.txtModulesLabel.visibility = View.GONE
                binding.llModules.visibility = View.GONE
                binding.btnViewAllModules.visibility = View.GONE
                showViewAll = false
            }
            binding.rvPackageCourses.visibility = View.GONE
        }
        // The all-modules screen receives either the full package course list or the full TOC,
        // along with the sample data, so it can render what was cut off here.
        if (showViewAll) {
            binding.btnViewAllModules.visibility = View.VISIBLE
            binding.btnViewAllModules.setOnClickListener {
                val intent = Intent(this, CourseModulesDetailActivity::class.java)
                intent.putExtra("DEEP_LINK", appDeepLink)
                intent.putExtra("COURSE_WEB_URL", course!!.webUrlId)
                intent.putExtra("IS_PACKAGE_COURSE", isPackage)
                if (isPackage) {
                    intent.putExtra("OPEN_COURSE_ITEM", showInternalDescription)
                    intent.putExtra("PACKAGE_ITEMS", packageCourses)
                } else {
                    intent.putExtra("COURSE_TOC_ITEMS", tocParents)
                    intent.putExtra("IS_SAMPLE", course?.isSample ?: false)
                    intent.putExtra("COURSE_ID", course?.bookId)
                    intent.putExtra("SAMPLE_SECTIONS", course?.sampleSectionJsonArray)
                }
                startActivity(intent)
            }
        } else {
            binding.btnViewAllModules.visibility = View.GONE
        }
    }

    /**
     * The certificate section and its tab appear only when the course has a sample certificate
     * path, which is resolved through ImageLoader.getFullUrl.
     */
    private fun bindCertificateTab() {
        if (!course?.sampleCertificatePath.isNullOrEmpty()) {
            ImageLoader.loadImage(
                binding.ivSampleCertificate,
                ImageLoader.getFullUrl(course?.sampleCertificatePath)
            )
            binding.txtCertificationLabel.visibility = View.VISIBLE
            binding.txtCertificateDescription.visibility = View.VISIBLE
            binding.llCertificate.visibility = View.VISIBLE
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.certification)))
        } else {
            binding.txtCertificationLabel.visibility = View.GONE
            binding.txtCertificateDescription.visibility = View.GONE
            binding.llCertificate.visibility = View.GONE
        }
    }

    /**
     * Builds the review list and its header from the rating values computed in bindCourseViews,
     * and wires the review input. With no ratings, it shows the rate-this prompt instead of the
     * list and adds no tab.
     */
    private fun setupReviews() {
        binding.rvReviews.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvReviews.isNestedScrollingEnabled = false
        // The adapter is kept in reviewsAdapter so loadCourseReviews can refresh it after a post
        // and onReviewDeleted can check its item count.
        reviewsAdapter = ReviewListAdapter(this, reviews, course!!.bookId, false, true)
        binding.rvReviews.adapter = reviewsAdapter
        // The ratings label uses the same format as the summary in bindCourseViews.
        if (ratingCount > 0) {
            val ratingsLabel: String = if (ratingCount > 10) {
                formattedRatingCount = UiUtils.formatCount(ratingCount.toFloat()).toString()
                "$averageRating course rating • $formattedRatingCount ratings"
            } else {
                "$averageRating course rating"
            }
            binding.txtRatingsLabel.text = ratingsLabel
            binding.llRatingsHeader.visibility = View.VISIBLE
            binding.rvReviews.visibility = View.VISIBLE
            binding.llEmptyReviews.visibility = View.GONE
            // A user who has already reviewed cannot post another one from this screen.
            if (hasUserReview) {
                binding.llReviewInput.visibility = View.GONE
            }
            // The "view all reviews" button appears only when more than 4 ratings exist.
            if (ratingCount > 4) {
                binding.btnViewAllReviews.visibility = View.VISIBLE
                binding.btnViewAllReviews.setOnClickListener {
                    val intent = Intent(this, ReviewDetailActivity::class.java)
                    intent.putExtra("IS_NEW_UI", true)
                    intent.putExtra("COURSE_ID", course!!.bookId)
                    intent.putExtra("DEEP_LINK", appDeepLink)
                    intent.putExtra("COURSE_WEB_URL", course!!.webUrlId)
                    intent.putExtra("RATING_LABEL", ratingsLabel)
                    intent.putExtra("IS_MY_REVIEW", hasUserReview)
                    startActivity(intent)
                }
            }
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.rating_review_label)))
        } else {
            showRateThisPrompt()
        }
        // The rating is read after a 200 ms delay so the bar's value has updated before the post
        // button is enabled.
        binding.ratingBar.setOnClickListener {
            Handler().postDelayed({ updatePostReviewButton() }, 200L)
        }
        // Posting needs a logged-in user and non-empty text. Otherwise a toast explains what is
        // missing. A zero rating is prevented by keeping the button disabled.
        binding.btnPostReview.setOnClickListener {
            val message: String
            if (sessionUtility.isLoggedIn()) {
                val review = binding.etWriteAReview.text.toString()
                if (review.isNotEmpty()) {
                    postReview(review, binding.ratingBar.rating)
                    return@setOnClickListener
                }
                message = "Please add a review"
            } else {
                message = app.getSpString(R.string.post_comment_login_alert, "post_comment_login_alert")
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The post button is enabled only for a rating above zero, and its text color shows that
     * state.
     */
    private fun updatePostReviewButton() {
        if (binding.ratingBar.rating > 0.0f) {
            binding.btnPostReview.isEnabled = true
            binding.btnPostReview.setTextColor(resources.getColor(us.zoom.videomeetings.R.color.colorPrimary))
        } else {
            binding.btnPostReview.isEnabled = false
            binding.btnPostReview.setTextColor(resources.getColor(R.color.colorNeutral80))
        }
    }

    /**
     * With four or fewer tabs, the sticky back, share and tab header stays hidden, and no scroll
     * listener is installed.
     */
    private fun setupScrollListener() {
        if (tabLayout.tabCount <= 4) {
            binding.flBackShare.visibility = View.GONE
            binding.stickyTabs.visibility = View.GONE
            return
        }
        // On each scroll, the sticky header is shown or hidden, and the tab of the section in view
        // is selected.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollSuppressed) {
                return@OnScrollChangeListener
            }
            // Hysteresis: the header appears only after scrolling past the title top plus
            // stickyHeaderOffset, and disappears only above the title top. For example, with the
            // title at 600 px and an offset of 489 px, it shows past 1089 and hides below 600, and
            // nothing changes in between.
            if (scrollY > binding.txtCourseTitle.top + stickyHeaderOffset && !stickyHeaderShown) {
                stickyHeaderShown = true
                animateViewVisibility(binding.flBackShare, true)
                animateViewVisibility(binding.stickyTabs, true)
                binding.stickyDivider.visibility = View.VISIBLE
            }
            // This is the lower threshold, so the header does not flicker near one boundary.
            if (scrollY < binding.txtCourseTitle.top && stickyHeaderShown) {
                stickyHeaderShown = false
                animateViewVisibility(binding.flBackShare, false)
                animateViewVisibility(binding.stickyTabs, false)
                binding.stickyDivider.visibility = View.GONE
            }
            // Highlight the tab of the section currently in view
            val sectionTitle = when {
                // Each section counts as in view from scrollOffset above its top until
                // stickyHeaderOffset above its bottom. The first matching range wins, and outside
                // all ranges the selected tab stays as it is.
                scrollY > binding.txtDescriptionLabel.top - scrollOffset &&
                        scrollY < binding.txtDescription.bottom - stickyHeaderOffset ->
                    getString(R.string.coursedescription)

                isPackage && scrollY > binding.txtModulesLabel.top - scrollOffset &&
                        scrollY < binding.rvPackageCourses.bottom - stickyHeaderOffset ->
                    getString(R.string.courses_included)

                !isPackage && scrollY > binding.txtModulesLabel.top - scrollOffset &&
                        scrollY < binding.llModules.bottom - stickyHeaderOffset ->
                    getString(R.string.modules)

                scrollY > binding.txtCertificationLabel.top - scrollOffset &&
                        scrollY < binding.llCertificate.bottom - stickyHeaderOffset ->
                    getString(R.string.certification)

                scrollY > binding.llRatingsHeader.top - scrollOffset &&
                        scrollY < binding.llRatingsFooter.top - stickyHeaderOffset ->
                    getString(R.string.rating_review_label)

                else -> return@OnScrollChangeListener
            }
            // selectTabByTitle marks the selection as programmatic, so the tab listener does not
            // scroll back.
            selectTabByTitle(sectionTitle)
        })
    }

    /**
     * The cart icon belongs to the older checkout only. With checkoutV2 on, it is hidden.
     */
    private fun bindCartButton() {
        // Reads the flag from the session again instead of the checkoutV2 field set in init.
        if (!sessionUtility.isFeatureEnabled("checkoutV2")) {
            binding.flCart.visibility = View.VISIBLE
            // The badge shows the number of items in the shared CartDialogFragment instance and is
            // hidden when that number is zero.
            if (CartDialogFragment.getInstance().getCartItems().size > 0) {
                binding.txtCartCount.visibility = View.VISIBLE
                binding.txtCartCount.text = CartDialogFragment.getInstance().getCartItems().size.toString()
            } else {
                binding.txtCartCount.visibility = View.GONE
            }
            binding.ivCart.setOnClickListener {
                val cart = CartDialogFragment.getInstance()
                if (cart.isCartEmpty()) {
                    Toast.makeText(this, app.getSpString(R.string.cartnoitems, "cartnoitems"), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    cart.show(supportFragmentManager, "Order Dialog Fragment")
                }
            }
        } else {
            binding.flCart.visibility = View.GONE
        }
    }

    /**
     * The wishlist button appears only when the feature is enabled, with a white heart when the
     * course is already wishlisted.
     */
    private fun setupWishlistButton() {
        if (SessionManager.getInstance(this).isFeatureEnabled("wishlistSupport")) {
            binding.ivWishlist.visibility = View.VISIBLE
            if (wishlisted) {
                binding.ivWishlist.setImageResource(R.drawable.ic_heart_white)
            } else {
                binding.ivWishlist.setImageResource(R.drawable.ic_heart)
            }
            binding.ivWishlist.setOnClickListener { toggleWishlist() }
        } else {
            binding.ivWishlist.visibility = View.GONE
        }
    }

    /**
     * Flips the wishlist state at once, shows a toast and sends the change in the background. It
     * does nothing when the login check reports that login is required.
     */
    private fun toggleWishlist() {
        if (!UiUtils.isLoginRequired(
                this,
                "",
                app.getSpString(R.string.login_wishlist_alert, "login_wishlist_alert")
            )
        ) {
            val addToWishlist: String
            if (wishlisted) {
                Toast.makeText(
                    this,
                    app.getSpString(R.string.wishlist_removed_message, "wishlist_removed_message"),
                    Toast.LENGTH_SHORT
                ).show()
                addToWishlist = "false"
            } else {
                Toast.makeText(
                    this,
                    app.getSpString(R.string.wishlist_success_message, "wishlist_success_message"),
                    Toast.LENGTH_SHORT
                ).show()
                // Only additions are logged, with the course price parsed as a Double.
                logAddToWishlist(course!!.bookId, currencyCode, course!!.price.toDouble())
                addToWishlist = "true"
            }
            // The local flag flips before the request, so the UI does not wait for the server.
            wishlisted = !wishlisted
            setupWishlistButton()
            // A static flag, so the wishlist screen knows to reload the next time it is shown.
            MyWishListActivity.shouldRefresh = true
            // Cancels the request from a previous tap, then starts a new one on the thread pool
            // with the book id and "true" or "false".
            wishlistTask?.cancel(true)
            wishlistTask = WishlistUpdateTask()
            wishlistTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, course!!.bookId, addToWishlist)
        }
    }

    /**
     * The country is added only when it is known and non-empty.
     */
    private fun loadCourseDetails(id: String) {
        val map = HashMap<String, String>()
        country?.let {
            if (it.isNotEmpty()) map["country"] = it
        }

        // On success, parsing is followed by the initial reviews load, which carries the chain on
        // toward bindCourseData. On error the spinner and progress stop and a message is shown;
        // the overlay stays, as there is no course to show, and a pull to refresh tries again.
        CourseApi.getCourseDetails(id, map, object : CourseApi.CourseDetailsCallback {

            override fun onSuccess(courseDetails: String) {

                // JSONObject throws on malformed text, and parseCourseDetails throws if required
                // keys are missing.
                val json = JSONObject(courseDetails)
                parseCourseDetails(json)

                // Load reviews
                course?.bookId?.let {
                    loadCourseReviews(it, true)
                }

            }

            override fun onError(error: ApiError) {
                binding.swipeRefresh.isRefreshing = false
                binding.layoutProgress.progressView.visibility = View.GONE
                Toast.makeText(
                    this@StoreCourseDetailActivityNew,
                    app.getSpString(R.string.somethingwentwrong, "somethingwentwrong"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Both success and failure continue to bindCourseData, so a coupon failure only leaves the
     * promo banner out. currencyCode must be non-null because of the !!.
     */
    private fun loadBestCoupon(courseId: String) {
        val map = HashMap<String, String>()
        map["courseId"] = courseId
        map["currencyCode"] = currencyCode!!
        if (!country.isNullOrEmpty()) {
            map["country"] = country!!
        }
        CourseApi.getBestCoupon(map, object : CourseApi.BestCouponCallback {
            override fun onSuccess(bestCoupon: String) {
                parsePromoCode(JSONObject(bestCoupon))
                bindCourseData()
            }

            override fun onError(error: ApiError) {
                bindCourseData()
            }
        })
    }

    /**
     * hasPromoCode is only ever set to true here. Without a banner object, the earlier values are
     * left unchanged.
     */
    private fun parsePromoCode(json: JSONObject) {
        // When the banner object is present, it must contain "code" and "discountPercent".
        val couponObj = json.optJSONObject("promoCodeBannerObj")
        if (couponObj != null) {
            hasPromoCode = true
            promoCode = couponObj.getString("code")
            discountPercent = couponObj.getInt("discountPercent")
        }
    }

    /**
     * The initial load continues the page chain, through a coupon lookup when both promo flags are
     * on and the user has no status, or directly to bindCourseData. A later load, after a posted
     * review, only refreshes the list.
     */
    private fun loadCourseReviews(courseId: String, isInitialLoad: Boolean) {
        // The literal arguments "4" and "0" are passed unchanged to CourseApi.getCourseReviews.
        CourseApi.getCourseReviews("4", "0", courseId, object : CourseApi.CourseReviewsCallback {
            override fun onSuccess(courseReviews: String) {
                parseReviews(JSONObject(courseReviews))
                if (isInitialLoad) {
                    if (sessionUtility.isFeatureEnabled("promoCodeSupport")
                        && sessionUtility.isFeatureEnabled("promoCodeBanner")
                        && userReportStatus == null
                    ) {
                        course?.bookId?.let {
                            loadBestCoupon(it)
                        }
                    } else {
                        bindCourseData()
                    }
                } else {
                    reviewsAdapter?.refreshReviews()
                    binding.rvReviews.visibility = View.VISIBLE
                }
            }

            // On failure a toast is shown, and the initial load still binds the page, without
            // the reviews.
            override fun onError(error: ApiError) {
                Toast.makeText(
                    this@StoreCourseDetailActivityNew,
                    app.getSpString(R.string.somethingwentwrong, "somethingwentwrong"),
                    Toast.LENGTH_SHORT
                ).show()
                if (isInitialLoad) bindCourseData()
            }
        })
    }

    /**
     * Renders the short description HTML in a WebView, styled with a bundled CSS file and theme
     * colors. Links and images resolve against the organization's domain. An empty description
     * hides the view.
     */
    private fun loadHtmlDescription(description: String?, webView: WebView) {
        if (description.isNullOrEmpty()) {
            webView.visibility = View.GONE
            return
        }

        // Theme colors become "#rrggbb" strings for the inline CSS, with the alpha byte masked
        // off.
        val colorPrimary = "#" + Integer.toHexString(
            ContextCompat.getColor(this, R.color.colorPrimary99) and 0xffffff
        )
        val colorOnSurface = "#" + Integer.toHexString(
            ContextCompat.getColor(this, R.color.colorNeutral30) and 0xffffff
        )

        // File and content access are turned off and JavaScript is turned on, so the page can run
        // scripts but cannot read local files through these settings.
        val settings = webView.settings
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.setSupportZoom(false)
        // Mixed content in compatibility mode lets some HTTP resources load inside the HTTPS base
        // page.
        settings.javaScriptEnabled = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.loadsImagesAutomatically = true

        webView.isLongClickable = false
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = CourseWebViewClient(this)

        // Stays null if reading the CSS resource throws. The exception is only printed, and the
        // page is built anyway.
        var head: String? = null
        try {
            // The whole raw resource is read into a buffer sized by available() and decoded as
            // UTF-8.
            val inputStream = resources.openRawResource(R.raw.course_activity_css)
            val data = ByteArray(inputStream.available())
            inputStream.use { it.read(data) }
            val css = String(data, Charsets.UTF_8)
            val cssStyles =
                "html, body{\nbackground-color : $colorPrimary;\n}\n" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/fonts/manrope_medium.ttf\")\n" + "}\n" +
                        "body {\n    font-family: MyFont;\n    font-size: 14px;\n    text-align: justify;    color: " +
                        "$colorOnSurface;" + "\n}"

            // The inline rules follow the bundled CSS, so they override its values for the
            // background, the font and the text color.
            var style = ("<style type=\"text/css\">" + css + cssStyles + "</style>").trimIndent()
            // Each backslash-escaped quote in the style text is replaced with &quot;.
            style = Regex("\\\\\"").replace(style, "&quot;")
            head = style
        } catch (e: Exception) {

            e.printStackTrace()

        }

        // The description is inserted into the body without escaping, so it is rendered as HTML.
        val html = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">" +
                head + "</head><body>" + description + "</body></html>"

        val orgDomain = app.getOrgDomain()
        val baseUrl =
            if (!orgDomain.contains("http")) {
                "https://$orgDomain"
            } else {
                orgDomain
            }

        // Loading with a base URL lets relative links and images in the description resolve
        // against the org site.
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)
        webView.visibility = View.VISIBLE
    }

    /**
     * Reads the details response into the activity's fields. The response must have a "data" array
     * whose first object has a "galridex:resource" object, or getJSONArray and getJSONObject throw.
     * The course must be parsed before the items and package branches, because the package branch
     * checks course.courseType.
     */
    private fun parseCourseDetails(json: JSONObject) {
        // Parse enrolled learners
        if (json.has("enrolledLearners")) {
            val learnerJson = json.getJSONObject("enrolledLearners")
            enrolledLearners =
                Gson().fromJson(learnerJson.toString(), EnrolledLearners::class.java)
        }

        // Parse modules count
        modulesCount = json.optInt("modules", 0)

        // Parse course data
        val currentData = json.getJSONArray("data").getJSONObject(0)

        // The course record is the first element of "data". Covers, wishlist state, ratings and
        // resource fields all come from it.
        if (currentData.has("covers")) {
            val coverJson = currentData.getJSONObject("covers")
            covers = Gson().fromJson(coverJson.toString(), Covers::class.java)
        }

        // A missing "wishlist" field counts as not wishlisted.
        wishlisted = currentData.optBoolean("wishlist", false)

        // reviewsEnabled is changed only when a rating object exists. Otherwise it keeps its
        // default of true.
        if (currentData.has("rating")) {
            ratingsObj = currentData.getJSONObject("rating")
            reviewsEnabled = currentData.getJSONObject("galridex:resource")
                .optBoolean("galridex:allowReviews", true)
        }

        // An empty deep link makes shareCourse fall back to the store URL.
        appDeepLink =
            currentData.getJSONObject("galridex:resource").optString("galridex:appDeepLink", "")
        // Discussions count as allowed only if the feature flag is on and the course does not turn
        // them off.
        discussionsAllowed = discussionsEnabled && currentData.getJSONObject("galridex:resource")
            .optBoolean("galridex:allowDiscussions", true)

        // A report whose "isValid" is false leaves userReportStatus unchanged. A valid report
        // without "status" sets it to null.
        if (json.has("userReport")) {
            val userReport = json.getJSONObject("userReport")
            // "isValid" defaults to true when absent.
            if (userReport.optBoolean("isValid", true)) {
                userReportStatus = userReport.optString("status", null)
            }
        }

        // Missing resource fields become empty strings, which the bind methods treat as absent.
        shortDescription =
            currentData.getJSONObject("galridex:resource").optString("galridex:shortDescription", "")
        howToUse = currentData.getJSONObject("galridex:resource").optString("galridex:howtouse", "")
        description =
            currentData.getJSONObject("galridex:resource").optString("galridex:description", "")

        // Check if description is valid
        if (description != null && description!!.isNotEmpty() && !description.equals("{}")) {
            // Runs only when the description is non-empty and not "{}". Otherwise plainDescription
            // stays null, and bindCourseViews hides the description section.
            plainDescription = org.jsoup.Jsoup.parse(description!!).body().text()
        }

        // Parse creators
        if (json.has("creatorsInfo")) {
            val creatorsJson = json.getJSONArray("creatorsInfo")
            creators =
                Gson().fromJson(creatorsJson.toString(), CreatorsInfoList::class.java)
        }

        // Parse book entity
        course = AppUtils.parseBookEntity(sessionUtility, currentData, country, sessionUtility.getPricingRegion())

        // Parse FAQs
        if (currentData.has("faq")) {
            // Each FAQ entry becomes a parent holding the question, with one child holding the
            // answer, so FAQs use the same parent and child shape as the TOC.
            val faqJsonArray = currentData.getJSONArray("faq")
            faqs = ArrayList()
            for (i in 0 until faqJsonArray.length()) {
                val item = faqJsonArray.getJSONObject(i)
                val faqParent = CourseTocParent(
                    parseFaqItem(item, true),
                    ArrayList<CourseTocItem>().apply {
                        add(
                            parseFaqItem(
                                faqJsonArray.getJSONObject(i),
                                false
                            )
                        )
                    }
                )
                faqs?.add(faqParent)
            }
        }

        // Parse galridex:items or courses
        if (currentData.getJSONObject("galridex:resource").has("galridex:items")) {
            // A resource with "galridex:items" is treated as a single course, whatever its
            // courseType says.
            isPackage = false
            val jsonArray = currentData.getJSONObject("galridex:resource")
                .getJSONArray("galridex:items")
            tocParents = ArrayList()

            for (i in 0 until jsonArray.length()) {
                val parentJson = jsonArray.getJSONObject(i)
                val item = parseTocItem(parentJson)

                // Parents whose "items" is a JSON array get parsed children. Any other parent is
                // stored with null children.
                val tocParent = if (parentJson.has("items") && parentJson.get("items") is JSONArray) {
                    val childJsonArray = parentJson.getJSONArray("items")
                    val children = ArrayList<CourseTocItem>()

                    for (j in 0 until childJsonArray.length()) {
                        val childJson = childJsonArray.getJSONObject(j)
                        children.add(parseTocItem(childJson))
                    }

                    // Set subtitle for attachments
                    if (item.type == "label") {
                        // A label parent's subtitle counts its children. For example, 3 children
                        // give "3 Attachment(s)".
                        item.subTitle = childJsonArray.length().toString() + " Attachment(s)"
                    }

                    CourseTocParent(item, children)
                } else {
                    CourseTocParent(item, null)
                }

                tocParents?.add(tocParent)
            }
        } else if (course?.courseType.equals("package", ignoreCase = true)) {
            // Package courses come from the top-level "courses" array of the response, not from
            // the course record.
            isPackage = true
            showInternalDescription = currentData.getJSONObject("galridex:resource")
                .optBoolean("galridex:showDescriptionInternalCourses", false)

            packageCourses.clear()
            val coursesArray = json.getJSONArray("courses")
            for (i in 0 until coursesArray.length()) {
                val item = AppUtils.parseBookEntity(
                    sessionUtility,
                    coursesArray.getJSONObject(i),
                    country,
                    sessionUtility.getPricingRegion()
                )
                packageCourses.add(item)
                // Each package course overwrites the physical-goods flag on the package course
                // object.
                course?.isHasPhysicalGoods = item.isHasPhysicalGoods
            }
        }
    }

    /**
     * Both calls read the same FAQ JSON object. Only the key read, "question" or "answer", depends
     * on isQuestion.
     */
    private fun parseFaqItem(json: JSONObject, isQuestion: Boolean): CourseTocItem {
        val item = CourseTocItem()
        item.title = if (isQuestion) json.getString("question") else json.getString("answer")
        return item
    }

    /**
     * Turns one TOC JSON entry into a CourseTocItem with an icon, a subtitle and a download flag
     * chosen by type. The keys "type", "id" and "title" are required, and getString throws without
     * them.
     */
    private fun parseTocItem(json: JSONObject): CourseTocItem {
        val item = CourseTocItem()
        item.type = json.getString("type")
        item.id = json.getString("id")
        item.title = json.getString("title")
        var showDownloadIcon = false
        // Landing-page items start as not completed, with fixed placeholder progress values, since
        // no learner progress is loaded here.
        item.setCompleted(false)
        item.setTotalTimeSpent(100)
        if (json.getString("type").equals("video", ignoreCase = true)) {
            item.setVideoSeekPosition(0L)
            item.videoType = json.optString("videoType", "upload")
        }
        var subTitle = ""
        item.postId = ""
        item.commentId = ""
        item.postInstruction = json.optString("instructions", "")
        item.activityDataJson = ""
        // Unknown types get the article icon and no subtitle.
        val resourceId = when (item.type) {
            "activity", "form" -> R.drawable.ic_form_new
            "article" -> {
                if (json.optInt("duration", 0) > 0) {
                    subTitle = json.optInt("duration", 0).toString() + " min read time"
                }
                R.drawable.ic_article_new
            }

            "pdf" -> {
                if (json.optInt("pages", 0) > 0) {
                    subTitle = json.optInt("pages", 0).toString() + " pages"
                }
                showDownloadIcon = true
                R.drawable.ic_pdf_new
            }

            "file" -> R.drawable.ic_file_new
            "link" -> R.drawable.ic_link_new
            "audio" -> {
                if (json.optDouble("duration", 0.0) > 0.0) {
                    // The duration is multiplied by 60 before formatting. For example, 2.5 becomes
                    // 150.
                    subTitle = AppUtils.formatDuration((60 * json.optDouble("duration", 0.0)).toInt())
                }
                showDownloadIcon = true
                R.drawable.ic_audio_new
            }

            "label" -> R.drawable.empty_image
            "scorm" -> R.drawable.ic_scorm_new
            "video" -> {
                // A video shows the download icon only when videoType is "upload". A missing
                // videoType defaults to "upload".
                showDownloadIcon = item.videoType.equals("upload", ignoreCase = true)
                if (json.optDouble("duration", 0.0) > 0.0) {
                    subTitle = AppUtils.formatDuration((60 * json.optDouble("duration", 0.0)).toInt())
                }
                R.drawable.ic_graphy_video_new
            }

            "discussion" -> R.drawable.ic_discussion
            "liveclass" -> R.drawable.ic_live_class_new
            "assignment" -> R.drawable.ic_assignment_new
            "livetest" -> R.drawable.ic_live_test_new
            "assessment" -> {
                if (json.optInt("questions", 0) > 0) {
                    subTitle = json.optInt("questions", 0).toString() + " questions"
                }
                R.drawable.ic_quiz_new
            }

            else -> R.drawable.ic_article_new
        }
        item.setResourceId(resourceId)
        item.subTitle = subTitle
        item.setShowDownloadIcon(showDownloadIcon)
        return item
    }

    /**
     * Posts the review, then updates the rating average and count locally instead of reloading the
     * details. It then resets the input and reloads the review list.
     */
    private fun postReview(review: String, rating: Float) {
        // The rating is truncated to a whole number before sending. For example, 3.5 is sent as
        // "3".
        val rate = rating.toInt().toString();
        CourseApi.postCourseReview(rate, review, course!!.bookId, object : CourseApi.CourseReviewsCallback {
            override fun onSuccess(courseReviews: String) {
                // The first rating sets both the average and the count directly.
                if (ratingCount == 0) {
                    averageRating = rating.toString()
                    ratingCount = 1;
                } else {
                    // Running average. For example, an average of 4.0 over 3 ratings plus a new 5
                    // gives (12 + 5) / 4 = 4.25, which is then cut to "4.2", and the count becomes
                    // 4.
                    val newAverage: Float = (averageRating.toFloat() * ratingCount + rating) / (ratingCount + 1)
                    averageRating = newAverage.toString();
                    if (averageRating.length > 3) {
                        averageRating = averageRating.substring(0, 3);
                    }
                    ratingCount++
                    System.out.println("ratingCount $ratingCount");
                    if (ratingCount > 10) {
                        formattedRatingCount =
                            UiUtils.formatCount(ratingCount.toFloat()).toString()
                    }
                }
                // Uses the same label format as setupReviews and bindCourseViews, with the
                // shortened count only above 10 ratings.
                val userRatingStr: String = if (ratingCount > 10) {
                    "$averageRating course rating • $formattedRatingCount ratings";
                } else {
                    "$averageRating course rating";
                }
                binding.txtRatingsLabel.text = userRatingStr;
                binding.txtRatingSummary.text = userRatingStr;
                binding.txtRatingSummary.visibility = View.VISIBLE;
                // The input is reset and hidden, because a user keeps only one review.
                binding.btnPostReview.isEnabled = false;
                binding.btnPostReview.setTextColor(resources.getColor(R.color.colorNeutral80));
                binding.etWriteAReview.text?.clear();
                binding.etWriteAReview.clearFocus();
                binding.ratingBar.rating = 0f;
                binding.llEmptyReviews.visibility = View.GONE;
                binding.llRatingsHeader.visibility = View.VISIBLE;
                hideKeyboard(binding.etWriteAReview);
                hasUserReview = true;
                binding.llReviewInput.visibility = View.GONE;
                Toast.makeText(
                    this@StoreCourseDetailActivityNew,
                    "Review posted",
                    Toast.LENGTH_SHORT
                ).show();
                // Reloads with isInitialLoad false, so only the list refreshes and bindCourseData
                // does not run again.
                loadCourseReviews(course!!.bookId, false);
            }

            override fun onError(error: ApiError) {
                Toast.makeText(
                    this@StoreCourseDetailActivityNew,
                    app.getSpString(R.string.somethingwentwrong, "somethingwentwrong"),
                    Toast.LENGTH_SHORT
                ).show();
            }
        })
    }

    /**
     * Rebuilds the reviews list, with the user's own review first when present, followed by the
     * page of other reviews. Code elsewhere relies on index 0 being the user's review.
     */
    private fun parseReviews(response: JSONObject) {
        // Once created, the same list object is cleared and refilled instead of replaced.
        if (reviews == null) reviews = ArrayList();
        else reviews!!.clear()
        // hasUserReview is only set to true here. It becomes false again only in onReviewDeleted.
        if (response.has("userReview")) {
            hasUserReview = true;
        }
        AppUtils.parseReviews(response, reviews!!)
    }

    /**
     * Hides the soft keyboard through the window token of the given view.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0);
    }

    /**
     * Checks out with the variant picked in the sheet. Recurring plans copy the variant's price,
     * trial and setup fee into the course first. Other plans check out with the course's existing
     * fields, adding only the learner gateway-charge percent when the session flag asks for it.
     */
    private fun handleVariantSelection(variant: ProductVariantOld) {

        // This session flag decides whether a learner-side gateway-charge percentage is added to
        // the course JSON sent to checkout.
        val showPgChargesForLearner =
            sessionUtility.getBoolean("graphyPG", false)
        val validityVariant =
            variant.validityVariants[0] as ValidityVariantOld

        // For non-recurring plans, the selected variant only decides that this branch runs. The
        // charge percent comes from the course's first product variant.
        if (validityVariant.pricingPlanType != "RECURRING") {
            if (showPgChargesForLearner) {
                try {
                    val json = JSONObject(course!!.bookJsonObject)
                    val productVariants = course!!.productVariants
                    // Only the first validity variant of the first product variant is checked.
                    if (productVariants != null && productVariants[0] != null) {
                        val firstValidityVariant =
                            productVariants[0]!!.validityVariants[0] as ValidityVariantOld?
                        if (firstValidityVariant != null && firstValidityVariant.isPgChargesLearner) {
                            json.put(
                                "pgChargesLearnerPercent",
                                firstValidityVariant.pgChargesLearnerPercent
                            )
                            course!!.bookJsonObject = json.toString()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // In the older flow, single-click checkout for paid courses depends on login state and
            // gateway. Free single-click courses and non-single-click courses need login first.
            if (!checkoutV2) {
                // For a paid single-click course, a logged-in user on one of the gateways in the
                // literal list goes to the standard checkout, and everyone else to single-click
                // payment.
                if (course!!.isSingleClickCheckout) {
                    if (course!!.price != "0" && course!!.mrp != "0") {

                        val gateway = sessionUtility.paymentGateway

                        // The gateway must be one of the names in the literal list.
                        if (sessionUtility.isLoggedIn() && "sslcommerz,shurjopay".split(",").contains(gateway)) {
                            CheckoutHelper.proceedToCheckout(course, this, true)
                        } else {
                            RecurringCheckoutHelper.startSingleClickPayment(course, this, true)
                        }

                    } else {
                        if (!UiUtils.isLoginRequired(
                                this,
                                "",
                                app.getSpString(R.string.login_alert_on_checkout, "login_alert_on_checkout")
                            )
                        ) {
                            CheckoutHelper.proceedToCheckout(course, this, true)
                        }
                    }
                } else if (!UiUtils.isLoginRequired(
                        this,
                        "",
                        app.getSpString(R.string.login_alert_on_checkout, "login_alert_on_checkout")
                    )
                ) {
                    CheckoutHelper.proceedToCheckout(course, this, true)
                }
            } else if (course!!.price == "0" || course!!.mrp == "0") {
                // With checkoutV2 on, free courses use the standard checkout and paid ones the
                // recurring payment flow.
                CheckoutHelper.proceedToCheckout(course, this, true)
            } else {
                RecurringCheckoutHelper.startPayment(course, this, true)
            }
            // Stops here so the recurring-only updates below never apply to non-recurring plans.
            return
        }

        // The course JSON is rewritten with the chosen variant's price, MRP, product id,
        // validity-variant id and a "productType | label" description, for the checkout screens to
        // read.
        val json = JSONObject(course!!.bookJsonObject)

        json.put("price", validityVariant.price.toDouble())
        json.put("mrp", validityVariant.mrp.toDouble())
        json.put("pid", variant.id)
        json.put("vid", validityVariant.id)
        json.put("description", variant.productType + " | " + validityVariant.label)

        if (showPgChargesForLearner && validityVariant.isPgChargesLearner) {
            json.put(
                "pgChargesLearnerPercent",
                validityVariant.pgChargesLearnerPercent
            )
        }

        // These fields on the course object are overwritten, so later reads of the course see the
        // selected variant's pricing.
        course!!.price = validityVariant.price
        course!!.mrp = validityVariant.mrp
        course!!.discount = validityVariant.discount
        course!!.bookJsonObject = json.toString()

        validityVariant.priceWithoutTax?.let {
            course!!.priceWithoutTax = it
        }

        // Trial days are set to 0 when the plan has no free trial, so no value from an earlier
        // selection is kept.
        var trialDays = 0
        if (validityVariant.isFreeTrial) {
            course!!.isFreeTrial = true
            trialDays = validityVariant.trialDays

        } else {
            course!!.isFreeTrial = false
        }

        course!!.trialDays = trialDays

        // A variant without a setup fee clears any fee set by an earlier selection.
        validityVariant.setupFee?.let {
            course!!.setupFee = it

        } ?: run {
            course!!.setupFee = null
        }

        // The older flow goes to the billing details screen after the login check. The newer flow
        // marks the course for recurring checkout v2 and starts payment directly.
        if (!checkoutV2) {
            if (!UiUtils.isLoginRequired(
                    this,
                    "",
                    app.getSpString(R.string.login_alert_on_checkout, "login_alert_on_checkout")
                )
            ) {
                val intent = Intent(this, BillingDetailsActivityNew::class.java)
                intent.putExtra("ITEM", course)
                startActivity(intent)
            }
            return
        }

        // Set before startPayment, so the payment flow sees the v2 marker.
        course!!.isRecurringCheckoutV2 = true
        RecurringCheckoutHelper.startPayment(course, this, true)
    }

    /**
     * Shares the app deep link when there is one. Otherwise it builds a store URL from the store
     * domain and webUrlId. With neither, nothing is shared.
     */
    private fun shareCourse() {
        if (appDeepLink != null && appDeepLink!!.length > 0) {
            ShareHelper().share(this, appDeepLink);
        } else if (course!!.webUrlId.isNotEmpty()) {
            val link = "https://" + sessionUtility.getStoreDomain() + "/s/store/courses/description/" + course!!.webUrlId;
            ShareHelper().share(this, link);
        }
    }

    /**
     * The scrollOffset subtraction leaves room above the section for the sticky header.
     */
    private fun scrollToView(view: View) {
        val yPos = view.top - scrollOffset
        binding.scrollView.smoothScrollTo(0, yPos)
    }

    /**
     * Shows the loading state, then saves referral data when an affiliate code exists, and
     * continues to the details load whether or not the referral call succeeds.
     */
    private fun loadCourse(id: String) {
        showLoadingState()

        // affiliateCode is set only by onNewIntent when the deep link carries "affCode".
        val applyReferralCode = !affiliateCode.isNullOrEmpty()

        if (applyReferralCode) {
            CourseApi.getReferralData(affiliateCode!!, object : CourseApi.ReferralCallback {
                override fun onSuccess(referralData: String) {
                    val json = JSONObject(referralData)
                    val affiliateString = json.optString("affiliateLinking", "")
                    // The cookie lifetime defaults to 1 day when the response omits it.
                    val affiliateCookieDays = json.optInt("affiliateLinkingDays", 1)
                    sessionUtility.saveAffiliateLinking(affiliateCode, affiliateString, affiliateCookieDays)
                    loadCourseDetails(id)
                }

                // A failed referral lookup does not block the page. Only the referral saving is
                // skipped.
                override fun onError(error: ApiError) {
                    loadCourseDetails(id)
                }
            })
        } else {
            loadCourseDetails(id)
        }
    }

    /**
     * Fades a single view in or out over 400 ms. The visibility change must follow
     * beginDelayedTransition for the fade to run.
     */
    private fun animateViewVisibility(view: View, isVisible: Boolean) {
        val transition = Fade()
        transition.duration = 400
        transition.addTarget(view)
        TransitionManager.beginDelayedTransition(binding.root, transition)
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The variants are set and the listener attached after show is called on the sheet.
     */
    private fun showVariantSheet(data: ArrayList<ProductVariantOld>) {
        val sheet = VariantSelectorSheet.newInstance();
        sheet.show(supportFragmentManager, "tag_sheet_transaction_fragment");
        sheet.setProductVariants(data);
        // A null selection is ignored.
        sheet.setOnVariantSelectedListener { productVariant: ProductVariantOld? ->
            if (productVariant != null) {
                handleVariantSelection(productVariant)
            }
        }
    }

    /**
     * With no user status, this starts a purchase: paid courses go to recurring payment unless the
     * user is logged in on one of the listed gateways, and everything else uses the standard
     * checkout. With a status, it opens the package or course content instead.
     */
    private fun startCheckout() {
        if (userReportStatus == null) {
            // The same gateway-charge enrichment as in handleVariantSelection, from the first
            // validity variant of the first product variant; a course without one adds no charge.
            if (sessionUtility.getBoolean("graphyPG", false)) {
                try {
                    val json = JSONObject(course!!.bookJsonObject)
                    val validityVariant =
                        course!!.productVariants?.firstOrNull()?.validityVariants?.firstOrNull() as ValidityVariantOld?
                    if (validityVariant != null && validityVariant.isPgChargesLearner) {
                        json.put(
                            "pgChargesLearnerPercent",
                            validityVariant.pgChargesLearnerPercent
                        )
                    }
                    course!!.bookJsonObject = json.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            val gateway = sessionUtility.paymentGateway
            // For example, a paid course with a logged-out user goes to startPayment. A free
            // course, where price or MRP is "0", always falls through to proceedToCheckout.
            if (course!!.price != "0"
                && course!!.mrp != "0"
                && (!sessionUtility.isLoggedIn() || !"sslcommerz,shurjopay".split(",").contains(gateway))
            ) {
                RecurringCheckoutHelper.startPayment(course, this, true)
                return
            }
            CheckoutHelper.proceedToCheckout(course, this, true);
        } else {
            val intent: Intent
            val extraValue: String?
            val extraKey: String
            // Packages open the package course list keyed by title. Courses open the TOC screen
            // with their validity type and offline flag.
            if (isPackage) {
                intent = Intent(this, MyPackageCoursesActivity::class.java)
                intent.putExtra("PACKAGE_ID", course!!.bookId)
                extraValue = course!!.title
                extraKey = "PACKAGE_TITLE"
            } else {
                intent = Intent(this, CourseTocActivity2::class.java)
                intent.putExtra("IS_DOWNLOADED", false)
                intent.putExtra("TITLE", course?.title ?: "")
                intent.putExtra("COURSE_ID", course!!.bookId)
                intent.putExtra("COURSE_TYPE", course!!.courseType)
                intent.putExtra("IS_SAMPLE", false)
                intent.putExtra("IS_ITEM_DOWNLOADABLE", course!!.isAllowOffLine)
                extraValue = course!!.validityType
                extraKey = "VALIDITY_TYPE"
            }
            intent.putExtra(extraKey, extraValue)
            startActivity(intent)
        }
    }

    /**
     * Does nothing when the tab is already selected, so the listener is not triggered for no
     * reason.
     */
    private fun selectTabByTitle(title: String) {
        val tab = findTabByTitle(title)
        if (tab != null && !tab.isSelected) {
            // Must be set before selectTab, because the listener runs synchronously during the
            // call and checks the flag.
            tabSelectionPending = true
            tabLayout.selectTab(tab)
        }
    }

    /**
     * Returns the first tab whose text equals the title. With no match it returns the first tab,
     * or null when there are no tabs.
     */
    private fun findTabByTitle(title: String): TabLayout.Tab? {
        var result: TabLayout.Tab? = tabLayout.getTabAt(0)
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            val tabTitle = tab?.text
            if (tab != null && tabTitle != null && tabTitle == title) {
                result = tab
                break
            }
        }
        return result
    }

    /**
     * Logs an add-to-wishlist event with the course id, the content type "Product", the currency
     * and the price as the event value, through the logger obtained for this context.
     */
    fun logAddToWishlist(bookId: String?, currency: String?, price: Double) {
        val logger = AppEventsLogger.newLogger(this)
        val bundle = Bundle()
        bundle.putString("fb_content_id", bookId)
        bundle.putString("fb_content_type", "Product")
        bundle.putString("fb_currency", currency)
        logger.logEvent("fb_mobile_add_to_wishlist", price, bundle)
    }

    /**
     * Brings back the review input after the user's review is removed. If the adapter is then
     * empty, the rate-this prompt replaces the list.
     */
    fun onReviewDeleted() {
        binding.llReviewInput.visibility = View.VISIBLE
        hasUserReview = false
        if (reviewsAdapter != null && reviewsAdapter!!.itemCount == 0) {
            showRateThisPrompt()
        }
    }

    /**
     * Request code 2 is the description screen started from "read more". Its IS_BUTTON_CLICKED
     * extra is read, but the result is not used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 && data != null && data.hasExtra("IS_BUTTON_CLICKED")) {
            data.getBooleanExtra("IS_BUTTON_CLICKED", false)
        }
    }

    // Hides the bottom bar while the soft keyboard is open
    override fun onKeyboardVisibilityChanged(keyboardVisible: Boolean) {
        // Shows the bottom bar again when the keyboard closes, if binding decided it is shown.
        if (keyboardVisible || !contentVisible) {
            binding.bottomBar.visibility = View.GONE
        } else {
            binding.bottomBar.visibility = View.VISIBLE
        }
    }

    /**
     * Gets the course URL either from the COURSE_WEB_URL extra or from the last path segment of a
     * deep link. An affiliate code in the query and any "#" fragment are stripped off.
     * courseWebUrl must end up non-null, or the !! below throws.
     */
    override fun onNewIntent(intent: Intent) {
        // The mere presence of IS_PACKAGE_COURSE sets fromPackage. Its value is not read.
        if (intent.hasExtra("COURSE_WEB_URL")) {
            courseWebUrl = intent.getStringExtra("COURSE_WEB_URL")
            if (intent.hasExtra("IS_PACKAGE_COURSE")) {
                fromPackage = true
            }
        } else {
            // Deep links carry the course URL as the last path segment, optionally followed by an affiliate code
            val dataString = intent.dataString
            // For example, ".../courses/my-course?affCode=ABC" gives the segment
            // "my-course?affCode=ABC".
            val lastSegment = if (dataString != null && dataString.length > 0) {
                dataString.substring(dataString.lastIndexOf("/") + 1)
            } else {
                null
            }
            // That segment splits into "my-course" and "ABC". The code expects one "?" followed by
            // "affCode=value", or the indexes throw.
            if (lastSegment != null && lastSegment.contains("affCode")) {
                courseWebUrl = lastSegment.split("?")[0]
                affiliateCode = lastSegment.split("?")[1].split("=")[1]
            } else {
                courseWebUrl = lastSegment
            }
        }
        // For example, "my-course#reviews" becomes "my-course".
        if (courseWebUrl!!.contains("#")) {
            courseWebUrl = courseWebUrl!!.split("#")[0]
        }
        // Calls super only after the fields are updated.
        super.onNewIntent(intent)
    }

    // Adds or removes a course from the wishlist; params are the book id and "true" to add or "false" to remove
    inner class WishlistUpdateTask : AsyncTask<String, String, String>() {

        /**
         * strings[0] is the book id and strings[1] is "true" or "false". Both add and remove send
         * an empty parameter map to the wishlist path.
         */
        override fun doInBackground(vararg strings: String): String? {
            try {
                val path: String
                val params: HashMap<String, String>
                // Any value other than "true" is treated as a removal.
                if (strings[1] == "true") {
                    path = "wishlist/" + strings[0] + "/add"
                    params = HashMap()
                } else {
                    path = "wishlist/" + strings[0] + "/remove"
                    params = HashMap()
                }
                // Returns null after the request, and "false" when it throws one of the two caught
                // exceptions.
                ApiClient.postRequest(path, params)
                return null
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                return "false"
            } catch (e: IOException) {
                e.printStackTrace()
                return "false"
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        // A failed request flips the local state back, so the heart matches the server again.
        override fun onPostExecute(result: String?) {
            if (result == "false") {
                wishlisted = !wishlisted
                setupWishlistButton()
            }
        }
    }

}
