/*
 * Bus event carrying one message text, set at construction.
 */
package com.example.videostatus.Util.events;

public class FavoritesChangedEvent {

    private String message;

    public FavoritesChangedEvent(String message) {
        this.message = message;
    }
}
