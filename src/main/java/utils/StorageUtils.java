package utils;

import android.content.Context;

import java.io.File;

/** Where downloaded course files are kept and how much room they may take. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The hidden download folder in the app's files. */
    public static String getDownloadDirectory(Context context) {
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), ".Download").getPath();
    }

    /** The most the downloads may take, in bytes: the org's limit in MB, else 1 GB. */
    public static long getMaxStorageSize(SessionManager session) {
        return session.getOrgInt("maxStorageSizeMb", 1024) * 1024L * 1024L;
    }
}
