/*
 * A serializable data holder for one table-of-contents entry. It takes values through setters and
 * returns most of them through getters, with no logic or checks. Strings start null, the ints and
 * the long start 0, and the booleans start false until set.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/** One entry of a course's table of contents: a module or an item in it, with its icon and subtitle. */
public class CourseTocItem implements Serializable {
    private String title;
    /**
     * The entry's kind as free text; nothing here limits it to a fixed set of values.
     */
    private String type;
    private String id;
    private String subTitle;
    private String videoType;
    private String postId;
    private String commentId;
    private String postInstruction;
    /**
     * JSON kept as text, so parsing falls to the caller and the entity stays plainly serializable.
     */
    private String activityDataJson;
    private boolean completed;
    private int totalTimeSpent;
    /**
     * A long, unlike totalTimeSpent, which is an int; the two fields are stored independently.
     */
    private long videoSeekPosition;
    /**
     * An int that reads 0 until set.
     */
    private int resourceId;
    /**
     * Reads false until set, so the download icon stays off by default for any reader of
     * isShowDownloadIcon.
     */
    private boolean showDownloadIcon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPostInstruction() {
        return postInstruction;
    }

    public void setPostInstruction(String postInstruction) {
        this.postInstruction = postInstruction;
    }

    public String getActivityDataJson() {
        return activityDataJson;
    }

    public void setActivityDataJson(String activityDataJson) {
        this.activityDataJson = activityDataJson;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setTotalTimeSpent(int totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    public void setVideoSeekPosition(long videoSeekPosition) {
        this.videoSeekPosition = videoSeekPosition;
    }

    /**
     * Returns the stored int as is, which is 0 when it was never set.
     */
    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isShowDownloadIcon() {
        return showDownloadIcon;
    }

    public void setShowDownloadIcon(boolean showDownloadIcon) {
        this.showDownloadIcon = showDownloadIcon;
    }
}
