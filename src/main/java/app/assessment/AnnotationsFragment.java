/*
 * Shows the bookmarks saved for one book: a background task fetches them from the server, parses
 * them into a list that the recycler adapter shares, and then toggles a progress bar and an
 * empty-state message. `bookmarks` is the shared state. The adapter gets this same list instance
 * at creation, and parsing refills it in place. Picking a bookmark returns its document id and
 * segments to the host activity as a result and closes it. Picking an annotation is forwarded to
 * the host activity.
 */
package app.assessment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.activity.AnnotationsActivity2;
import com.galridex.reader.entities.BookmarkEntity;
import com.trainingrmoney.learners.R;

import adapter.AnnotationsAdapter;

import utils.AppUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;
import network.ApiResponse;

public class AnnotationsFragment extends Fragment implements AnnotationsAdapter.AnnotationListener {

	private AnnotationsAdapter adapter;
	private String bookId;
	/**
	 * The adapter holds this same instance, so it is cleared and refilled in place rather than
	 * replaced. It is filled on the background thread and then handed to the adapter in
	 * onPostExecute.
	 */
	private ArrayList<BookmarkEntity> bookmarks = new ArrayList<>();
	private TextView emptyMessageView;
	private ProgressBar progressBar;

	private Context context;
	/**
	 * Keeps at most one fetch alive: loadBookmarks and onDestroyView cancel the previous task
	 * before anything else.
	 */
	private LoadBookmarksTask loadTask;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.annotations_fragment, container, false);
		emptyMessageView = rootView.findViewById(R.id.no_data_message);
		RecyclerView recyclerView = rootView.findViewById(R.id.annotations_recycler_view);
		progressBar = rootView.findViewById(R.id.annotation_progress_bar);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);

		// Passing the field itself is what lets parseBookmarks update the displayed data without
		// creating a new adapter.
		adapter = new AnnotationsAdapter(context, bookmarks, this);
		recyclerView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null) {
			bookId = bundle.getString("BOOK_ID_EXIST");
		}

		// The list is a field, so it outlives the view. When entries are already present from an
		// earlier load, no request is made and only the spinner is hidden. An empty list,
		// including after a fetch that found nothing, triggers a new fetch.
		if(bookmarks.size() == 0) {
			loadBookmarks();
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void loadBookmarks() {
		if(loadTask != null) loadTask.cancel(true);
		loadTask = new LoadBookmarksTask();
		loadTask.execute();
	}

	@Override
	public void onDestroyView() {
		// Cancelling here means AsyncTask skips onPostExecute, which touches views that are about
		// to be destroyed.
		if(loadTask != null) loadTask.cancel(true);
		super.onDestroyView();
	}

	/**
	 * Expects an object whose "data" array holds items with "_id", "documentId", "selected-text"
	 * and "createdDate.$date". A missing key throws JSONException partway through, and items
	 * already added stay in the list.
	 */
	private void parseBookmarks(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		JSONArray bookmarksArray = object.getJSONArray("data");

		if (bookmarks != null) {
			bookmarks.clear();
		} else {
			bookmarks = new ArrayList<>();
		}

		// The 'Z' is a quoted literal, not a zone pattern, so the zone has to be fixed to UTC
		// explicitly for timestamps to read as UTC.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		for (int i = 0; i < bookmarksArray.length(); i++) {
			JSONObject itemObject = bookmarksArray.getJSONObject(i);
			BookmarkEntity entity = new BookmarkEntity();
			entity.setId(itemObject.getString("_id"));
			entity.setCourseId(itemObject.getString("documentId"));

			// "segments" is optional. When present, the raw JSON array text is stored as the item
			// title and later sent back as the SEGMENTS extra.
			if (itemObject.has("segments")) {
				entity.setItemTitle(itemObject.getJSONArray("segments").toString());
			}

			entity.setNotes(itemObject.getString("selected-text"));
			JSONObject dateObject = itemObject.getJSONObject("createdDate");
			entity.setCreatedDate(AppUtils.parseDate(dateObject.getString("$date"), dateFormat));
			bookmarks.add(entity);
		}
	}

	@Override
	public void onDataChanged() {
		updateEmptyView();
	}

	public void updateEmptyView() {
		if (bookmarks != null && bookmarks.size() > 0) emptyMessageView.setVisibility(View.GONE);
		else emptyMessageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns RESULT_FIRST_USER with GO_TO_PAGE set to the entry's document id. SEGMENTS is added
	 * only when the stored text is non-empty.
	 */
	@Override
	public void onBookmarkSelected(BookmarkEntity bookmarkEntity) {
		Intent data = new Intent();
		data.putExtra("GO_TO_PAGE", bookmarkEntity.getCourseId());
		if (bookmarkEntity.getItemTitle() != null && !bookmarkEntity.getItemTitle().isEmpty()) {
			data.putExtra("SEGMENTS", bookmarkEntity.getItemTitle());
		}
		getActivity().setResult(Activity.RESULT_FIRST_USER, data);
		getActivity().finish();
	}

	@Override
	public void onAnnotationSelected(String bookmarkId) {
		// The host must be an AnnotationsActivity2; any other activity makes this cast throw
		// ClassCastException.
		AnnotationsActivity2 parentActivity = (AnnotationsActivity2) getActivity();
		parentActivity.onAnnotationSelected(bookmarkId);
	}

	private class LoadBookmarksTask extends AsyncTask<Void, Void, String> {
		/**
		 * Stays empty if the server answers with a status other than 200 and without the auth
		 * message; onPostExecute then shows the generic error toast.
		 */
		String result = "";

		@Override
		protected String doInBackground(Void... params) {
			if (AppUtils.isNetworkAvailable(context)) {
				// Starts with an empty body so the checks below still have a response object when
				// the request throws.
				ApiResponse response = new ApiResponse("", AppUtils.DEFAULT_HEADERS);

				Map<String, String> requestParams = new HashMap<>();
				requestParams.put("limit", "100");
				requestParams.put("skip", "0");

				try {
					// Asks for the first page only: at most 100 entries, starting at offset 0.
					response = ApiClient.get("activities/bookmarks/" + bookId, requestParams);
				} catch (IllegalStateException e) {
					result = "false";
					e.printStackTrace();
				} catch (IOException e) {
					result = "false";
					e.printStackTrace();
				}

				// The auth-mismatch body is checked before the status code, so it wins whatever
				// status came with it.
				if (response.getBody().equals("Auth token do not match")) {
					result = "Auth token do not match";
					return result;
				} else if (response.getStatusCode() == 200) {
					try {
						parseBookmarks(response.getBody());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// JSON errors are swallowed above, so this counts whatever entries were added
					// before any failure.
					if (bookmarks.size() > 0) {
						result = "true";
					} else {
						result = "no_data";
					}
				}
			} else {
				result = "no_internet";
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			progressBar.setVisibility(View.GONE);
			// "true" updates the adapter and then falls into the empty-view refresh. "false", ""
			// or any other value reaches the default toast.
			switch (result) {
				case "true":
					adapter.updateData(bookmarks);
					// falls through to refresh the empty view
				case "no_data":
					updateEmptyView();
					break;
				case "no_internet":
					Toast.makeText(context, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
					break;
				case "Auth token do not match":
					cancel(true);
					// A rejected token clears the stored session and closes the host activity.
					AppUtils.clearAppSession(context);
					getActivity().finish();
					break;
				default:
					Toast.makeText(context, getResources().getString(R.string.somethingwentwrong),
							Toast.LENGTH_SHORT).show();
			}
		}
	}
}
