/*
 * Describes one price option of a plan as Serializable read-only fields, so it can be serialized
 * along with the ProductVariantOld that lists it. Money values stay strings, while trial, setup
 * fee and the learner-paid gateway charge sit beside the price.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/** One price of a plan: one-time, free or recurring, with its trial, setup fee and gateway charge. */
public class ValidityVariantOld implements Serializable {
    private String id;
    private String pricingPlanType;
    /**
     * The price, price without tax, MRP, discount and setup fee are all strings, so any comparison
     * or sum needs parsing first.
     */
    private String price;
    private String priceWithoutTax;
    private String mrp;
    private String discount;
    private String label;
    private boolean freeTrial;
    /**
     * A primitive int, so it reads 0 when never filled.
     */
    private int trialDays;
    private String setupFee;
    private boolean pgChargesLearner;
    /**
     * A primitive double, so it reads 0.0 when never filled, even while pgChargesLearner is true.
     */
    private double pgChargesLearnerPercent;

    public String getId() {
        return id;
    }

    public String getPricingPlanType() {
        return pricingPlanType;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceWithoutTax() {
        return priceWithoutTax;
    }

    public String getMrp() {
        return mrp;
    }

    public String getDiscount() {
        return discount;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFreeTrial() {
        return freeTrial;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public String getSetupFee() {
        return setupFee;
    }

    public boolean isPgChargesLearner() {
        return pgChargesLearner;
    }

    public double getPgChargesLearnerPercent() {
        return pgChargesLearnerPercent;
    }
}
