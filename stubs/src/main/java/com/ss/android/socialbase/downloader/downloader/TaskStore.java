// Stand-in for the downloader SDK's task database: tasks and their chunk lists.
package com.ss.android.socialbase.downloader.downloader;

import java.util.List;

import unnamed.DownloadChunk;
import unnamed.DownloadTask;

public interface TaskStore {
    List<DownloadTask> getTasksByUrl(String url);

    List<DownloadTask> getUnfinishedTasks(String url);

    List<DownloadTask> getSucceededTasks(String url);

    DownloadTask getTask(int id);

    List<DownloadChunk> getChunks(int id);

    boolean isCacheReady();

    void updateTask(DownloadTask task);

    void saveChunks(int id, List<DownloadChunk> chunks);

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
}
