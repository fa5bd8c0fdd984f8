/*
 * Each public method builds an endpoint path and its parameters, wraps the ApiClient request in a
 * Call and hands it to run. Run sends the request on a new thread and posts the outcome to MAIN.
 * Only a status of exactly 200 reaches onSuccess with the body. Any other status, or an
 * IOException, reaches onError with a new ApiError that carries nothing from the response. The
 * callback subinterfaces add no methods, so every request ends in the same two methods.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import network.ApiClient;
import network.ApiError;
import network.ApiResponse;

/**
 * The store's course calls: course and package details, reviews, the best coupon and referral
 * data. Each runs off the main thread and answers on it, with the response body or an error.
 */
public final class CourseApi {
    /**
     * Bound to the main looper once and shared by every request, so each result is delivered on
     * the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CourseApi() {
    }

    public interface Callback {
        void onSuccess(String body);

        void onError(ApiError error);
    }

    public interface CourseDetailsCallback extends Callback {
    }

    public interface CourseReviewsCallback extends Callback {
    }

    public interface BestCouponCallback extends Callback {
    }

    public interface ReferralCallback extends Callback {
    }

    /**
     * Lets run send any request; run catches only IOException, so other exceptions from send are
     * not turned into onError.
     */
    private interface Call {
        ApiResponse send() throws IOException;
    }

    public static void getCourseDetails(String webUrl, HashMap<String, String> params, CourseDetailsCallback callback) {
        // The webUrl is appended as given, for example "java-basics" gives
        // "store/courses/java-basics", and params are passed through.
        run(() -> ApiClient.get("store/courses/" + webUrl, params), callback);
    }

    public static void getCourseReviews(String limit, String offset, String courseId, CourseReviewsCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        run(() -> ApiClient.get("store/courses/" + courseId + "/reviews", params), callback);
    }

    public static void postCourseReview(String rate, String review, String courseId, CourseReviewsCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("rating", rate);
        params.put("review", review);
        // Same path as getCourseReviews, but POSTed with rating and review as the parameters.
        run(() -> ApiClient.post("store/courses/" + courseId + "/reviews", params), callback);
    }

    public static void getBestCoupon(HashMap<String, String> params, BestCouponCallback callback) {
        run(() -> ApiClient.get("store/coupons/best", params), callback);
    }

    public static void getReferralData(String affiliateCode, ReferralCallback callback) {
        // The code travels in the path, so the parameter map is empty.
        run(() -> ApiClient.get("store/affiliates/" + affiliateCode, new HashMap<>()), callback);
    }

    private static void run(Call call, Callback callback) {
        new Thread(() -> {
            ApiResponse response;
            try {
                response = call.send();
            } catch (IOException e) {
                response = null;
            }
            // A second, effectively final copy is needed for the lambda, because response is
            // assigned in two places.
            ApiResponse answer = response;
            MAIN.post(() -> {
                // A 201 or 204 also goes to onError, and so does a null response after an
                // IOException.
                if (answer != null && answer.getStatusCode() == 200) {
                    callback.onSuccess(answer.getBody());
                } else {
                    callback.onError(new ApiError());
                }
            });
        }).start();
    }
}
