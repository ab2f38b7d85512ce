/*
 * Holds one comment on a video: the writer's name and picture, the date, and the text, all as text
 * and fixed at construction. It is Serializable so it can travel inside a serialized Video's
 * comment list.
 */
package com.example.videostatus.item;

import java.io.Serializable;

public class Comment implements Serializable {

    private String userName, userImage, commentDate, comment;

    public Comment(String userName, String userImage, String commentDate, String comment) {
        this.userName = userName;
        this.userImage = userImage;
        this.commentDate = commentDate;
        this.comment = comment;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getComment() {
        return comment;
    }
}
