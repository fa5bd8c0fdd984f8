/*
 * Flattens the modules once, in the constructor, into one list of rows plus a parallel list of
 * flags marking each row as a module heading or one of its items. Binding looks both up by the
 * same position. Rows are plain TextViews built in code, not inflated.
 */
package adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.entities.CourseTocItem;
import com.galridex.reader.entities.CourseTocParent;

import java.util.ArrayList;

/** The table of contents of a course: each module with its icon and subtitle, then its items, indented. */
public class CourseTocAdapter extends RecyclerView.Adapter<CourseTocAdapter.Row> {
    private final Activity activity;
    private final ArrayList<CourseTocItem> rows = new ArrayList<>();
    private final ArrayList<Boolean> isChild = new ArrayList<>();

    public CourseTocAdapter(Activity activity, String courseId, ArrayList<CourseTocParent> modules,
            boolean isDownloaded, boolean isSample, String sampleSections) {
        this.activity = activity;
        // Keeps module order, each heading followed by its children, e.g. module A with items a1
        // and a2 and module B with none give rows A, a1, a2, B and flags false, true, true, false.
        for (CourseTocParent module : modules) {
            rows.add(module.getParent());
            isChild.add(false);
            // A module with a null child list still gets its heading row.
            if (module.getChildren() != null) {
                for (CourseTocItem item : module.getChildren()) {
                    rows.add(item);
                    isChild.add(true);
                }
            }
        }
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(new TextView(activity));
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        CourseTocItem item = rows.get(position);
        TextView text = (TextView) holder.itemView;
        String subTitle = item.getSubTitle();
        // A null or empty subtitle leaves the title alone; otherwise the subtitle goes on a second
        // line.
        text.setText(subTitle == null || subTitle.isEmpty() ? item.getTitle() : item.getTitle() + "\n" + subTitle);
        text.setCompoundDrawablesWithIntrinsicBounds(item.getResourceId(), 0, 0, 0);
        // Child rows are indented by 48; setPadding counts raw pixels.
        text.setPadding(isChild.get(position) ? 48 : 0, 8, 0, 8);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        Row(TextView view) {
            super(view);
        }
    }
}
