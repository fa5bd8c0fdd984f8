/*
 * Holds one review as an immutable value fixed in the constructor: author name, a rating, the
 * review text, a createdAt long and a mine flag.
 */
package com.galridex.reader.entities;

/** A learner's review of a course: who wrote it, when, the stars and the text. */
public class ReviewsEntity {
    private final String userName;
    /**
     * A boxed Float, so a review can carry no rating at all, and code that unboxes it must handle
     * null.
     */
    private final Float rating;
    private final String review;
    private final long createdAt;
    private final boolean mine;

    public ReviewsEntity(String userName, Float rating, String review, long createdAt, boolean mine) {
        this.userName = userName;
        this.rating = rating;
        this.review = review;
        this.createdAt = createdAt;
        this.mine = mine;
    }

    public String getUserName() {
        return userName;
    }

    public Float getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isMine() {
        return mine;
    }
}
