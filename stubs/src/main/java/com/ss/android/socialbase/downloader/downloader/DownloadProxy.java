// Stand-in for the downloader SDK's download-control interface.
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import java.util.List;

import unnamed.DownloadChunk;
import unnamed.DownloadListener;
import unnamed.DownloadRequest;
import unnamed.DownloadTask;
import unnamed.ListenerType;
import unnamed.ProcessCallback;
import unnamed.TaskCallback;
import unnamed.TaskMonitor;
import unnamed.TaskStrategy;

public interface DownloadProxy {
    void pause(int i);
    void cancel(int i, boolean z);
    boolean canResume(int i);
    void resume(int i);
    void restart(int i);
    void pauseAll();
    List<DownloadTask> getTasksByUrl(String str);
    void pauseTasks(List<String> list);
    void restartTasks(List<String> list);
    long getCurrentBytes(int i);
    int getStatus(int i);
    boolean isDownloading(int i);
    DownloadTask getTask(int i);
    List<DownloadTask> getFailedTasks(String str);
    List<DownloadChunk> getChunks(int i);
    DownloadTask getTask(String str, String str2);
    int getTaskId(String str, String str2);
    List<DownloadTask> getUnfinishedTasks(String str);
    void clearDownloadData(int i, boolean z);
    void retryNow(int i);
    void removeListener(int i, int i2, DownloadListener listener, ListenerType listenerType, boolean z);
    void addListener(int i, int i2, DownloadListener listener, ListenerType listenerType, boolean z, boolean z2);
    void addListener(int i, int i2, DownloadListener listener, ListenerType listenerType, boolean z);
    boolean tryClearTask(DownloadTask downloadTask);
    void startForeground(int i, Notification notification);
    void stopForeground(boolean z, boolean z2);
    boolean isServiceForeground();
    boolean isInitialized();
    List<DownloadTask> getSucceededTasks(String str);
    List<DownloadTask> getDownloadingTasks(String str);
    void startTask(DownloadRequest request);
    void enqueueTask(DownloadRequest request);
    boolean isTaskActive(int i);
    void cancelNotification(int i);
    void startService();
    boolean isCacheReady();
    void updateTask(DownloadTask downloadTask);
    void saveChunks(int i, List<DownloadChunk> list);
    void setTaskState(int i, boolean z);
    int getTaskState(int i);
    void addChunk(DownloadChunk chunk);
    boolean saveTask(DownloadTask downloadTask);
    boolean removeTask(int i);
    void removeChunks(int i);
    void updateChunkOffset(int i, int i2, long j);
    void updateSubChunkOffset(int i, int i2, int i3, long j);
    void updateSubChunkIndex(int i, int i2, int i3, int i4);
    boolean deleteTaskData(int i);
    void clearAll();
    void replaceChunks(int i, List<DownloadChunk> list);
    boolean isServiceAlive();
    void addProcessCallback(ProcessCallback callback);
    void dispatchEvent(int i, int i2);
    TaskCallback getTaskCallback(int i);
    TaskStrategy getTaskStrategy(int i);
    void setTaskCallback(int i, TaskCallback taskCallback);
    TaskMonitor getTaskMonitor(int i);
    void setSpeedLimit(int i, long j);
}
