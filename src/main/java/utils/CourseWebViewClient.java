package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps a course description in its view: a link tapped in it opens outside the app. */
public class CourseWebViewClient extends WebViewClient {
    private final Context context;

    public CourseWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
        return true;
    }
}
