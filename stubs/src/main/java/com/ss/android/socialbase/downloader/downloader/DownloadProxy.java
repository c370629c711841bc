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
    void pause(int id);
    void cancel(int id, boolean deleteFile);
    boolean canResume(int id);
    void resume(int id);
    void restart(int id);
    void pauseAll();
    List<DownloadTask> getTasksByUrl(String url);
    void pauseTasks(List<String> urls);
    void restartTasks(List<String> urls);
    long getCurrentBytes(int id);
    int getStatus(int id);
    boolean isDownloading(int id);
    DownloadTask getTask(int id);
    List<DownloadTask> getFailedTasks(String url);
    List<DownloadChunk> getChunks(int id);
    DownloadTask getTask(String url, String savePath);
    int getTaskId(String url, String savePath);
    List<DownloadTask> getUnfinishedTasks(String url);
    void clearDownloadData(int id, boolean deleteFile);
    void retryNow(int id);
    void removeListener(int id, int hash, DownloadListener listener, ListenerType type, boolean z);
    void addListener(int id, int hash, DownloadListener listener, ListenerType type, boolean z, boolean z2);
    void addListener(int id, int hash, DownloadListener listener, ListenerType type, boolean z);
    boolean tryClearTask(DownloadTask task);
    void startForeground(int id, Notification notification);
    void stopForeground(boolean z, boolean z2);
    boolean isServiceForeground();
    boolean isInitialized();
    List<DownloadTask> getSucceededTasks(String url);
    List<DownloadTask> getDownloadingTasks(String url);
    void startTask(DownloadRequest request);
    void enqueueTask(DownloadRequest request);
    boolean isTaskActive(int id);
    void cancelNotification(int id);
    void startService();
    boolean isCacheReady();
    void updateTask(DownloadTask task);
    void saveChunks(int id, List<DownloadChunk> chunks);
    void setTaskState(int id, boolean on);
    int getTaskState(int id);
    void addChunk(DownloadChunk chunk);
    boolean saveTask(DownloadTask task);
    boolean removeTask(int id);
    void removeChunks(int id);
    void updateChunkOffset(int id, int index, long offset);
    void updateSubChunkOffset(int id, int index, int subIndex, long offset);
    void updateSubChunkIndex(int id, int index, int subIndex, int newIndex);
    boolean deleteTaskData(int id);
    void clearAll();
    void replaceChunks(int id, List<DownloadChunk> chunks);
    boolean isServiceAlive();
    void addProcessCallback(ProcessCallback callback);
    void dispatchEvent(int value, int type);
    TaskCallback getTaskCallback(int id);
    TaskStrategy getTaskStrategy(int id);
    void setTaskCallback(int id, TaskCallback callback);
    TaskMonitor getTaskMonitor(int id);
    void setSpeedLimit(int id, long bytesPerSecond);
}
