/*
 * Feeds a ViewPager one Slide fragment per VideoItem, whether image or video, passing each slide
 * only its item's URL through the arguments bundle. When the Slide builds its view, it reads that
 * URL back. It then loads the image at ImageLoader.getFullUrl of it into a center-cropped
 * ImageView.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galridex.reader.entities.VideoItem;

import java.util.ArrayList;

import utils.ImageLoader;

/** The slides of a course's cover: one page per image or video, showing its picture. */
public class CoverSliderAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<VideoItem> slides;

    public CoverSliderAdapter(FragmentManager fragmentManager, ArrayList<VideoItem> slides) {
        // With this behavior only the page in view is resumed, and the neighbouring pages the
        // pager keeps stay at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.slides = slides;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Slide slide = new Slide();
        Bundle args = new Bundle();
        // The URL goes into the arguments rather than a constructor so it is still there when the
        // system recreates the fragment from saved state.
        args.putString("url", slides.get(position).getUrl());
        slide.setArguments(args);
        return slide;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    /** One slide: the picture at its URL. */
    public static class Slide extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(requireContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(image, ImageLoader.getFullUrl(requireArguments().getString("url")));
            return image;
        }
    }
}
