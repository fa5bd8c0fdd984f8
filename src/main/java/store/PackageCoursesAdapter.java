/*
 * Shows a package's courses as plain text rows, one per BookEntity, each titled by its course.
 * Every bind sets a fresh click listener that reads showDescription only when tapped, so a later
 * setShowDescription call also changes rows already on screen. An allowed tap starts the course
 * web intent with the course's web URL id and the package-course flag set.
 */
package store;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.entities.BookEntity;

import org.json.JSONObject;

import java.util.ArrayList;

import utils.AppUtils;

/** The courses of a package; a tap opens the course's own page, as part of the package. */
public class PackageCoursesAdapter extends RecyclerView.Adapter<PackageCoursesAdapter.Row> {
    private final Activity activity;
    private final ArrayList<BookEntity> courses;
    /**
     * Starts false, so taps do nothing until setShowDescription(true) is called.
     */
    private boolean showDescription;

    public PackageCoursesAdapter(Activity activity, ArrayList<BookEntity> courses, boolean isVertical,
            boolean fromLandingPage, JSONObject sourceJson) {
        this.activity = activity;
        this.courses = courses;
    }

    /** Whether a tap opens the course's page. */
    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a bare TextView built in code; no layout is inflated.
        return new Row(new TextView(activity));
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        BookEntity course = courses.get(position);
        ((TextView) holder.itemView).setText(course.getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (showDescription) {
                activity.startActivity(AppUtils.getCourseWebIntent(activity)
                        .putExtra("COURSE_WEB_URL", course.getWebUrlId()).putExtra("IS_PACKAGE_COURSE", true));
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        Row(TextView view) {
            super(view);
        }
    }
}
