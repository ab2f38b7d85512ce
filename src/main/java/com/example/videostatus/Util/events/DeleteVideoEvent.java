package com.example.videostatus.Util.events;

/**
 * Posted after the server deleted one of the user's videos; type is "Landscape" or "Portrait".
 */
public class DeleteVideoEvent {

    private String type;

    public DeleteVideoEvent(String type) {
        this.type = type;
    }
}
