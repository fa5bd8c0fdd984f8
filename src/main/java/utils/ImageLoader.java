package utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images from the web into views. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** The placeholder shows while loading and when the image can't be had. */
    public static void loadImage(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** A picture's path on the backend as a full URL; full URLs stay as they are. */
    public static String getFullUrl(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return network.ApiClient.getBaseUrl() + path.replaceFirst("^/+", "");
    }

    public static void loadImageWithPlaceholder(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
