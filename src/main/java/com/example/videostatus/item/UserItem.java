/*
 * Holds one user row: id, display name and avatar, fixed at construction.
 */
package com.example.videostatus.item;

public class UserItem {

    private String id, name, avatar;

    public UserItem(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
