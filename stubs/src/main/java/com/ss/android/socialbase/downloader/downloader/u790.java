// Stand-in for the downloader SDK's progress provider (bytes per task and chunk).
package com.ss.android.socialbase.downloader.downloader;

public interface u790 {
    long ֏(int id, int index);
}
