/*
 * Tells whether the current process is the main one, since secondary processes carry a colon
 * suffix in their name.
 */
package com.beauty.common;

import android.os.Process;

import com.welnovo.lib.FileUtils;

import unnamed.AppContext2;

public class ProcessUtils {
    public static boolean isMainProcess() {
        return !FileUtils.getProcessName(AppContext2.getInstance().getContext(), Process.myPid()).contains(":");
    }
}
