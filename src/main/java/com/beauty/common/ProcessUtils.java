package com.beauty.common;

import android.app.Application;

public class ProcessUtils {
    public static boolean isMainProcess() {
        return !Application.getProcessName().contains(":");
    }
}
