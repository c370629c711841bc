// Stands in for the sandbox engine's core service: keeps the host context; start runs once.
package com.jalsavel.lib.core;

import android.content.Context;

public class JalsaVelCore {
    private static final JalsaVelCore INSTANCE = new JalsaVelCore();
    private Context context;
    private boolean started;

    public static JalsaVelCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
    }
}
