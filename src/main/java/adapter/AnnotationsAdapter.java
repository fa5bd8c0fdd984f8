/*
 * Shows a list of BookmarkEntity rows in a RecyclerView and reports taps and list swaps to one
 * AnnotationListener. The list lives in a field that updateData replaces wholesale, after which
 * every row is redrawn and the listener is told. Each bind reads the bookmark at its position,
 * fills the three text views the holder found once by id, and sets both click handlers afresh, so
 * a recycled holder never keeps an earlier row's bookmark.
 */
package adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.entities.BookmarkEntity;
import com.trainingrmoney.learners.R;

import java.util.ArrayList;

/**
 * A book's bookmarks: each row shows the page and the text selected there. A tap on the row picks
 * the bookmark; a tap on its selected text picks the annotation.
 */
public class AnnotationsAdapter extends RecyclerView.Adapter<AnnotationsAdapter.BookmarkHolder> {

    /**
     * Callbacks the host implements; onDataChanged fires only from updateData, after the redraw
     * has been requested.
     */
    public interface AnnotationListener {
        void onDataChanged();

        void onBookmarkSelected(BookmarkEntity bookmark);

        void onAnnotationSelected(String bookmarkId);
    }

    private final Context context;
    private ArrayList<BookmarkEntity> bookmarks;
    private final AnnotationListener listener;

    public AnnotationsAdapter(Context context, ArrayList<BookmarkEntity> bookmarks, AnnotationListener listener) {
        this.context = context;
        this.bookmarks = bookmarks;
        this.listener = listener;
    }

    /**
     * Swaps in the caller's list reference rather than copying it, so the adapter reads that list
     * from then on; a null list makes getItemCount throw.
     */
    public void updateData(ArrayList<BookmarkEntity> bookmarks) {
        this.bookmarks = bookmarks;
        notifyDataSetChanged();
        listener.onDataChanged();
    }

    @NonNull
    @Override
    public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookmarkHolder(LayoutInflater.from(context).inflate(R.layout.item_annotation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkHolder holder, int position) {
        BookmarkEntity bookmark = bookmarks.get(position);
        holder.page.setText(context.getString(R.string.bookmark_page, bookmark.getCourseId()));
        holder.notes.setText(bookmark.getNotes());
        // Null or empty notes hide the notes view, which leaves nothing on that row to tap for
        // onAnnotationSelected.
        holder.notes.setVisibility(bookmark.getNotes() == null || bookmark.getNotes().isEmpty() ? View.GONE : View.VISIBLE);
        // A missing created date shows as blank; otherwise the device's short date format for the
        // context is used.
        holder.date.setText(bookmark.getCreatedDate() == null ? "" : DateFormat.getDateFormat(context).format(bookmark.getCreatedDate()));
        holder.itemView.setOnClickListener(v -> listener.onBookmarkSelected(bookmark));
        holder.notes.setOnClickListener(v -> listener.onAnnotationSelected(bookmark.getId()));
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    static class BookmarkHolder extends RecyclerView.ViewHolder {
        final TextView page;
        final TextView notes;
        final TextView date;

        BookmarkHolder(View view) {
            super(view);
            page = view.findViewById(R.id.bookmark_page);
            notes = view.findViewById(R.id.bookmark_notes);
            date = view.findViewById(R.id.bookmark_date);
        }
    }
}
