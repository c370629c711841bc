package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.RetryDelayStrategy;

/**
 * Retry delays come from a comma-separated list, indexed by attempt number.
 */
public class RetryDelayPolicy implements RetryDelayStrategy {
    private final long[] speeds;

    public RetryDelayPolicy(String str) {
        this.speeds = parseSpeeds(str);
    }

    @Override
    public long getRetryDelay(int i, int i2) {
        if (this.speeds != null && this.speeds.length > 0) {
            int i3 = i - 1;
            if (i3 < 0) {
                i3 = 0;
            }
            // Attempts beyond the configured list reuse the last value
            return this.speeds[i3 > this.speeds.length + -1 ? this.speeds.length - 1 : i3];
        }
        return 0;
    }

    private long[] parseSpeeds(String str) {
        // One bad entry, including one with surrounding spaces, discards the whole list. A string
        // of only commas splits to nothing and also yields null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            String[] split = str.split(",");
            if (split.length == 0) {
                return null;
            }
            long[] jArr = new long[split.length];
            for (int i = 0; i < split.length; i++) {
                jArr[i] = Long.parseLong(split[i]);
            }
            return jArr;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
