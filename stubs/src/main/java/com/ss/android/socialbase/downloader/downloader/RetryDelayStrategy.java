// Stand-in for the downloader SDK's retry-delay interface.
package com.ss.android.socialbase.downloader.downloader;

public interface RetryDelayStrategy {
    long getRetryDelay(int attempt, int value);
}
