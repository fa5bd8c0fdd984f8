/*
 * Sets up the library screen: it fills a ViewPager with LibraryPagerAdapter pages, links it to the
 * activity's TabLayout, and picks the page limit and starting page from the fragment arguments.
 * When storage permission is missing, it asks for it through a non-cancelable dialog. When online,
 * it uploads any offline reading session the SessionManager holds. Three static flags are shared
 * across instances, saved and restored with instance state, and two of them are reset when the
 * view is destroyed.
 */
package app.assessment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.trainingrmoney.learners.R;

import adapter.LibraryPagerAdapter;

import utils.AppUtils;
import utils.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import navigation.TabCategory;

import network.ApiClient;
import network.ApiResponse;

public class LibraryFragment extends Fragment {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Defaults to the LIBRARY tab name and is replaced by TAB_TITLE whenever arguments exist.
	 */
	private String tabTitle = TabCategory.LIBRARY.name();
	private Activity activity;
	private String subTabTitle = "";

	public static LibraryFragment newInstance() {
		return new LibraryFragment();
	}

	/**
	 * Static, so every instance and any other class see the same values. They are saved and
	 * restored through the instance-state bundle below.
	 */
	public static boolean downloadingFlag;
	public static boolean allBookFlag;
	public static boolean downloadBookFlag;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.library_fragment, container, false);

		viewPager = rootView.findViewById(R.id.organizationLibraryViewPager);
		// Looked up in the activity's layout rather than this fragment's view, so the host
		// activity must contain R.id.tabs.
		tabLayout = activity.findViewById(R.id.tabs);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		return rootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The flags are restored only on recreation; on a fresh start they keep whatever static
		// values they already hold.
		if (savedInstanceState != null) {
			downloadingFlag = savedInstanceState.getBoolean("downloading_flag");
			allBookFlag = savedInstanceState.getBoolean("all_book_flag");
			downloadBookFlag = savedInstanceState.getBoolean("download_book_flag");
		}

		String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Shown each time this runs without the permission. "Allow" triggers the system request,
		// and "Cancel" only closes the dialog.
		if (activity != null && !AppUtils.hasStoragePermission(getActivity(), storagePermissions))
			new AlertDialog.Builder(activity)
					.setMessage("You don't have storage permission. Please allow these permissions to view book images, download eBooks and have a seamless experience.")
					.setCancelable(false)
					.setPositiveButton("Allow", (dialog, which) -> requestStoragePermission(storagePermissions, dialog, which))
					.setNegativeButton("Cancel", (dialog, which) -> dismissDialog(dialog, which))
					.show();

		String searchQuery = "";
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Arguments are expected to carry all three keys, because the equals and length calls
			// below dereference these values.
			tabTitle = bundle.getString("TAB_TITLE");
			subTabTitle = bundle.getString("SUB_TAB_TITLE");
			searchQuery = bundle.getString("SEARCH_QUERY");
		}

		activity.setTitle(tabTitle);
		LibraryPagerAdapter adapter = new LibraryPagerAdapter(getChildFragmentManager(), tabTitle, searchQuery);
		viewPager.setAdapter(adapter);

		// The LIBRARY tab keeps three offscreen pages and opens on index 2, the third page, for
		// the "All eBooks" sub-tab or any non-empty search query.
		if (tabTitle.equals(TabCategory.LIBRARY.name())) {
			viewPager.setOffscreenPageLimit(3);
			if (subTabTitle.equals("All eBooks") || searchQuery.length() > 0) {
				viewPager.setCurrentItem(2);
			}
		} else {
			viewPager.setOffscreenPageLimit(2);
		}

		// Linked after the adapter is set so the tabs are built from its page titles.
		tabLayout.setupWithViewPager(viewPager);

		if (AppUtils.isNetworkAvailable(activity)) {
			String offlineSession = SessionManager.get(activity).getOfflineSession();
			if (!offlineSession.isEmpty()) {
				syncOfflineReadSession(offlineSession);
			}
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// downloadingFlag is deliberately left alone here, so it survives the view being torn
		// down.
		downloadBookFlag = false;
		allBookFlag = false;
	}


	private void requestStoragePermission(String[] storagePermissions, DialogInterface dialog, int which) {
		dialog.dismiss();
		// Request code 1; the outcome goes to the activity's permission callback.
		ActivityCompat.requestPermissions(getActivity(), storagePermissions, 1);
	}


	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("downloading_flag", downloadingFlag);
		outState.putBoolean("all_book_flag", allBookFlag);
		outState.putBoolean("download_book_flag", downloadBookFlag);
	}


	/**
	 * Posts the stored session string under "data" from a background thread. Only a 200 response
	 * calls SessionManager.sync; a failure is logged, and the session stays stored for the next
	 * attempt.
	 */
	private void syncOfflineReadSession(String data) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> apiParams = new HashMap<>();
				apiParams.put("data", data);

				try {
					ApiResponse response = ApiClient.post("users/readSession/offline/sync", apiParams);
					if (response != null && response.getStatusCode() == 200) {
						SessionManager.get(activity).sync();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				return null;
			}
		}.execute(null, null, null);
	}
}
