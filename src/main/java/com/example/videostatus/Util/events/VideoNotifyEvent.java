/*
 * Empty bus event that StatusDetail posts after saving any non-image status.
 */
package com.example.videostatus.Util.events;

public class VideoNotifyEvent {
}
