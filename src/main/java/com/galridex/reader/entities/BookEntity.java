/*
 * A serializable data holder with one getter and one setter per field and no logic. Prices, the
 * fee and the JSON parts are kept as text, so any parsing falls to the caller. Booleans start
 * false, trialDays 0, and every string and the variant list null until set.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A store course or package as the store pages and the checkout read it: its texts, pricing, plans
 * and flags, and the record it came from (bookJsonObject), which the checkout sends on.
 */
public class BookEntity implements Serializable {
    private String title;
    private String bookId;
    private String webUrlId;
    /**
     * Validity and its type are two separate strings, and nothing here checks that they are set
     * together.
     */
    private String validity;
    private String validityType;
    private String courseType;
    private String category;
    private String displayLanguage;
    private String sampleCertificatePath;
    private String thumbnailUrl;
    /**
     * price, mrp, discount and priceWithoutTax are plain strings. An empty or non-numeric value
     * reaches callers unchanged, and any arithmetic needs parsing there.
     */
    private String price;
    private String mrp;
    private String discount;
    private String priceWithoutTax;
    /**
     * Stored by reference, and the getter returns the same list, so a caller that changes it
     * changes this entity. Java serialization of the entity also needs each ProductVariantOld in
     * the list to be serializable.
     */
    private ArrayList<ProductVariantOld> productVariants;
    /**
     * The boolean flags are independent fields; setting one never changes another.
     */
    private boolean availableOnAndroid;
    private boolean availableForMembership;
    private boolean pricingPlanAdded;
    private boolean sample;
    private boolean singleClickCheckout;
    private boolean allowOffLine;
    private boolean hasPhysicalGoods;
    /**
     * freeTrial and trialDays are separate: a true flag with 0 days, or the reverse, is stored as
     * given.
     */
    private boolean freeTrial;
    private boolean recurringCheckoutV2;
    /**
     * Kept as text rather than a parsed object, so the entity stays plainly serializable and the
     * text passes on unchanged.
     */
    private String bookJsonObject;
    private int trialDays;
    /**
     * The setup fee is text like the prices, so it is null until set and is parsed by whoever uses
     * it.
     */
    private String setupFee;
    /**
     * JSON array text, stored and returned as is.
     */
    private String sampleSectionJsonArray;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getWebUrlId() {
        return webUrlId;
    }

    public void setWebUrlId(String webUrlId) {
        this.webUrlId = webUrlId;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getValidityType() {
        return validityType;
    }

    public void setValidityType(String validityType) {
        this.validityType = validityType;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDisplayLanguage() {
        return displayLanguage;
    }

    public void setDisplayLanguage(String displayLanguage) {
        this.displayLanguage = displayLanguage;
    }

    public String getSampleCertificatePath() {
        return sampleCertificatePath;
    }

    public void setSampleCertificatePath(String sampleCertificatePath) {
        this.sampleCertificatePath = sampleCertificatePath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPriceWithoutTax() {
        return priceWithoutTax;
    }

    public void setPriceWithoutTax(String priceWithoutTax) {
        this.priceWithoutTax = priceWithoutTax;
    }

    /**
     * Returns the stored list itself, which may be null if no variants were set.
     */
    public ArrayList<ProductVariantOld> getProductVariants() {
        return productVariants;
    }

    public void setProductVariants(ArrayList<ProductVariantOld> productVariants) {
        this.productVariants = productVariants;
    }

    public boolean isAvailableOnAndroid() {
        return availableOnAndroid;
    }

    public void setAvailableOnAndroid(boolean availableOnAndroid) {
        this.availableOnAndroid = availableOnAndroid;
    }

    public boolean isAvailableForMembership() {
        return availableForMembership;
    }

    public void setAvailableForMembership(boolean availableForMembership) {
        this.availableForMembership = availableForMembership;
    }

    public boolean isPricingPlanAdded() {
        return pricingPlanAdded;
    }

    public void setPricingPlanAdded(boolean pricingPlanAdded) {
        this.pricingPlanAdded = pricingPlanAdded;
    }

    public boolean isSample() {
        return sample;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public boolean isSingleClickCheckout() {
        return singleClickCheckout;
    }

    public void setSingleClickCheckout(boolean singleClickCheckout) {
        this.singleClickCheckout = singleClickCheckout;
    }

    public boolean isAllowOffLine() {
        return allowOffLine;
    }

    public void setAllowOffLine(boolean allowOffLine) {
        this.allowOffLine = allowOffLine;
    }

    /**
     * The "is" prefix plus the field name gives isHasPhysicalGoods; callers use that accessor
     * name.
     */
    public boolean isHasPhysicalGoods() {
        return hasPhysicalGoods;
    }

    public void setHasPhysicalGoods(boolean hasPhysicalGoods) {
        this.hasPhysicalGoods = hasPhysicalGoods;
    }

    public boolean isFreeTrial() {
        return freeTrial;
    }

    public void setFreeTrial(boolean freeTrial) {
        this.freeTrial = freeTrial;
    }

    public boolean isRecurringCheckoutV2() {
        return recurringCheckoutV2;
    }

    public void setRecurringCheckoutV2(boolean recurringCheckoutV2) {
        this.recurringCheckoutV2 = recurringCheckoutV2;
    }

    /**
     * Returns the stored string exactly as set, with no parsing or validation.
     */
    public String getBookJsonObject() {
        return bookJsonObject;
    }

    public void setBookJsonObject(String bookJsonObject) {
        this.bookJsonObject = bookJsonObject;
    }

    /**
     * Reads 0 when never set, which callers cannot tell apart from a set value of 0.
     */
    public int getTrialDays() {
        return trialDays;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    public String getSetupFee() {
        return setupFee;
    }

    public void setSetupFee(String setupFee) {
        this.setupFee = setupFee;
    }

    public String getSampleSectionJsonArray() {
        return sampleSectionJsonArray;
    }

    /**
     * Stores the JSON text without checking it is an array; a malformed value fails only where a
     * caller parses it.
     */
    public void setSampleSectionJsonArray(String sampleSectionJsonArray) {
        this.sampleSectionJsonArray = sampleSectionJsonArray;
    }
}
