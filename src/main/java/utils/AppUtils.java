package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import navigation.TabCategory;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Deletes a file or a folder with all it holds; true when it is gone. */
    public static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** Empties a scratch folder, keeping the folder. */
    public static void cleanUpFiles(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
    }

    /** The home tab the org sets for users who came through an event, else the default one. */
    public static String getEventHomeTab(Activity activity) {
        String tab = SessionManager.getInstance(activity).getOrgString("eventHomeTab");
        return tab.isEmpty() ? getDefaultHomeTab(activity) : tab;
    }

    /** The tab a signed-in user lands on: the org's choice, else their library. */
    public static String getDefaultHomeTab(Activity activity) {
        String tab = SessionManager.getInstance(activity).getOrgString("defaultHomeTab");
        return tab.isEmpty() ? TabCategory.LIBRARY.name() : tab;
    }

    /** The course page, which opens the course its COURSE_WEB_URL extra names. */
    public static Intent getCourseWebIntent(Activity activity) {
        return new Intent().setClassName(activity, "com.galridex.reader.activity.StoreCourseDetailActivityNew");
    }
}
