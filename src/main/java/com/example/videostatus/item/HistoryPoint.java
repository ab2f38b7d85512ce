/*
 * Holds one entry in a user's point history, fixed at construction. Getters return only the
 * display fields: title, image, message, points, date and time. videoId and userId are stored but
 * have no getter. Points, date and time are kept as the text supplied, with no parsing or
 * checking.
 */
package com.example.videostatus.item;

/**
 * One reward point entry: title is the video's title, imageUrl its thumbnail and message the
 * activity type.
 */
public class HistoryPoint {

    private String videoId, title, imageUrl, userId, message, point, date, time;

    public HistoryPoint(String videoId, String title, String imageUrl, String userId, String message, String point,
                        String date, String time) {
        this.videoId = videoId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.userId = userId;
        this.message = message;
        this.point = point;
        this.date = date;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getPoint() {
        return point;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
