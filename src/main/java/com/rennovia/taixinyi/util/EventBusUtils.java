/*
 * Posts events on the default EventBus instance.
 */
package com.rennovia.taixinyi.util;

import com.rennovia.taixinyi.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void sendEvent(BaseEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(BaseEvent event) {
        // A sticky event stays on the bus, so subscribers that register later still receive the
        // last one of its type.
        EventBus.getDefault().postSticky(event);
    }
}
