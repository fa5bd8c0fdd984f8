/*
 * Extension properties give the course landing page its own names for the views of
 * StoreCourseDetailBinding and ShimmerCardsBinding. Each is a getter read afresh on every access,
 * so it returns whatever the binding field holds and stores nothing of its own. Renaming a binding
 * field means changing only the matching line here.
 */
package com.galridex.reader.activity

import ui.binding.ShimmerCardsBinding
import ui.binding.StoreCourseDetailBinding

// The names the course landing page reads, each joined to the view of the binding it means.
val StoreCourseDetailBinding.ivBack get() = back
/**
 * The sticky names map to the fields ending in 2: ivBackSticky returns back2, and ivShareSticky
 * returns shareIcon2.
 */
val StoreCourseDetailBinding.ivBackSticky get() = back2
val StoreCourseDetailBinding.swipeRefresh get() = refreshLayout
val StoreCourseDetailBinding.ivShareSticky get() = shareIcon2
val StoreCourseDetailBinding.btnBuyNow get() = buyButton
val StoreCourseDetailBinding.loadingOverlay get() = backgroundView
val StoreCourseDetailBinding.layoutProgress get() = shimmerLayoutVertical
/**
 * This is the one property declared on ShimmerCardsBinding, so callers must read it from that
 * binding, not from StoreCourseDetailBinding.
 */
val ShimmerCardsBinding.progressView get() = shimmerLayout
val StoreCourseDetailBinding.bottomBar get() = bottomSection
val StoreCourseDetailBinding.txtRatingsLabel get() = ratingsLabel
val StoreCourseDetailBinding.rvReviews get() = rvRatings
val StoreCourseDetailBinding.txtRatingSummary get() = txtRatings
val StoreCourseDetailBinding.txtPromoCode get() = txtBestCoupon
val StoreCourseDetailBinding.promoBanner get() = llBestCoupon
val StoreCourseDetailBinding.txtCourseTitle get() = txtTitle
val StoreCourseDetailBinding.txtDescription get() = txtLongDescription
val StoreCourseDetailBinding.txtReadMore get() = txtLongDescriptionReadMore
val StoreCourseDetailBinding.txtModulesCount get() = txtModuleCount
val StoreCourseDetailBinding.txtCertificateIncluded get() = txtCertificate
val StoreCourseDetailBinding.llVariants get() = llPickAPlan
val StoreCourseDetailBinding.btnSelectVariant get() = btnPickAPlan
val StoreCourseDetailBinding.llEnrolledLearners get() = llLearnerCount
/**
 * The name says a count of courses, but the property returns the packageChip view; callers get
 * whatever that view is.
 */
val StoreCourseDetailBinding.txtCoursesCount get() = packageChip
val StoreCourseDetailBinding.llModules get() = modulesCard
val StoreCourseDetailBinding.rvModules get() = rvCourseToc
val StoreCourseDetailBinding.btnViewAllModules get() = btnViewMore
val StoreCourseDetailBinding.ivSampleCertificate get() = imgCertificate
val StoreCourseDetailBinding.llCertificate get() = certificateCard
val StoreCourseDetailBinding.btnViewAllReviews get() = btnViewMoreReviews
val StoreCourseDetailBinding.flCart get() = frameCart
val StoreCourseDetailBinding.ivWishlist get() = ivFav
val StoreCourseDetailBinding.scrollView get() = parentNestedScrollView
val StoreCourseDetailBinding.stickyDivider get() = inactiveTabIndicator
val StoreCourseDetailBinding.ratingBar get() = addUserRatingBar
/**
 * The property name and the field differ in kind: llEmptyReviews returns txtFirstReviewer, and
 * llRatingsFooter on the next line returns emptyView. Check the field's type before treating
 * either as a layout.
 */
val StoreCourseDetailBinding.llEmptyReviews get() = txtFirstReviewer
val StoreCourseDetailBinding.llRatingsFooter get() = emptyView
val StoreCourseDetailBinding.llReviewInput get() = ratingsCard
