/*
 * Carries one membership plan and lets it cross Android components as a Parcelable. writeToParcel
 * writes the period string and then four nullable values, and CREATOR reads them back in the same
 * order into a fresh instance. The boxed types allow null, which writeValue and readValue carry
 * through unchanged.
 */
package com.galridex.reader.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** One plan of a membership, as the backend sends it: its period ("monthly" or "yearly") and prices. */
public class Subscription implements Parcelable {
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

    /** Handed to the checkout as an extra. */
    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            Subscription subscription = new Subscription();
            subscription.subscriptionRecurPeriod = in.readString();
            // A null class loader is enough here because Boolean and Double are platform types,
            // and each cast relies on the write order matching field for field.
            subscription.enabled = (Boolean) in.readValue(null);
            subscription.subscriptionAmount = (Double) in.readValue(null);
            subscription.subscriptionDiscount = (Double) in.readValue(null);
            subscription.subscriptionDiscountedAmount = (Double) in.readValue(null);
            return subscription;
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keep this order identical to createFromParcel, because swapping two writeValue calls
        // would put the wrong amount in a field or make a cast fail.
        out.writeString(subscriptionRecurPeriod);
        out.writeValue(enabled);
        out.writeValue(subscriptionAmount);
        out.writeValue(subscriptionDiscount);
        out.writeValue(subscriptionDiscountedAmount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }
}
