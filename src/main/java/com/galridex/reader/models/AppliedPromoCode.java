/*
 * An immutable pair of a promo code and its discount amount that can cross components as a
 * Parcelable. writeToParcel writes the code and then the discount, and CREATOR reads them in that
 * order straight into the constructor.
 */
package com.galridex.reader.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A promo code applied to a course, with the amount it takes off the price. */
public class AppliedPromoCode implements Parcelable {
    private final String code;
    private final double discount;

    public AppliedPromoCode(String code, double discount) {
        this.code = code;
        this.discount = discount;
    }

    public String getCode() {
        return code;
    }

    public double getDiscount() {
        return discount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        // A primitive double, so the discount is never null, and createFromParcel must keep
        // reading with readString first and then readDouble.
        out.writeDouble(discount);
    }

    public static final Creator<AppliedPromoCode> CREATOR = new Creator<AppliedPromoCode>() {
        @Override
        public AppliedPromoCode createFromParcel(Parcel in) {
            return new AppliedPromoCode(in.readString(), in.readDouble());
        }

        @Override
        public AppliedPromoCode[] newArray(int size) {
            return new AppliedPromoCode[size];
        }
    };
}
