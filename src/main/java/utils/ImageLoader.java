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
}
