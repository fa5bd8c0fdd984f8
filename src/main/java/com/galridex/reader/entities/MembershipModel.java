/*
 * Holds an org's membership as read-only fields: id, title, cover image, a currency, a memV1 flag,
 * benefit lines and the list of Subscription plans, with no setters.
 */
package com.galridex.reader.entities;

import java.util.List;

/** The org's membership as the backend sends it: what it gives and its plans. */
public class MembershipModel {
    private String id;
    private String title;
    private String coverImageUrl;
    private String currency;
    private boolean memV1;
    private List<String> benefits;
    private List<Subscription> subscriptions;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * A primitive boolean, so it reads false whenever the field was never filled.
     */
    public boolean getMemV1() {
        return memV1;
    }

    public List<String> getBenefits() {
        return benefits;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
