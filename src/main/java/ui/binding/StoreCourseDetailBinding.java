/*
 * Binds the views of the activity_store_course_detail_new layout to typed, final fields so callers
 * reach them without repeated lookups. The inflate overloads inflate that layout and hand its root
 * to bind. bind looks up each required id beneath that root in a fixed order inside one labeled
 * block, and stops at the first view it cannot find. Only when every lookup succeeds does bind
 * call the private constructor, so an instance it returns holds a non-null reference in every
 * field. A failed lookup ends in a NullPointerException naming the resource of the id that was
 * absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.idlestar.ratingstar.RatingStarView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.trainingrmoney.learners.R;

/**
 * Implements ViewBinding so code written against that interface can take this object and reach its
 * root through getRoot; instances hold view references and nothing else, and add no behaviour
 * beyond lookup and construction.
 */
public final class StoreCourseDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot. bind casts whatever view it is
   * given to SwipeRefreshLayout, so a root of any other class fails with ClassCastException before
   * an instance exists.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Every public field is final and assigned once in the constructor. The constructor is private
   * and is called only from bind after each lookup has returned non-null, so the NonNull
   * annotations hold for every instance this class produces.
   */
  @NonNull
  public final RatingStarView addUserRatingBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView back2;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final LinearLayoutCompat bottomSection;

  @NonNull
  public final MaterialButton btnPickAPlan;

  @NonNull
  public final MaterialButton btnPostReview;

  @NonNull
  public final MaterialButton btnViewMore;

  @NonNull
  public final MaterialButton btnViewMoreReviews;

  @NonNull
  public final MaterialButton buyButton;

  @NonNull
  public final MaterialCardView certificateCard;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final View emptyView;

  @NonNull
  public final AppCompatEditText etWriteAReview;

  @NonNull
  public final FrameLayout flBackShare;

  @NonNull
  public final FrameLayout flProfilePics;

  @NonNull
  public final FrameLayout frameCart;

  @NonNull
  public final AppCompatImageView imgCertificate;

  @NonNull
  public final View inactiveTabIndicator;

  @NonNull
  public final AppCompatImageView ivCart;

  @NonNull
  public final AppCompatImageView ivFav;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final LinearLayoutCompat llBestCoupon;

  @NonNull
  public final LinearLayoutCompat llLearnerCount;

  @NonNull
  public final LinearLayout llMembership;

  @NonNull
  public final LinearLayoutCompat llPickAPlan;

  @NonNull
  public final LinearLayoutCompat llRatingsHeader;

  @NonNull
  public final MaterialCardView modulesCard;

  @NonNull
  public final Chip packageChip;

  @NonNull
  public final NestedScrollView parentNestedScrollView;

  @NonNull
  public final AppCompatImageView profilePic1;

  @NonNull
  public final AppCompatImageView profilePic2;

  @NonNull
  public final AppCompatImageView profilePic3;

  @NonNull
  public final MaterialCardView ratingsCard;

  @NonNull
  public final AppCompatTextView ratingsLabel;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvCourseToc;

  @NonNull
  public final RecyclerView rvPackageCourses;

  @NonNull
  public final RecyclerView rvRatings;

  @NonNull
  public final AppCompatImageView shareIcon2;

  /**
   * Holds the ShimmerCardsBinding that bind builds from the view found under
   * shimmer_layout_vertical, not that view itself, so code using it goes through the nested
   * binding object.
   */
  @NonNull
  public final ShimmerCardsBinding shimmerLayoutVertical;

  @NonNull
  public final TabLayout stickyTabs;

  /**
   * Refers to the same SwipeRefreshLayout object as rootView, because bind fills it by casting the
   * root rather than by an id lookup; calls made through either reference act on one view.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView txtBestCoupon;

  @NonNull
  public final AppCompatTextView txtCartCount;

  @NonNull
  public final AppCompatTextView txtCertificate;

  @NonNull
  public final AppCompatTextView txtCertificateDescription;

  @NonNull
  public final AppCompatTextView txtCertificationLabel;

  @NonNull
  public final AppCompatTextView txtCreatorName;

  @NonNull
  public final AppCompatTextView txtDescriptionLabel;

  @NonNull
  public final AppCompatTextView txtFirstReviewer;

  @NonNull
  public final AppCompatTextView txtLanguage;

  @NonNull
  public final AppCompatTextView txtLearnersCount;

  @NonNull
  public final AppCompatTextView txtLongDescription;

  @NonNull
  public final AppCompatTextView txtLongDescriptionReadMore;

  @NonNull
  public final AppCompatTextView txtModuleCount;

  @NonNull
  public final AppCompatTextView txtModulesLabel;

  @NonNull
  public final AppCompatTextView txtMrp;

  @NonNull
  public final AppCompatTextView txtPrice;

  @NonNull
  public final AppCompatTextView txtRatings;

  /**
   * Typed as WebView despite its txt prefix, so content reaches it through WebView's loading
   * methods rather than setText, and bind requires the view under this id to be a WebView or
   * subclass.
   */
  @NonNull
  public final WebView txtShortDescription;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final AppCompatTextView txtValidity;

  @NonNull
  public final ViewPager vpSlider;

  /**
   * Parameters are positional and many share a class, for example several AppCompatTextView and
   * MaterialButton arguments in a row. Swapping two of them at the single call in bind still
   * compiles but silently points a field at the wrong view, so the call and this list must change
   * together.
   */
  private StoreCourseDetailBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RatingStarView addUserRatingBar, @NonNull AppCompatImageView back,
      @NonNull AppCompatImageView back2, @NonNull View backgroundView,
      @NonNull LinearLayoutCompat bottomSection, @NonNull MaterialButton btnPickAPlan,
      @NonNull MaterialButton btnPostReview, @NonNull MaterialButton btnViewMore,
      @NonNull MaterialButton btnViewMoreReviews, @NonNull MaterialButton buyButton,
      @NonNull MaterialCardView certificateCard, @NonNull DotsIndicator dotsIndicator,
      @NonNull View emptyView, @NonNull AppCompatEditText etWriteAReview,
      @NonNull FrameLayout flBackShare, @NonNull FrameLayout flProfilePics,
      @NonNull FrameLayout frameCart, @NonNull AppCompatImageView imgCertificate,
      @NonNull View inactiveTabIndicator, @NonNull AppCompatImageView ivCart,
      @NonNull AppCompatImageView ivFav, @NonNull AppCompatImageView ivShare,
      @NonNull LinearLayoutCompat llBestCoupon, @NonNull LinearLayoutCompat llLearnerCount,
      @NonNull LinearLayout llMembership, @NonNull LinearLayoutCompat llPickAPlan,
      @NonNull LinearLayoutCompat llRatingsHeader, @NonNull MaterialCardView modulesCard,
      @NonNull Chip packageChip, @NonNull NestedScrollView parentNestedScrollView,
      @NonNull AppCompatImageView profilePic1, @NonNull AppCompatImageView profilePic2,
      @NonNull AppCompatImageView profilePic3, @NonNull MaterialCardView ratingsCard,
      @NonNull AppCompatTextView ratingsLabel, @NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView rvCourseToc, @NonNull RecyclerView rvPackageCourses,
      @NonNull RecyclerView rvRatings, @NonNull AppCompatImageView shareIcon2,
      @NonNull ShimmerCardsBinding shimmerLayoutVertical, @NonNull TabLayout stickyTabs,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull AppCompatTextView txtBestCoupon,
      @NonNull AppCompatTextView txtCartCount, @NonNull AppCompatTextView txtCertificate,
      @NonNull AppCompatTextView txtCertificateDescription,
      @NonNull AppCompatTextView txtCertificationLabel, @NonNull AppCompatTextView txtCreatorName,
      @NonNull AppCompatTextView txtDescriptionLabel, @NonNull AppCompatTextView txtFirstReviewer,
      @NonNull AppCompatTextView txtLanguage, @NonNull AppCompatTextView txtLearnersCount,
      @NonNull AppCompatTextView txtLongDescription,
      @NonNull AppCompatTextView txtLongDescriptionReadMore,
      @NonNull AppCompatTextView txtModuleCount, @NonNull AppCompatTextView txtModulesLabel,
      @NonNull AppCompatTextView txtMrp, @NonNull AppCompatTextView txtPrice,
      @NonNull AppCompatTextView txtRatings, @NonNull WebView txtShortDescription,
      @NonNull AppCompatTextView txtTitle, @NonNull AppCompatTextView txtValidity,
      @NonNull ViewPager vpSlider) {
    // Plain assignments with no checks of their own; the non-null guarantee rests entirely on bind
    // having tested each value before calling here.
    this.rootView = rootView;
    this.addUserRatingBar = addUserRatingBar;
    this.back = back;
    this.back2 = back2;
    this.backgroundView = backgroundView;
    this.bottomSection = bottomSection;
    this.btnPickAPlan = btnPickAPlan;
    this.btnPostReview = btnPostReview;
    this.btnViewMore = btnViewMore;
    this.btnViewMoreReviews = btnViewMoreReviews;
    this.buyButton = buyButton;
    this.certificateCard = certificateCard;
    this.dotsIndicator = dotsIndicator;
    this.emptyView = emptyView;
    this.etWriteAReview = etWriteAReview;
    this.flBackShare = flBackShare;
    this.flProfilePics = flProfilePics;
    this.frameCart = frameCart;
    this.imgCertificate = imgCertificate;
    this.inactiveTabIndicator = inactiveTabIndicator;
    this.ivCart = ivCart;
    this.ivFav = ivFav;
    this.ivShare = ivShare;
    this.llBestCoupon = llBestCoupon;
    this.llLearnerCount = llLearnerCount;
    this.llMembership = llMembership;
    this.llPickAPlan = llPickAPlan;
    this.llRatingsHeader = llRatingsHeader;
    this.modulesCard = modulesCard;
    this.packageChip = packageChip;
    this.parentNestedScrollView = parentNestedScrollView;
    this.profilePic1 = profilePic1;
    this.profilePic2 = profilePic2;
    this.profilePic3 = profilePic3;
    this.ratingsCard = ratingsCard;
    this.ratingsLabel = ratingsLabel;
    this.rootLayout = rootLayout;
    this.rvCourseToc = rvCourseToc;
    this.rvPackageCourses = rvPackageCourses;
    this.rvRatings = rvRatings;
    this.shareIcon2 = shareIcon2;
    this.shimmerLayoutVertical = shimmerLayoutVertical;
    this.stickyTabs = stickyTabs;
    this.refreshLayout = refreshLayout;
    this.txtBestCoupon = txtBestCoupon;
    this.txtCartCount = txtCartCount;
    this.txtCertificate = txtCertificate;
    this.txtCertificateDescription = txtCertificateDescription;
    this.txtCertificationLabel = txtCertificationLabel;
    this.txtCreatorName = txtCreatorName;
    this.txtDescriptionLabel = txtDescriptionLabel;
    this.txtFirstReviewer = txtFirstReviewer;
    this.txtLanguage = txtLanguage;
    this.txtLearnersCount = txtLearnersCount;
    this.txtLongDescription = txtLongDescription;
    this.txtLongDescriptionReadMore = txtLongDescriptionReadMore;
    this.txtModuleCount = txtModuleCount;
    this.txtModulesLabel = txtModulesLabel;
    this.txtMrp = txtMrp;
    this.txtPrice = txtPrice;
    this.txtRatings = txtRatings;
    this.txtShortDescription = txtShortDescription;
    this.txtTitle = txtTitle;
    this.txtValidity = txtValidity;
    this.vpSlider = vpSlider;
  }

  /**
   * Returns the very view that bind received, which is also the object stored in refreshLayout, so
   * attaching or detaching it affects what both references show.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must place getRoot() into a view hierarchy itself.
   */
  @NonNull
  public static StoreCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the addView branch in the other
    // overload never runs on this path.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call throws NullPointerException after the layout has already been
   * inflated.
   */
  @NonNull
  public static StoreCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so it returns the layout's own root rather than parent.
    // When parent is non-null the inflater still uses it to build layout params for that root.
    // Attaching is then done by hand, which keeps the value handed to bind the SwipeRefreshLayout
    // root in both cases.
    View root = inflater.inflate(R.layout.activity_store_course_detail_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind propagates to the caller. If attachToParent was true, the root has
    // already been added to parent by then and stays there, even though no binding is returned.
    return bind(root);
  }

  /**
   * Expects a view that is already the root of this layout: it is cast to SwipeRefreshLayout and
   * searched for each required id. Example: if back is present beneath the root but back2 is not,
   * id holds R.id.back2 when the block is left, and the thrown message names that resource.
   */
  @NonNull
  public static StoreCourseDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break. Each step writes id
    // before its lookup, so after a break it always holds the id of the view that was not found,
    // never an earlier one that succeeded.
    int id;
    // Each lookup is followed by a null check that breaks to the code after this block. When
    // several ids are absent, only the first one in this order is reported, so reordering the
    // steps changes which name appears in the exception.
    missingId: {
      id = R.id.add_user_rating_bar;
      // findChildViewById searches beneath rootView, and its generic result is cast at this
      // assignment. A view of a different class under this id therefore throws ClassCastException
      // here, not the missing-view NullPointerException.
      RatingStarView addUserRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (addUserRatingBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back2;
      AppCompatImageView back2 = ViewBindings.findChildViewById(rootView, id);
      if (back2 == null) {
        break missingId;
      }

      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottom_section;
      LinearLayoutCompat bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.btn_pick_a_plan;
      MaterialButton btnPickAPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnPickAPlan == null) {
        break missingId;
      }

      id = R.id.btn_post_review;
      MaterialButton btnPostReview = ViewBindings.findChildViewById(rootView, id);
      if (btnPostReview == null) {
        break missingId;
      }

      id = R.id.btn_view_more;
      MaterialButton btnViewMore = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMore == null) {
        break missingId;
      }

      id = R.id.btn_view_more_reviews;
      MaterialButton btnViewMoreReviews = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMoreReviews == null) {
        break missingId;
      }

      id = R.id.buy_button;
      MaterialButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.certificate_card;
      MaterialCardView certificateCard = ViewBindings.findChildViewById(rootView, id);
      if (certificateCard == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.et_write_a_review;
      AppCompatEditText etWriteAReview = ViewBindings.findChildViewById(rootView, id);
      if (etWriteAReview == null) {
        break missingId;
      }

      id = R.id.fl_back_share;
      FrameLayout flBackShare = ViewBindings.findChildViewById(rootView, id);
      if (flBackShare == null) {
        break missingId;
      }

      id = R.id.fl_profile_pics;
      FrameLayout flProfilePics = ViewBindings.findChildViewById(rootView, id);
      if (flProfilePics == null) {
        break missingId;
      }

      id = R.id.frame_cart;
      FrameLayout frameCart = ViewBindings.findChildViewById(rootView, id);
      if (frameCart == null) {
        break missingId;
      }

      id = R.id.img_certificate;
      AppCompatImageView imgCertificate = ViewBindings.findChildViewById(rootView, id);
      if (imgCertificate == null) {
        break missingId;
      }

      id = R.id.inactive_tab_indicator;
      View inactiveTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (inactiveTabIndicator == null) {
        break missingId;
      }

      id = R.id.iv_cart;
      AppCompatImageView ivCart = ViewBindings.findChildViewById(rootView, id);
      if (ivCart == null) {
        break missingId;
      }

      id = R.id.iv_fav;
      AppCompatImageView ivFav = ViewBindings.findChildViewById(rootView, id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_best_coupon;
      LinearLayoutCompat llBestCoupon = ViewBindings.findChildViewById(rootView, id);
      if (llBestCoupon == null) {
        break missingId;
      }

      id = R.id.ll_learner_count;
      LinearLayoutCompat llLearnerCount = ViewBindings.findChildViewById(rootView, id);
      if (llLearnerCount == null) {
        break missingId;
      }

      id = R.id.ll_membership;
      LinearLayout llMembership = ViewBindings.findChildViewById(rootView, id);
      if (llMembership == null) {
        break missingId;
      }

      id = R.id.ll_pick_a_plan;
      LinearLayoutCompat llPickAPlan = ViewBindings.findChildViewById(rootView, id);
      if (llPickAPlan == null) {
        break missingId;
      }

      id = R.id.ll_ratings_header;
      LinearLayoutCompat llRatingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (llRatingsHeader == null) {
        break missingId;
      }

      id = R.id.modules_card;
      MaterialCardView modulesCard = ViewBindings.findChildViewById(rootView, id);
      if (modulesCard == null) {
        break missingId;
      }

      id = R.id.package_chip;
      Chip packageChip = ViewBindings.findChildViewById(rootView, id);
      if (packageChip == null) {
        break missingId;
      }

      id = R.id.parent_nested_scroll_view;
      // The lookup only checks that a NestedScrollView sits under this id beneath the root; its
      // place in the hierarchy relative to other bound views is not checked.
      NestedScrollView parentNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (parentNestedScrollView == null) {
        break missingId;
      }

      id = R.id.profile_pic_1;
      AppCompatImageView profilePic1 = ViewBindings.findChildViewById(rootView, id);
      if (profilePic1 == null) {
        break missingId;
      }

      id = R.id.profile_pic_2;
      AppCompatImageView profilePic2 = ViewBindings.findChildViewById(rootView, id);
      if (profilePic2 == null) {
        break missingId;
      }

      id = R.id.profile_pic_3;
      AppCompatImageView profilePic3 = ViewBindings.findChildViewById(rootView, id);
      if (profilePic3 == null) {
        break missingId;
      }

      id = R.id.ratings_card;
      MaterialCardView ratingsCard = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCard == null) {
        break missingId;
      }

      id = R.id.ratings_label;
      AppCompatTextView ratingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingsLabel == null) {
        break missingId;
      }

      id = R.id.root_layout;
      // rootLayout is a RelativeLayout found beneath the root by id and is a different object from
      // rootView and refreshLayout, despite the similar name.
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.rv_course_toc;
      RecyclerView rvCourseToc = ViewBindings.findChildViewById(rootView, id);
      if (rvCourseToc == null) {
        break missingId;
      }

      id = R.id.rv_package_courses;
      RecyclerView rvPackageCourses = ViewBindings.findChildViewById(rootView, id);
      if (rvPackageCourses == null) {
        break missingId;
      }

      id = R.id.rv_ratings;
      RecyclerView rvRatings = ViewBindings.findChildViewById(rootView, id);
      if (rvRatings == null) {
        break missingId;
      }

      id = R.id.share_icon2;
      AppCompatImageView shareIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon2 == null) {
        break missingId;
      }

      id = R.id.shimmer_layout_vertical;
      // Kept as a plain View because it is passed straight to ShimmerCardsBinding.bind. Only the
      // nested binding returned from that call is stored. Anything that call throws leaves this
      // method before the remaining lookups run, so no missing-view message is produced for them.
      View shimmerLayoutVertical = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayoutVertical == null) {
        break missingId;
      }
      ShimmerCardsBinding binding_shimmerLayoutVertical = ShimmerCardsBinding.bind(shimmerLayoutVertical);

      id = R.id.sticky_tabs;
      TabLayout stickyTabs = ViewBindings.findChildViewById(rootView, id);
      if (stickyTabs == null) {
        break missingId;
      }

      // No lookup is needed because refreshLayout is the root itself, which cannot be null here
      // after the earlier lookups used it. A root of another class throws ClassCastException at
      // this point, only after all earlier lookups have succeeded.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.txt_best_coupon;
      AppCompatTextView txtBestCoupon = ViewBindings.findChildViewById(rootView, id);
      if (txtBestCoupon == null) {
        break missingId;
      }

      // This id is written in camel case, unlike its underscored neighbours, and the field name
      // copies it. Renaming it in the layout means changing this reference and the field together.
      id = R.id.txtCartCount;
      AppCompatTextView txtCartCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCartCount == null) {
        break missingId;
      }

      id = R.id.txt_certificate;
      AppCompatTextView txtCertificate = ViewBindings.findChildViewById(rootView, id);
      if (txtCertificate == null) {
        break missingId;
      }

      id = R.id.txt_certificate_description;
      AppCompatTextView txtCertificateDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtCertificateDescription == null) {
        break missingId;
      }

      id = R.id.txt_certification_label;
      AppCompatTextView txtCertificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCertificationLabel == null) {
        break missingId;
      }

      // The id carries a trailing underscore that the field name drops, so searching the code for
      // the field name will not find this resource reference.
      id = R.id.txt_creator_name_;
      AppCompatTextView txtCreatorName = ViewBindings.findChildViewById(rootView, id);
      if (txtCreatorName == null) {
        break missingId;
      }

      id = R.id.txt_description_label;
      AppCompatTextView txtDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.txt_first_reviewer;
      AppCompatTextView txtFirstReviewer = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstReviewer == null) {
        break missingId;
      }

      id = R.id.txt_language;
      AppCompatTextView txtLanguage = ViewBindings.findChildViewById(rootView, id);
      if (txtLanguage == null) {
        break missingId;
      }

      id = R.id.txt_learners_count;
      AppCompatTextView txtLearnersCount = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnersCount == null) {
        break missingId;
      }

      id = R.id.txt_long_description;
      AppCompatTextView txtLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtLongDescription == null) {
        break missingId;
      }

      id = R.id.txt_long_description_read_more;
      AppCompatTextView txtLongDescriptionReadMore = ViewBindings.findChildViewById(rootView, id);
      if (txtLongDescriptionReadMore == null) {
        break missingId;
      }

      id = R.id.txt_module_count;
      AppCompatTextView txtModuleCount = ViewBindings.findChildViewById(rootView, id);
      if (txtModuleCount == null) {
        break missingId;
      }

      id = R.id.txt_modules_label;
      AppCompatTextView txtModulesLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtModulesLabel == null) {
        break missingId;
      }

      id = R.id.txt_mrp;
      AppCompatTextView txtMrp = ViewBindings.findChildViewById(rootView, id);
      if (txtMrp == null) {
        break missingId;
      }

      id = R.id.txt_price;
      AppCompatTextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txt_ratings;
      AppCompatTextView txtRatings = ViewBindings.findChildViewById(rootView, id);
      if (txtRatings == null) {
        break missingId;
      }

      id = R.id.txt_short_description;
      // The cast happens at this assignment, so a non-WebView under txt_short_description fails
      // here with ClassCastException even though the name suggests a text view.
      WebView txtShortDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtShortDescription == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_validity;
      AppCompatTextView txtValidity = ViewBindings.findChildViewById(rootView, id);
      if (txtValidity == null) {
        break missingId;
      }

      id = R.id.vp_slider;
      ViewPager vpSlider = ViewBindings.findChildViewById(rootView, id);
      if (vpSlider == null) {
        break missingId;
      }

      // Reached only when every check above has passed, which is what makes the NonNull field
      // annotations true. Arguments must follow the constructor's parameter order exactly.
      // refreshLayout and the first argument are the same object cast twice, and
      // binding_shimmerLayoutVertical is passed rather than the raw shimmer view.
      return new StoreCourseDetailBinding((SwipeRefreshLayout) rootView, addUserRatingBar, back,
          back2, backgroundView, bottomSection, btnPickAPlan, btnPostReview, btnViewMore,
          btnViewMoreReviews, buyButton, certificateCard, dotsIndicator, emptyView,
          etWriteAReview, flBackShare, flProfilePics, frameCart, imgCertificate,
          inactiveTabIndicator, ivCart, ivFav, ivShare, llBestCoupon, llLearnerCount, llMembership,
          llPickAPlan, llRatingsHeader, modulesCard, packageChip, parentNestedScrollView,
          profilePic1, profilePic2, profilePic3, ratingsCard, ratingsLabel, rootLayout,
          rvCourseToc, rvPackageCourses, rvRatings, shareIcon2, binding_shimmerLayoutVertical,
          stickyTabs, refreshLayout, txtBestCoupon, txtCartCount, txtCertificate,
          txtCertificateDescription, txtCertificationLabel, txtCreatorName, txtDescriptionLabel,
          txtFirstReviewer, txtLanguage, txtLearnersCount, txtLongDescription,
          txtLongDescriptionReadMore, txtModuleCount, txtModulesLabel, txtMrp, txtPrice, txtRatings,
          txtShortDescription, txtTitle, txtValidity, vpSlider);
    }
    // Runs only after a break from the block. getResourceName turns the numeric id into its
    // package:type/entry form so the message identifies the view. For example, a failed back2
    // lookup yields a name ending in id/back2.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message, not its type, tells which view was absent.
    // concat never receives null here, because getResourceName either returns a name or throws
    // Resources.NotFoundException itself.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
