/*
 * Loads a course's reviews once, when the screen is created, and lists them. The list of reviews
 * is shared with the adapter: the API callback parses the response straight into that list and
 * then asks the adapter to refresh. A response that fails to parse takes the same path as a failed
 * request, which only shows a toast, so the list stays as it was.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.entities.ReviewsEntity;
import com.trainingrmoney.learners.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import adapters.ReviewListAdapter;
import network.ApiError;
import utils.AppUtils;
import utils.CourseApi;

/** All reviews of a course (COURSE_ID) under its RATING_LABEL; the learner's own review comes first, as on the course page. */
public class ReviewDetailActivity extends AppCompatActivity {
    /**
     * Passed to the adapter at construction and filled in place by parseReviews, so the adapter
     * sees the parsed rows without being handed a new list.
     */
    private final ArrayList<ReviewsEntity> reviews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail);
        ((TextView) findViewById(R.id.ratings_label)).setText(getIntent().getStringExtra("RATING_LABEL"));
        String courseId = getIntent().getStringExtra("COURSE_ID");
        // When the IS_NEW_UI extra is absent it defaults to true.
        ReviewListAdapter adapter = new ReviewListAdapter(this, reviews, courseId, true,
                getIntent().getBooleanExtra("IS_NEW_UI", true));
        RecyclerView list = findViewById(R.id.rv_ratings);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The request runs on each onCreate, so a recreated screen fetches the reviews again.
        CourseApi.getCourseReviews("100", "0", courseId, new CourseApi.CourseReviewsCallback() {
            @Override
            public void onSuccess(String courseReviews) {
                try {
                    // A malformed response is reported like a failed request, and the return skips
                    // the adapter refresh.
                    AppUtils.parseReviews(new JSONObject(courseReviews), reviews);
                } catch (JSONException e) {
                    onError(new ApiError());
                    return;
                }
                adapter.refreshReviews();
            }

            @Override
            public void onError(ApiError error) {
                // Only a short toast is shown; on the first load the list stays empty.
                Toast.makeText(ReviewDetailActivity.this, R.string.somethingwentwrong, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
