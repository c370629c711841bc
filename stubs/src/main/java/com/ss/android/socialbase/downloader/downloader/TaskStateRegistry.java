// Stand-in for the downloader SDK's per-task state flags (1 on, 0 off), held in memory.
package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseBooleanArray;

public class TaskStateRegistry {
    private static final TaskStateRegistry INSTANCE = new TaskStateRegistry();

    private final SparseBooleanArray states = new SparseBooleanArray();

    public static TaskStateRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void setState(int id, boolean on) {
        states.put(id, on);
    }

    public synchronized int getState(int id) {
        return states.get(id) ? 1 : 0;
    }
}
