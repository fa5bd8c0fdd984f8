package com.galridex.reader.entities;

/** One plan of a membership, as the backend sends it: its period ("monthly" or "yearly") and prices. */
public class Subscription {
    private String subscriptionRecurPeriod;
    private Boolean enabled;
    private Double subscriptionAmount;
    private Double subscriptionDiscount;
    private Double subscriptionDiscountedAmount;

    public String getSubscriptionRecurPeriod() {
        return subscriptionRecurPeriod;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Double getSubscriptionAmount() {
        return subscriptionAmount;
    }

    public Double getSubscriptionDiscount() {
        return subscriptionDiscount;
    }

    public Double getSubscriptionDiscountedAmount() {
        return subscriptionDiscountedAmount;
    }
}
