// Stand-in for the downloader SDK's download-service connection.
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import unnamed.DownloadRequest;

public interface DownloadServiceHandler {
    void startForeground(int id, Notification notification);

    void stopForeground(boolean removeNotification);

    boolean isServiceForeground();

    void startTask(DownloadRequest request);

    void enqueueTask(DownloadRequest request);

    boolean isServiceConnected();
}
