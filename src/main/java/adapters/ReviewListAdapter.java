/*
 * Binds each review to a single TextView built in code. The adapter keeps the list reference it
 * was given, so after the screen adds to or clears that same list, refreshReviews redraws every
 * row from it.
 */
package adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.entities.ReviewsEntity;

import java.util.ArrayList;

/** The reviews of a course: who wrote each, its stars and its text. The list is the screen's own, refreshed in place. */
public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.Row> {
    private final Activity activity;
    private final ArrayList<ReviewsEntity> reviews;

    public ReviewListAdapter(Activity activity, ArrayList<ReviewsEntity> reviews, String courseId, boolean isDetail,
            boolean isNewUi) {
        this.activity = activity;
        // A null list is swapped for a private empty one the screen cannot reach, so
        // refreshReviews then always shows nothing.
        this.reviews = reviews == null ? new ArrayList<>() : reviews;
    }

    public void refreshReviews() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(new TextView(activity));
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        // The row reads the name, two spaces, a star and the rating, then the review text on the
        // next line.
        ReviewsEntity review = reviews.get(position);
        ((TextView) holder.itemView).setText(review.getUserName() + "  ★ " + review.getRating() + "\n" + review.getReview());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        Row(TextView view) {
            super(view);
        }
    }
}
