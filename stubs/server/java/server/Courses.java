// Part of the backend replacement (stubs/server, a stand-in for the app's real server): the store's
// courses and packages (details with their items, plans, covers, learners and ratings), the reviews
// it stores, coupons, referral codes and each user's wishlist, from data/courses.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class Courses {
    private final JsonObject data;
    private final JsonObject users;

    private Courses(JsonObject data, JsonObject users) {
        this.data = data;
        this.users = users;
    }

    static void register(Backend b) {
        Courses c = new Courses(b.data.getAsJsonObject("courses"), b.data.getAsJsonObject("users"));
        b.route("GET", "store/courses/{webUrl}", c::details);
        b.route("GET", "store/courses/{id}/reviews", c::reviews);
        b.route("POST", "store/courses/{id}/reviews", c::postReview);
        b.route("GET", "store/coupons/best", c::bestCoupon);
        b.route("GET", "store/affiliates/{code}", c::affiliate);
        b.route("POST", "wishlist/{id}/add", r -> c.wishlist(r, true));
        b.route("POST", "wishlist/{id}/remove", r -> c.wishlist(r, false));
    }

    /** The course or package with this web URL (or id), as its landing page shows it. */
    private JsonObject details(Backend.Request r) {
        JsonObject course = find("webUrlId", r.params.get("webUrl"));
        String userId = userId(r);
        JsonObject record = course.deepCopy();
        record.remove("owners");
        record.remove("learners");
        record.remove("creators");
        record.remove("courseIds");
        record.addProperty("wishlist", userId != null && wishlistOf(userId).contains(course.get("id")));
        JsonArray reviews = reviewsOf(course.get("id").getAsString());
        if (reviews.size() > 0) {
            double sum = 0;
            for (JsonElement review : reviews) {
                sum += review.getAsJsonObject().get("rating").getAsDouble();
            }
            JsonObject rating = new JsonObject();
            rating.addProperty("avgRating", String.valueOf(sum / reviews.size()));
            rating.addProperty("total", reviews.size());
            record.add("rating", rating);
        }
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(record);
        answer.add("data", list);
        answer.add("creatorsInfo", course.get("creators"));
        answer.add("enrolledLearners", course.get("learners"));
        JsonObject resource = course.getAsJsonObject("galridex:resource");
        answer.addProperty("modules", resource.has("galridex:items") ? resource.getAsJsonArray("galridex:items").size() : 0);
        if (userId != null && course.getAsJsonArray("owners").contains(new com.google.gson.JsonPrimitive(userId))) {
            JsonObject report = new JsonObject();
            report.addProperty("isValid", true);
            report.addProperty("status", "Open");
            answer.add("userReport", report);
        }
        if (course.has("courseIds")) {
            JsonArray courses = new JsonArray();
            for (JsonElement id : course.getAsJsonArray("courseIds")) {
                courses.add(find("id", id.getAsString()));
            }
            answer.add("courses", courses);
        }
        return answer;
    }

    /** A page of a course's reviews; the signed-in user's own one comes apart, as userReview. */
    private JsonObject reviews(Backend.Request r) {
        String userId = userId(r);
        JsonArray others = new JsonArray();
        JsonObject answer = new JsonObject();
        for (JsonElement review : reviewsOf(find("id", r.params.get("id")).get("id").getAsString())) {
            if (userId != null && userId.equals(review.getAsJsonObject().get("userId").getAsString())) {
                answer.add("userReview", review);
            } else {
                others.add(review);
            }
        }
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "10"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < others.size() && i < offset + limit; i++) {
            page.add(others.get(i));
        }
        answer.add("data", page);
        return answer;
    }

    /** The signed-in user's review of a course: a rating from 1 to 5 and a text; a later one replaces it. */
    private JsonObject postReview(Backend.Request r) {
        String userId = userId(r);
        if (userId == null) {
            throw new Backend.Fail(401, "Sign in first");
        }
        String id = find("id", r.params.get("id")).get("id").getAsString();
        int rating = Integer.parseInt(r.required("rating"));
        if (rating < 1 || rating > 5) {
            throw new Backend.Fail(400, "The rating is from 1 to 5");
        }
        JsonObject review = new JsonObject();
        review.addProperty("userId", userId);
        review.addProperty("userName", userName(userId));
        review.addProperty("rating", rating);
        review.addProperty("review", r.required("review"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        review.addProperty("createdAt", format.format(new Date()));
        JsonArray reviews = reviewsOf(id);
        for (int i = reviews.size() - 1; i >= 0; i--) {
            if (reviews.get(i).getAsJsonObject().get("userId").getAsString().equals(userId)) {
                reviews.remove(i);
            }
        }
        reviews.add(review);
        return review;
    }

    /** The coupon with the biggest discount that applies to the course, as a banner; none, an empty answer. */
    private JsonObject bestCoupon(Backend.Request r) {
        String courseId = r.required("courseId");
        JsonObject best = null;
        for (JsonElement element : data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.getAsJsonArray("courseIds").contains(new com.google.gson.JsonPrimitive(courseId))
                    && (best == null || coupon.get("discountPercent").getAsInt() > best.get("discountPercent").getAsInt())) {
                best = coupon;
            }
        }
        JsonObject answer = new JsonObject();
        if (best != null) {
            JsonObject banner = new JsonObject();
            banner.add("code", best.get("code"));
            banner.add("discountPercent", best.get("discountPercent"));
            answer.add("promoCodeBannerObj", banner);
        }
        return answer;
    }

    private JsonElement affiliate(Backend.Request r) {
        JsonElement affiliate = data.getAsJsonObject("affiliates").get(r.params.get("code"));
        if (affiliate == null) {
            throw new Backend.Fail(404, "No such referral code");
        }
        return affiliate;
    }

    private JsonObject wishlist(Backend.Request r, boolean add) {
        String userId = userId(r);
        if (userId == null) {
            throw new Backend.Fail(401, "Sign in first");
        }
        JsonElement id = find("id", r.params.get("id")).get("id");
        JsonArray wishlist = wishlistOf(userId);
        wishlist.remove(id);
        if (add) {
            wishlist.add(id);
        }
        JsonObject answer = new JsonObject();
        answer.add("wishlist", wishlist);
        return answer;
    }

    private JsonObject find(String key, String value) {
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (course.get(key).getAsString().equals(value)) {
                return course;
            }
        }
        throw new Backend.Fail(404, "No such course: " + value);
    }

    private JsonArray reviewsOf(String courseId) {
        JsonObject reviews = data.getAsJsonObject("reviews");
        if (!reviews.has(courseId)) {
            reviews.add(courseId, new JsonArray());
        }
        return reviews.getAsJsonArray(courseId);
    }

    private JsonArray wishlistOf(String userId) {
        JsonObject wishlists = data.getAsJsonObject("wishlists");
        if (!wishlists.has(userId)) {
            wishlists.add(userId, new JsonArray());
        }
        return wishlists.getAsJsonArray(userId);
    }

    private String userId(Backend.Request r) {
        JsonElement userId = r.token == null ? null : users.getAsJsonObject("tokens").get(r.token);
        return userId == null ? null : userId.getAsString();
    }

    private String userName(String userId) {
        for (JsonElement user : users.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return user.getAsJsonObject().get("fname").getAsString();
            }
        }
        return "";
    }
}
