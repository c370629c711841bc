// Stand-in for the downloader SDK's in-process task controller.
package com.ss.android.socialbase.downloader.impls;

import java.util.List;

import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.ListenerType;
import unnamed.TaskCallback;
import unnamed.TaskMonitor;
import unnamed.TaskStrategy;

public interface DownloadTaskController {
    void pause(int id);

    void cancel(int id, boolean deleteFile);

    boolean canResume(int id);

    void resume(int id);

    void restart(int id);

    void pauseAll();

    void pauseTasks(List<String> urls);

    void restartTasks(List<String> urls);

    DownloadTask getTask(int id);

    boolean isDownloading(int id);

    List<DownloadTask> getFailedTasks(String url);

    List<DownloadTask> getDownloadingTasks(String url);

    void clearDownloadData(int id, boolean deleteFile);

    void setTaskForeground(int id, boolean foreground);

    void retryNow(int id);

    void removeListener(int id, int hash, DownloadListener listener, ListenerType type, boolean z);

    void addListener(int id, int hash, DownloadListener listener, ListenerType type, boolean z, boolean z2);

    void addListener(int id, int hash, DownloadListener listener, ListenerType type, boolean z);

    boolean isTaskActive(int id);

    TaskCallback getTaskCallback(int id);

    void setTaskCallback(int id, TaskCallback callback);

    TaskStrategy getTaskStrategy(int id);

    TaskMonitor getTaskMonitor(int id);

    void setSpeedLimit(int id, long bytesPerSecond);
}
