// Stands in for the Umeng analytics agent: keeps the events in a list tests can read and clear; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public enum PageMode {AUTO, MANUAL}

    public static void setPageCollectionMode(PageMode mode) {
        events.add("pageMode " + mode);
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /**
     * Map and value only become text here; Umeng's agent reports them as event attributes with a
     * counted value.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        events.add(eventId + " " + map + " " + value);
    }

    public static void onPause(Context context) {
        events.add("pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        events.add("resume " + context.getClass().getSimpleName());
    }

    public static void reportError(Context context, String error) {
        events.add("error " + error);
    }

    public static void reportError(Context context, Throwable error) {
        events.add("error " + error);
    }
}
