package com.example.videostatus.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus that adapters post to and fragments subscribe on.
 */
public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
