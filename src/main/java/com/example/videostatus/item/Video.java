/*
 * Holds one video row, Serializable so it can be passed whole, for example in an Intent extra.
 * Identity, media and category fields are fixed at construction. The view, like and dislike counts
 * have setters, so a screen can update a shown row in place after a server reply. The comment list
 * is stored as the reference passed in, so later changes to that list show through getCommentList.
 */
package com.example.videostatus.item;

import java.io.Serializable;
import java.util.List;

/**
 * One video row. type "ad" marks a row that shows a banner instead; counts are kept as the server
 * sends them, as text.
 */
public class Video implements Serializable {

    /**
     * All fields are strings: liked holds a flag as text, for example "true", and videoType holds
     * a value such as "Portrait".
     */
    private String id, type, title, categoryName, videoThumbnail, videoUrl, videoType;
    private String views, likes, dislikes, liked;
    private List<Comment> commentList;

    public Video(String id, String type, String title, String categoryName, String videoThumbnail, String videoUrl,
                 String videoType, String views, String likes, String dislikes, String liked, List<Comment> commentList) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.categoryName = categoryName;
        this.videoThumbnail = videoThumbnail;
        this.videoUrl = videoUrl;
        this.videoType = videoType;
        this.views = views;
        this.likes = likes;
        this.dislikes = dislikes;
        this.liked = liked;
        this.commentList = commentList;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getViews() {
        return views;
    }

    /**
     * Replaces the stored count text directly; nothing parses or checks it.
     */
    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getDislikes() {
        return dislikes;
    }

    public void setDislikes(String dislikes) {
        this.dislikes = dislikes;
    }

    public String getLiked() {
        return liked;
    }

    /**
     * Returns the same list object given to the constructor, not a copy.
     */
    public List<Comment> getCommentList() {
        return commentList;
    }
}
