package utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /** The request codes of the two ways pickImage gets a picture; the result comes back to the activity. */
    public static final int cameraSource = 101;
    public static final int gallerySource = 102;

    /** The picture being picked: the camera's output, or the one picked from the gallery. */
    public static Uri imageUri;

    /** Takes a photo into a file of the cache, or picks an image from the gallery. */
    public static void pickImage(Activity activity, int source) {
        if (source == cameraSource) {
            File photo = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".cropper.fileprovider", photo);
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, imageUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), source);
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), source);
        }
    }

    /** A file path with the image's content: the file itself, or a copy in the cache; null when it can't be read. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return copy.getPath();
    }
}
