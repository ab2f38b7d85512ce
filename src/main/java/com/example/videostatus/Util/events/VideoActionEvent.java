/*
 * Immutable bus event: RelatedVideoFragment posts it with action "view" after loading a video,
 * carrying the position and the server's counts.
 */
package com.example.videostatus.Util.events;

/**
 * Carries a video's new counts after an action ("view", "like", ...) on the video at position.
 */
public class VideoActionEvent {

    /**
     * Counts are kept as the strings the server sent, not parsed.
     */
    private String action, likes, dislikes, views;
    private int position;

    public VideoActionEvent(String action, int position, String likes, String dislikes, String views) {
        this.action = action;
        this.position = position;
        this.likes = likes;
        this.dislikes = dislikes;
        this.views = views;
    }

    public String getAction() {
        return action;
    }

    public int getPosition() {
        return position;
    }

    public String getLikes() {
        return likes;
    }

    public String getDislikes() {
        return dislikes;
    }

    public String getViews() {
        return views;
    }
}
