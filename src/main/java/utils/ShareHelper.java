package utils;

import android.app.Activity;
import android.content.Intent;

/** Shares a link through the apps the device offers. */
public class ShareHelper {
    public void share(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
