/*
 * Turns a retry attempt number into a delay, using a comma-separated list of longs parsed once
 * when the policy is built.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.RetryDelayStrategy;

public class RetryDelayPolicy implements RetryDelayStrategy {
    private final long[] delays;

    public RetryDelayPolicy(String delayList) {
        this.delays = parseDelays(delayList);
    }

    /**
     * With "1000,2000,5000": attempt 1 gives 1000, attempt 0 or below gives 1000, attempt 5 gives
     * 5000. The second argument is unused, and without a list the delay is 0.
     */
    @Override
    public long getRetryDelay(int attempt, int i2) {
        if (this.delays != null && this.delays.length > 0) {
            int index = attempt - 1;
            if (index < 0) {
                index = 0;
            }
            // Attempts beyond the configured list reuse the last value
            return this.delays[index > this.delays.length - 1 ? this.delays.length - 1 : index];
        }
        return 0;
    }

    /**
     * Empty or unparsable input yields null; entries are not trimmed, so " 2000" fails to parse.
     */
    private long[] parseDelays(String delayList) {
        if (TextUtils.isEmpty(delayList)) {
            return null;
        }
        try {
            String[] split = delayList.split(",");
            if (split.length == 0) {
                return null;
            }
            long[] parsed = new long[split.length];
            for (int i = 0; i < split.length; i++) {
                parsed[i] = Long.parseLong(split[i]);
            }
            return parsed;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
