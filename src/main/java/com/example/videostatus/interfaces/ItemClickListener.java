package com.example.videostatus.interfaces;

/**
 * Receives a tapped row's position, the list's type or screen name, and the row's id.
 */
public interface ItemClickListener {

    void onItemClick(int position, String type, String id);
}
