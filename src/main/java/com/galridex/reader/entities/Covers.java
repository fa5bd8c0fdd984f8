package com.galridex.reader.entities;

import java.util.List;

/** A course's cover videos and images, as the backend sends them. */
public class Covers {
    private List<VideoItem> videos;
    private List<String> images;

    public List<VideoItem> getVideos() {
        return videos;
    }

    public List<String> getImages() {
        return images;
    }
}
