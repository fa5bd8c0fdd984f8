/*
 * Hosts the app's main screen: a bottom navigation bar with home, library, community and account
 * tabs, and a side drawer. Selecting a tab goes through one listener, which updates currentTab,
 * previousTab and previousTabIndex and then calls the matching show method. That method hides the
 * other fragments, records the tab in tabBackstack, and either shows the fragment it already
 * created or adds a new one to frame_container. Some selections launch another activity instead.
 * onBackPressed walks tabBackstack back through the same listener. The activity also routes the
 * GO_TO_TAB extra, runs Play in-app update flows that report to onActivityResult, keeps the cart
 * footer in step with stored orders, and shows one-off sheets after login, sign-up or a pending
 * membership.
 */
package com.galridex.reader.home.activities

import account.PlanPromptSheet
import account.ProfileFragment
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import audio.AudioRoomsFeature
import chat.ChatClient
import utils.AppSettingsHolder
import club.ClubAnalytics
import com.community.activities.AudioRoomsActivity
import com.community.activities.MessageActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.CommunityActivity
import com.galridex.reader.activity.LoginLogoutWebViewActivity
import com.galridex.reader.activity.OrderDetailsActivity
import com.galridex.reader.entities.MembershipModel
import com.galridex.reader.fragments.ReferNEarnActivity
import com.galridex.reader.onboarding.activities.CustomFieldsActivity
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity
import com.trainingrmoney.learners.R
import databinding.ActivityHomeBinding
import app.membership.plans.BaseFragment
import fragments.CommunityFragment
import fragments.DrawerFragment
import fragments.HomeFragment
import app.assessment.LibraryFragment
import fragments.MarketingConsentSheet
import app.membership.plans.MembershipPlansSheet
import fragments.StoreFragmentOld
import utils.AnalyticsManager
import utils.AppUtils
import utils.ChatNotificationHelper
import utils.CheckoutHelper
import utils.IntentKeys
import utils.LoginPromptHelper
import utils.MembershipService
import utils.MessageUtils
import utils.PendingMembership
import utils.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.TabCategory
import network.ApiError
import java.util.ArrayList
import java.util.Date

class HomeActivity : BaseActivity() {

    lateinit var binding: ActivityHomeBinding
    /**
     * Maps view ids to views found in the inflated layout; only findCachedView fills it.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val tag: String = HomeActivity::class.java.simpleName
    private val homeTab: String = "home"
    private val libraryTab: String = "library"
    private val communityTab: String = "community"
    private val accountTab: String = "account"
    /**
     * Holds either a HomeFragment or a StoreFragmentOld, chosen when the home tab is first loaded,
     * so later code checks for StoreFragmentOld before calling refreshLayout.
     */
    private var homeFragment: BaseFragment? = null
    private var libraryFragment: LibraryFragment? = null
    private var communityFragment: CommunityFragment? = null
    private var profileFragment: ProfileFragment? = null
    /**
     * Set only by checkForAppUpdatePrompt once its gate passes. onActivityResult reads
     * availableVersionCode from it, and gets null when it was never set.
     */
    private var appUpdateInfo: com.google.android.play.core.appupdate.AppUpdateInfo? = null
    private var drawerFragment: DrawerFragment? = null
    /**
     * Tab history with each tab at most once and the most recent tab last; pushBackstack appends
     * and onBackPressed pops.
     */
    private val tabBackstack: ArrayList<String> = ArrayList()
    /**
     * previousTab and currentTab hold one of the four tab strings; revertFromLockedCommunity
     * copies previousTab back into currentTab.
     */
    private var previousTab = "home"
    private var currentTab = "home"
    /**
     * Position of the last selected tab: home 1, library 2, community 3, account 4. It is sent to
     * analytics next to the new tab's position.
     */
    private var previousTabIndex = 1
    /**
     * True for 2000 ms after the first back press on home with an empty tabBackstack; a second
     * press in that window finishes the activity.
     */
    private var exitPending = false
    /**
     * Stays 1 until Play update info arrives; isForceUpdate is asked with it both here and in
     * onActivityResult.
     */
    private var updatePriority = 1
    private var isSignUp = false
    /**
     * Passed to both update flows so onActivityResult can tell their results from others.
     */
    private val UPDATE_REQUEST_CODE = 119

    /**
     * The binding is inflated and set as content first, because setBottomNavTitles, setupListeners
     * and findCachedView all read that layout. setupListeners runs before switchScreen, so the tab
     * that switchScreen selects reaches the listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.d(tag, "onCreate FCM Token: " + getSessionUtility().getFcmToken())
        initBaseActivity()
        setBottomNavTitles()
        setupDrawerFragment()
        setupListeners()
        // Routes the GO_TO_TAB extra after a delay, and always selects home first, so the first
        // tab content comes from here.
        switchScreen()
        showLoginMessageIfNeeded()
        showTermsOfUseIfNeeded()
        checkForAppUpdatePrompt()
        handleSignUpIntent()
        val application = ApplicationLevel.getInstance()
        application.onHomeStarted()
        // Registers unreadListener, which feeds the community badge; onDestroy removes it.
        observeNetworkState()
        checkMembership()
    }

    /**
     * The new intent replaces the old one so that switchScreen, which reads intent after its
     * delay, routes the new GO_TO_TAB extra.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.setIntent(intent)
        setIntent(intent)
        switchScreen()
    }

    /**
     * Each resume redraws the cart footer from stored orders, consumes a pending notification
     * extra, and puts the nav selection back if the community tab only launched another activity.
     */
    override fun onResume() {
        super.onResume()
        showNotificationDialogIfNeeded()
        updateCartFooter()
        revertFromLockedCommunity()
        // Restarts an immediate update that Play reports as still in progress.
        checkForAppUpdate()
    }

    private fun setupListeners() {
        // Each branch sends analytics with the new and old positions before it updates the tab
        // state, so the old values are still in currentTab and previousTabIndex when they are
        // reported.
        binding.bottomNavigation.setOnItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.home -> {
                    AnalyticsManager.trackBottomNavClick(homeTab, currentTab, 1, previousTabIndex)
                    previousTab = currentTab
                    currentTab = homeTab
                    previousTabIndex = 1
                    showHomeTab()

                }

                R.id.library -> {
                    AnalyticsManager.trackBottomNavClick(libraryTab, currentTab, 2, previousTabIndex)
                    previousTab = currentTab
                    currentTab = libraryTab
                    previousTabIndex = 2
                    showLibraryTab()
                }

                R.id.community -> {
                    // The item shows as selected at once, but analytics, the tab state and the
                    // content change only after 250 ms.
                    Handler(Looper.getMainLooper()).postDelayed({
                        AnalyticsManager.trackBottomNavClick(communityTab, currentTab, 3, previousTabIndex, getSessionUtility().isMessengerEnabled())
                        previousTab = currentTab
                        currentTab = communityTab
                        previousTabIndex = 3
                        showCommunityTab()
                    }, 250)
                }

                R.id.account -> {
                    AnalyticsManager.trackBottomNavClick(accountTab, currentTab, 4, previousTabIndex)
                    previousTab = currentTab
                    currentTab = accountTab
                    previousTabIndex = 4
                    showAccountTab()
                }

                else -> return@setOnItemSelectedListener false
            }

            // Returning true keeps the item highlighted, even when showLibraryTab or
            // showCommunityTab ends in a login prompt.
            true
        }

        // An empty click listener makes the footer clickable, so taps on it do not reach the
        // content beneath.
        findCachedView(R.id.rl_cart_footer)!!.setOnClickListener { }
        findCachedView(R.id.btn_checkout)!!.setOnClickListener { view: View ->
            CheckoutHelper.openCheckout(this)
        }
        // The community item is removed only when discussion, messenger and club are all off. This
        // runs after setBottomNavTitles has already set that item's title.
        if (!getSessionUtility().getOrgBoolean("discussion") && !getSessionUtility().isMessengerEnabled() && !getSessionUtility().isClubEnabled()) {
            binding.bottomNavigation.menu.removeItem(R.id.community)
        }
    }

    /**
     * getOrCreateBadge creates the badge the first time it is asked for, so hiding works even
     * before any badge has been shown.
     */
    private fun updateCommunityBadge(show: Boolean) {
        if (show) {
            binding.bottomNavigation.getOrCreateBadge(R.id.community).setVisible(true)
            binding.bottomNavigation.getOrCreateBadge(R.id.community).setBackgroundColor(resources.getColor(R.color.red))
        } else {
            binding.bottomNavigation.getOrCreateBadge(R.id.community).setVisible(false)
        }
    }

    /**
     * Only registers the unread listener with AppSettingsHolder; nothing else is observed.
     */
    private fun observeNetworkState() {
        AppSettingsHolder.addUnreadListener(unreadListener)
    }

    /**
     * Kept as a field so that the same instance registered in observeNetworkState can be removed
     * in onDestroy.
     */
    private val unreadListener = object : ChatClient.UnreadListener {
        override fun onUnreadChanged(show: Boolean) {
            updateCommunityBadge(show)
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so the holder stops calling into this activity as it
        // is destroyed.
        AppSettingsHolder.removeUnreadListener(unreadListener)
        super.onDestroy()
    }

    /**
     * replace leaves a single DrawerFragment in frame_drawer; hideAllFragments skips fragments of
     * that type, so the drawer stays visible.
     */
    private fun setupDrawerFragment() {
        drawerFragment = DrawerFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.frame_drawer, DrawerFragment.newInstance())
            .commit()
    }

    /**
     * On the first call, isNewHomeEnabled picks the fragment type, and that choice holds for the
     * life of the activity. Later calls show the same instance, and a StoreFragmentOld also
     * refreshes its layout.
     */
    private fun showHomeTab() {
        hideAllFragments()
        pushBackstack(homeTab)
        if (homeFragment != null && homeFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().show(homeFragment!!).commit()
            if (homeFragment is StoreFragmentOld) {
                (homeFragment as StoreFragmentOld).refreshLayout()
            }
        } else {
            Log.d(tag, "loadHomeFragment: ")
            if (getSessionUtility().isNewHomeEnabled()) {
                homeFragment = HomeFragment.newInstance()
            } else {
                homeFragment = StoreFragmentOld.newInstance()
            }
            supportFragmentManager.beginTransaction().addToBackStack(homeTab)
                .add(R.id.frame_container, homeFragment!!).commit()
        }
    }

    /**
     * When promptLoginIfNeeded returns true, no library content is shown and the backstack is left
     * alone. currentTab is set to libraryTab again after 100 ms.
     */
    private fun showLibraryTab() {
        if (!LoginPromptHelper.promptLoginIfNeeded(
                this,
                TabCategory.LIBRARY.name,
                getString(R.string.login_my_library_alert)
            )
        ) {
            pushBackstack(libraryTab)
            hideAllFragments()
            if (libraryFragment != null && libraryFragment!!.isAdded) {
                supportFragmentManager.beginTransaction().show(libraryFragment!!).commit()
            } else {
                Log.d(tag, "loadLibraryFragment: ")
                libraryFragment = LibraryFragment.newInstance()
                supportFragmentManager.beginTransaction().addToBackStack(libraryTab)
                    .add(R.id.frame_container, libraryFragment!!).commit()
            }
            // Runs only after library content is shown, so the completion and verification screens
            // reopen on every visit until the user meets their conditions.
            checkProfileCompletion()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                currentTab = libraryTab
            }, 100)

        }
    }

    /**
     * When isCommunityAccessible is true, the tab launches an activity and keeps its fragment
     * state unchanged: audio rooms first, then club, then CommunityActivity. Otherwise the tab
     * shows CommunityFragment in place. The selection left on community is undone later by
     * revertFromLockedCommunity.
     */
    private fun showCommunityTab() {
        if (!LoginPromptHelper.promptLoginIfNeeded(
                this@HomeActivity,
                TabCategory.COMMUNITY.name,
                this@HomeActivity.getString(R.string.login_discussion_alert),
                "community"
            )
        ) {
            if (isCommunityAccessible()) {

                val intent: Intent
                if (AudioRoomsFeature.isEnabled()) {
                    intent = Intent(
                        this@HomeActivity,
                        AudioRoomsActivity::class.java
                    )
                } else if (getSessionUtility().isClubEnabled()) {
                    // The club path has its own slide-in animation and analytics event, and
                    // returns so the shared startActivity below does not run a second time.
                    intent = Intent(this@HomeActivity, MessageActivity::class.java)
                    this@HomeActivity.startActivity(intent)
                    overridePendingTransition(R.anim.bottom_in_quick, R.anim.nothing)
                    ClubAnalytics.logEvent("bottom_bar", "Open club")
                    return
                } else {
                    intent = Intent(
                        this@HomeActivity,
                        CommunityActivity::class.java
                    )
                }
                this@HomeActivity.startActivity(intent)
            } else {
                pushBackstack(communityTab)
                hideAllFragments()
                val transaction = if (communityFragment != null && communityFragment!!.isAdded) {
                    supportFragmentManager.beginTransaction().show(communityFragment!!)
                } else {
                    Log.d(tag, "loadCommunityFragment: ")
                    communityFragment = CommunityFragment.newInstance()
                    supportFragmentManager.beginTransaction().addToBackStack(communityTab)
                        .add(R.id.frame_container, communityFragment!!)
                }
                transaction.commit()
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                currentTab = communityTab
            }, 100)
        }
    }

    /**
     * Unlike library and community, the account tab shows its fragment without asking for login.
     */
    private fun showAccountTab() {
        pushBackstack(accountTab)
        hideAllFragments()
        if (profileFragment != null && profileFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().show(profileFragment!!).commit()
        } else {
            Log.d(tag, "loadProfileFragment: ")
            profileFragment = ProfileFragment.newInstance()
            supportFragmentManager.beginTransaction().addToBackStack(accountTab)
                .add(R.id.frame_container, profileFragment!!).commit()
        }
    }

    /**
     * Guarded with isFinishing because showLoginMessageIfNeeded calls it 1500 ms later, when the
     * activity may already be closing.
     */
    private fun openLoginWebView(url: String) {
        if (!this.isFinishing) {
            val intent = Intent(this, LoginLogoutWebViewActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("is_login", true)
            startActivity(intent)
        }
    }

    /**
     * Uses the custom tabs intent from AppUtils when there is one, else a plain ACTION_VIEW
     * intent. Any exception is printed and swallowed, so a URL that cannot be opened leaves the
     * screen as it was.
     */
    private fun openExternalUrl(url: String) {
        try {
            val customTabsIntent = AppUtils.getCustomTabsIntent(this)
            if (customTabsIntent != null) {
                customTabsIntent.launchUrl(this, Uri.parse(url))
            } else {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(url)
                startActivity(browserIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun pushBackstack(tab: String) {
        val backstackSize = tabBackstack.size
        // Pushing the tab already on top does nothing, so reselecting a tab does not grow the
        // history.
        if (backstackSize <= 0 || tabBackstack[backstackSize - 1] != tab) {
            // Keep at most four tabs: drop the oldest one
            if (backstackSize == 4 && tab !in tabBackstack) {
                tabBackstack.removeFirst()
            }
            // Moves an existing entry to the end rather than adding a duplicate: pushing library
            // onto [home, library, account] gives [home, account, library].
            tabBackstack.remove(tab)
            tabBackstack.add(tab)
        }
    }

    /**
     * Builds one transaction that hides every fragment the manager holds except DrawerFragment
     * instances. The show or add transaction committed after it leaves only the chosen tab
     * visible.
     */
    fun hideAllFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            if (fragment !is DrawerFragment) {
                transaction.hide(fragment)
            }
        }
        transaction.commit()
    }

    /**
     * Example: previousTab home, currentTab community. currentTab becomes home, and selecting
     * R.id.home runs the listener, which sets previousTab to home and shows the home tab again.
     */
    private fun revertFromLockedCommunity() {
        if (currentTab == communityTab && isCommunityAccessible()) {
            currentTab = previousTab
            selectBottomNavItem()
        }
    }

    /**
     * Skipped for guests. The version key depends on the user's role, and the organisation's
     * version is compared with the one stored for the user.
     */
    private fun showTermsOfUseIfNeeded() {

        if (!getSessionUtility().isLoggedIn()) return

        val key: String =
            if (getSessionUtility().getUserString("role") == "course-admin") "graphyTermsOfUseVersion"
            else "termsOfUseVersion"

        val serverVersion = getSessionUtility().getOrgInt(key, 0)
        val appliedVersion = getSessionUtility().getUserInt(key, 0)

        if (serverVersion == 0 && appliedVersion == 0) return

        // Example: an organisation version of 3 against a user version of 2 shows PlanPromptSheet;
        // 2 against 3 shows nothing.
        if (serverVersion > appliedVersion) {
            PlanPromptSheet().show(supportFragmentManager, "")
        }
    }

    /**
     * Called on each resume. When an update is already in progress, the flow starts again with
     * UPDATE_REQUEST_CODE, so its outcome reaches onActivityResult.
     */
    private fun checkForAppUpdate() {
        val appUpdateManager: com.google.android.play.core.appupdate.AppUpdateManager =
            com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this@HomeActivity)
        val appUpdateInfoTask: com.google.android.gms.tasks.Task<com.google.android.play.core.appupdate.AppUpdateInfo> = appUpdateManager.appUpdateInfo
        // Only a success listener is attached, and only the in-progress state acts; every other
        // availability, and any failed lookup, is ignored.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: com.google.android.play.core.appupdate.AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo, AppUpdateType.IMMEDIATE,
                    this@HomeActivity, UPDATE_REQUEST_CODE
                )
            }
        }
    }

    /**
     * Goes on only when isForceUpdate or isUpdatePromptDue allows it. The info is stored before
     * the updateAvailability() check so onActivityResult can read availableVersionCode() from it.
     */
    fun checkForAppUpdatePrompt() {

        val appUpdateManager: com.google.android.play.core.appupdate.AppUpdateManager =
            com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this@HomeActivity)

        val appUpdateInfoTask: com.google.android.gms.tasks.Task<com.google.android.play.core.appupdate.AppUpdateInfo> = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: com.google.android.play.core.appupdate.AppUpdateInfo ->

            updatePriority =
                appUpdateInfo.updatePriority()

            // Goes on when either check allows it: a forced update for this priority, or a prompt
            // that is due.
            if (!getSessionUtility().isForceUpdate(updatePriority) && !getSessionUtility().isUpdatePromptDue()) {
                return@addOnSuccessListener
            }

            this@HomeActivity.appUpdateInfo = appUpdateInfo

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo, AppUpdateType.IMMEDIATE,
                    this@HomeActivity, UPDATE_REQUEST_CODE
                )

                // The prompt time, in milliseconds since the epoch, is saved only when a flow was
                // actually started.
                val time = Date().time
                getSessionUtility().setLastUpdatePromptTime(time)
            }
        }
    }

    /**
     * Each title comes from the label provider by string resource and key. An exception on any
     * item also stops the items after it, so all four keep their defaults from that point.
     */
    private fun setBottomNavTitles() {
        try {
            val homeLabelKey = "home"
            val libraryLabelKey = "library"
            val communityLabelKey = "community"
            val accountLabelKey = "account"
            (findCachedView(R.id.bottom_navigation) as BottomNavigationView).menu.findItem(R.id.home).title =
                getLabelProvider().getLabel(R.string.home, homeLabelKey)
            (findCachedView(R.id.bottom_navigation) as BottomNavigationView).menu.findItem(R.id.library).title =
                getLabelProvider().getLabel(R.string.library, libraryLabelKey)
            (findCachedView(R.id.bottom_navigation) as BottomNavigationView).menu.findItem(R.id.community).title =
                getLabelProvider().getLabel(R.string.community, communityLabelKey)
            (findCachedView(R.id.bottom_navigation) as BottomNavigationView).menu.findItem(R.id.account).title =
                getLabelProvider().getLabel(R.string.account, accountLabelKey)
        } catch (e: Exception) {
            // Titles keep their defaults
        }
    }

    /**
     * Setting selectedItemId runs the listener, so this performs a full tab switch with analytics;
     * a currentTab matching no tab changes nothing.
     */
    private fun selectBottomNavItem() {
        when (currentTab) {
            homeTab -> binding.bottomNavigation.selectedItemId = R.id.home
            libraryTab -> binding.bottomNavigation.selectedItemId = R.id.library
            communityTab -> binding.bottomNavigation.selectedItemId = R.id.community
            accountTab -> binding.bottomNavigation.selectedItemId = R.id.account
        }
    }

    /**
     * Runs on the main thread after 1000 ms and reads intent only then, so an intent set by
     * onNewIntent in that time is the one routed.
     */
    fun switchScreen() {
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)

            var destination = intent.getStringExtra("GO_TO_TAB")
            if (destination == null) {
                destination = TabCategory.STORE.name
            }

            // When the store is disabled, every destination becomes LIBRARY: a HELP extra, for
            // example, opens the library tab and not contact us.
            destination = if (!AppUtils.isStoreEnabled(this@HomeActivity)) {
                TabCategory.LIBRARY.name
            } else {
                destination
            }

            // Home is selected before any other destination, so the home fragment is loaded even
            // when library or community is chosen right after.
            binding.bottomNavigation.selectedItemId = R.id.home

            // An extra that names no TabCategory constant stays on home.
            when (TabCategory.values().find { it.name == destination }) {
                TabCategory.LIBRARY -> binding.bottomNavigation.selectedItemId = R.id.library
                TabCategory.COMMUNITY -> {
                    val intent: Intent
                    // With the messenger on, MessageActivity opens and the selected tab does not
                    // change.
                    if (getSessionUtility().isMessengerEnabled()) {
                        intent = Intent(this@HomeActivity, MessageActivity::class.java)
                        this@HomeActivity.startActivity(intent)
                    } else {
                        binding.bottomNavigation.selectedItemId = R.id.community
                    }
                }

                TabCategory.COMMUNITY_CHAT -> {
                    val extras = this@HomeActivity.intent.extras
                    // ChatNotificationHelper decides from the extras whether to open a chat; with
                    // no extras, nothing opens.
                    if (extras != null && !ChatNotificationHelper.shouldIgnore(extras)) {
                        startActivity(ChatNotificationHelper.buildChatIntent(this@HomeActivity, extras))
                    }
                }

                TabCategory.BLOGS -> {
                    openBlogs()
                }

                TabCategory.HELP -> {
                    openContactUs()
                }

                TabCategory.ABOUT -> {
                    openAboutUs()
                }

                TabCategory.FACEBOOK -> {
                    openFacebookPage()
                }

                TabCategory.INSTAGRAM -> {
                    openInstagramPage()
                }

                TabCategory.TWITTER -> {
                    openTwitterPage()
                }

                TabCategory.ORDER_DETAILS -> {
                    // ORDER_DETAILS can only come from a GO_TO_TAB extra, so the extras bundle
                    // exists here; all of it, including GO_TO_TAB, is copied to the new activity.
                    startActivity(
                        Intent(this@HomeActivity, OrderDetailsActivity::class.java)
                            .putExtra("is_login", true)
                            .putExtras(intent.extras!!)
                    )
                }

                TabCategory.AFFILIATE -> {
                    startActivity(
                        Intent(
                            this@HomeActivity,
                            AffiliateActivity::class.java
                        )
                    )
                }

                TabCategory.REFERRERS -> {
                    startActivity(Intent(this@HomeActivity, ReferNEarnActivity::class.java))
                }

                TabCategory.LOGOUT -> {
                    AppUtils.logout(this@HomeActivity)
                }

                else -> {}
            }
        }
    }

    fun openAboutUs() {
        startActivity(Intent(this, AboutUsActivity::class.java))
    }

    fun openContactUs() {
        startActivity(Intent(this, ContactUsActivity::class.java))
    }

    fun openBlogs() {
        startActivity(Intent(this, BlogActivity::class.java))
    }

    /**
     * The phone number and message come from organisation strings and are placed unchanged into
     * the URL's query; the intent has NEW_TASK and SINGLE_TOP flags.
     */
    fun openWhatsApp() {
        val mNumber: String = getSessionUtility().getOrgString("whatsappMobileNumber")
        val mMessage: String = getSessionUtility().getOrgString("whatsappDefaultMessage")
        val sendIntent =
            Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=$mNumber&text=$mMessage"))
        sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(sendIntent)
    }

    /**
     * The social page methods read their URL from the footerOptions organisation setting and open
     * it through openExternalUrl, which swallows any failure.
     */
    fun openFacebookPage() {
        openExternalUrl(getSessionUtility().getOrgNestedString("footerOptions", "fbPage"))
    }

    fun openYouTubePage() {
        openExternalUrl(getSessionUtility().getOrgNestedString("footerOptions", "yPage"))
    }

    fun openTwitterPage() {
        openExternalUrl(getSessionUtility().getOrgNestedString("footerOptions", "twitterPage"))
    }

    fun openInstagramPage() {
        openExternalUrl(getSessionUtility().getOrgNestedString("footerOptions", "instaPage"))
    }

    fun openLinkedInPage() {
        openExternalUrl(getSessionUtility().getOrgNestedString("footerOptions", "linkedinPage"))
    }

    /**
     * selectCommunityTab and selectHomeTab go through the nav listener, so a call from outside
     * switches tabs the same way a tap does.
     */
    fun selectCommunityTab() {
        binding.bottomNavigation.selectedItemId = R.id.community
    }

    fun selectHomeTab() {
        binding.bottomNavigation.selectedItemId = R.id.home
    }

    /**
     * Clears the community badge on every call, including the check on each resume. True means
     * community opens as another activity. Example: club off, messenger on, user not a member and
     * community not open gives false, so CommunityFragment is shown in the tab.
     */
    private fun isCommunityAccessible(): Boolean {
        updateCommunityBadge(false)
        return getSessionUtility().isClubEnabled() || (getSessionUtility().isMessengerEnabled() && (getSessionUtility().isCommunityMember() || getSessionUtility().isCommunityOpen()))
    }

    /**
     * Only non-null results are cached, so a missing id is looked up again on each call. Callers
     * cast with `as` to a non-null type or use `!!`, which throws when the view is absent. The cache holds
     * because the layout is set once in onCreate.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let { viewCache[id] = it }
        }
        return view
    }

    /**
     * With no orders, the footer is hidden and the container padding reset. With orders, the
     * footer shows the first order's cover and name. With two or more, it also shows the second
     * cover and replaces the title with the count, for example "3 Items".
     */
    fun updateCartFooter() {
        val orders = SessionManager.getInstance(this).getCartOrders()
        if (orders.isNullOrEmpty()) {
            findCachedView(R.id.frame_container)!!.setPadding(0, 0, 0, 0)
            findCachedView(R.id.rl_cart_footer)!!.visibility = View.GONE
        } else {
            findCachedView(R.id.rl_cart_footer)!!.visibility = View.VISIBLE
            findCachedView(R.id.iv_cover_2)!!.visibility = View.GONE
            // The 70 dp bottom padding keeps the bottom of the tab content visible above the
            // footer.
            findCachedView(R.id.frame_container)!!.setPadding(
                0,
                0,
                0,
                AppUtils.dpToPx(resources, 70f).toInt()
            )

            com.bumptech.glide.Glide.with(this).load(orders[0].imageSrc)
                .placeholder(R.drawable.bg_course_cover)
                .error(R.drawable.bg_course_cover)
                .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                .into(findCachedView(R.id.iv_cover_1) as AppCompatImageView)
            (findCachedView(R.id.txt_cart_title) as AppCompatTextView).text = orders[0].itemName
            if (orders.size >= 2) {
                findCachedView(R.id.iv_cover_2)!!.visibility = View.VISIBLE
                com.bumptech.glide.Glide.with(this).load(orders[1].imageSrc)
                    .placeholder(R.drawable.bg_course_cover)
                    .error(R.drawable.bg_course_cover)
                    .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                    .into(findCachedView(R.id.iv_cover_2) as AppCompatImageView)
                (findCachedView(R.id.txt_cart_title) as AppCompatTextView).text = "${orders.size} Items"
            }

            // Every order must have a non-null subTotal, which is converted with toFloat.
            // Subtotals 199 and 299.5 add up to 498.5, and AppUtils.formatAmount formats that
            // after the currency symbol.
            var totalPrice = 0f
            for (order in orders) {
                totalPrice += order.subTotal!!.toFloat()
            }
            var currencySymbol = SessionManager.getInstance(this).getCurrencySymbol()
            // The stored currency symbol is used when it is set, and the string resource
            // otherwise.
            if (currencySymbol.isEmpty()) {
                currencySymbol = resources.getString(R.string.currency_symbol)
            }
            (findCachedView(R.id.txt_cart_price) as AppCompatTextView).text =
                currencySymbol + AppUtils.formatAmount(totalPrice)
        }
    }

    /**
     * Needs a logged-in user, the IS_FROM_LOGIN_REGISTER extra and the organisation flag all at
     * once. The web view opens 1500 ms later with the organisation's msgAfterLogin URL.
     */
    fun showLoginMessageIfNeeded() {
        if (getSessionUtility().isLoggedIn() && intent.getBooleanExtra("IS_FROM_LOGIN_REGISTER", false) && getSessionUtility().getOrgBoolean("showMsgAfterLogin")) {
            Handler(Looper.getMainLooper()).postDelayed({
                showMsgAfterLogin()
            }, 1500)
        }
    }

    /**
     * The extra is removed once read, so the sheet shows once for the intent.
     */
    fun showNotificationDialogIfNeeded() {
        if (!intent.getBooleanExtra(IntentKeys.openNotificationKey(), false)) return
        intent.removeExtra(IntentKeys.openNotificationKey())
        val sheet = MembershipPlansSheet.newInstance("notification")
        sheet.show(supportFragmentManager, sheet.tag)
    }

    private fun showMsgAfterLogin() {
        val msgAfterLogin = getSessionUtility().getOrgString("msgAfterLogin")
        openLoginWebView(msgAfterLogin)
    }

    /**
     * At most one screen opens per call, in this order: custom fields, then phone verification,
     * then email verification. Each verification is opened only when the organisation requires it
     * and the user has not passed it.
     */
    private fun checkProfileCompletion() {
        val intent: Intent
        if (!AppUtils.areCustomFieldsFilled(this)) {
            intent = Intent(this, CustomFieldsActivity::class.java).putExtra("IS_PART_OF_COURSES", true)
        } else if (getSessionUtility().getOrgBoolean("userMobileVerify") && !getSessionUtility().getUserBoolean("phoneVerified")) {
            intent = Intent(this, EmailPhoneLoginActivity::class.java).putExtra("IS_VERIFY_PHONE", true)
        } else {
            if (!getSessionUtility().getOrgBoolean("userEmailVerify") || getSessionUtility().getUserBoolean("emailVerified")) {
                return
            }
            intent = Intent(this, EmailPhoneLoginActivity::class.java).putExtra("IS_VERIFY_EMAIL", true)
        }
        startActivity(intent)
    }

    /**
     * Android calls this only for configuration changes the activity handles itself. A
     * StoreFragmentOld home then redraws for either orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (homeFragment is StoreFragmentOld) {
            val storeFragment = homeFragment as StoreFragmentOld
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
            ) {
                storeFragment.refreshLayout()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UPDATE_REQUEST_CODE) {
            // Recomputed from the stored updatePriority; the version code is null when
            // appUpdateInfo was never stored, for example after a flow started by
            // checkForAppUpdate alone.
            val updatePromptShown = getSessionUtility().isForceUpdate(updatePriority)
            val updatedCode = appUpdateInfo?.availableVersionCode()
            when (resultCode) {
                Activity.RESULT_OK -> {
                    AnalyticsManager.trackUpdateAccepted(updatePromptShown, updatedCode)
                    Toast.makeText(this, "App update starts...", Toast.LENGTH_LONG).show()
                }
                // For a forced update, cancelling restarts the prompt, so the flow comes back each
                // time until the user accepts.
                Activity.RESULT_CANCELED -> {
                    AnalyticsManager.trackUpdateDeclined(updatePromptShown, updatedCode)
                    if (getSessionUtility().isForceUpdate(updatePriority)) {
                        Toast.makeText(this, "Please update the app first before proceeding further", Toast.LENGTH_LONG).show()
                        checkForAppUpdatePrompt()
                    }
                }
                // The code treats RESULT_FIRST_USER as a failed update and, for a forced update,
                // prompts again.
                Activity.RESULT_FIRST_USER -> {
                    Toast.makeText(this, "App update failed.", Toast.LENGTH_LONG).show()
                    if (getSessionUtility().isForceUpdate(updatePriority)) {
                        checkForAppUpdatePrompt()
                    }
                }
            }
        }
        // super is called for every request code, including this one.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is never called, so fragment transactions added with addToBackStack are not popped
     * here; going back relies only on the tabBackstack list. Example: [home, library] pops to
     * [home] and selects home, and pushBackstack leaves [home] unchanged because home is already
     * on top.
     */
    override fun onBackPressed() {
        if ((findCachedView(R.id.drawer_layout) as DrawerLayout).isDrawerOpen(GravityCompat.START)) {
            (findCachedView(R.id.drawer_layout) as DrawerLayout).closeDrawer(GravityCompat.START)
        } else {
            // Drop the current tab, then return to the one before it
            if (tabBackstack.size > 0) {
                tabBackstack.removeLast()
            }
            if (tabBackstack.size > 0) {
                val tab = tabBackstack[tabBackstack.size - 1]
                Log.d(tag, "onBackPressed: $tabBackstack")
                when (tab) {
                    homeTab -> binding.bottomNavigation.selectedItemId = R.id.home
                    libraryTab -> binding.bottomNavigation.selectedItemId = R.id.library
                    communityTab -> binding.bottomNavigation.selectedItemId = R.id.community
                    accountTab -> binding.bottomNavigation.selectedItemId = R.id.account
                }
            } else {
                // Once the history is empty, a tab other than home is sent to home first; only
                // home starts the two-press exit.
                if (currentTab == homeTab) {
                    if (exitPending) {
                        finish()
                        return
                    }
                    exitPending = true
                    Toast.makeText(
                        this,
                        getLabelProvider().getLabel(
                            R.string.press_back_to_exit_msg,
                            "press_back_to_exit_msg"
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        exitPending = false
                    }, 2000)
                } else {
                    binding.bottomNavigation.selectedItemId = R.id.home
                }
            }
        }
    }

    /**
     * Public accessor so other screens can tell whether this launch followed a sign-up.
     */
    fun isSignUp(): Boolean {
        return isSignUp
    }

    private fun handleSignUpIntent() {
        if (intent.getBooleanExtra("IS_SIGN_UP", false)) {
            isSignUp = true
        }
        // A social sign-up after payment records the sign-up only while isSignUpEventSent is
        // false. A missing group compares unequal to both values, so page is null.
        if (intent.getBooleanExtra("IS_SIGN_UP", false) && intent.getBooleanExtra("IS_SOCIAL_LOGIN", false) && intent.getBooleanExtra("IS_POST_PAYMENT", false) && !getSessionUtility().isSignUpEventSent()) {
            AppUtils.onSocialSignUp(this)
            val group = intent.getStringExtra("group")
            val page: String? = when {
                group.equals("google") -> AnalyticsManager.googleSignUpSource()
                group.equals("fb") -> AnalyticsManager.facebookSignUpSource()
                else -> null
            }
            // When the organisation requires marketing consent, a consent sheet gets the source
            // and referral code; otherwise the sign-up is tracked here with consent false.
            if (getSessionUtility().getOrgBoolean("marketingConsentRequired")) {
                val sheet = MarketingConsentSheet(page, intent.getStringExtra("REFERRAL_CODE"))
                sheet.show(supportFragmentManager, sheet.tag)
            } else {
                AnalyticsManager.trackSignUp(page, intent.getStringExtra("REFERRAL_CODE"), java.lang.Boolean.FALSE)
            }
        }
    }

    /**
     * A pending request is cleared when the user already has an active membership. Otherwise it is
     * cleared after the fetch either way, and a message shows only on success, built from the
     * request as it stands when the callback runs.
     */
    private fun checkMembership() {
        val request = PendingMembership.get()
        if (request != null) {
            if (getSessionUtility().hasActiveMembership()) {
                PendingMembership.set(null)
            } else {
                MembershipService.fetchMembership(object :
                    MembershipService.MembershipCallback {
                    override fun onSuccess(membershipModel: MembershipModel) {
                        MessageUtils.showMembershipMessage(
                            this@HomeActivity,
                            getSessionUtility(),
                            PendingMembership.get(),
                            membershipModel, null
                        )
                        PendingMembership.set(null)
                    }

                    override fun onError(error: ApiError) {
                        PendingMembership.set(null)
                    }
                })
            }
        }
    }
}
