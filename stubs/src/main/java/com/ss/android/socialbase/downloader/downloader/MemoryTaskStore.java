// Stand-in for the downloader SDK's task database: the tasks and chunk lists kept in maps.
package com.ss.android.socialbase.downloader.downloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DownloadChunk;
import unnamed.DownloadTask;

public class MemoryTaskStore implements TaskStore {
    private final Map<Integer, DownloadTask> tasks = new HashMap<>();
    private final Map<Integer, List<DownloadChunk>> chunks = new HashMap<>();

    private synchronized List<DownloadTask> find(String url, Boolean succeeded) {
        List<DownloadTask> found = new ArrayList<>();
        for (DownloadTask task : tasks.values()) {
            boolean done = task.getStatus() == DownloadTask.STATUS_SUCCEEDED;
            if (url != null && url.equals(task.getUrl()) && (succeeded == null || succeeded == done)) {
                found.add(task);
            }
        }
        return found;
    }

    private DownloadChunk chunk(int id, int index) {
        List<DownloadChunk> list = chunks.get(id);
        if (list != null) {
            for (DownloadChunk chunk : list) {
                if (chunk.index == index) {
                    return chunk;
                }
            }
        }
        return null;
    }

    @Override public List<DownloadTask> getTasksByUrl(String url) { return find(url, null); }

    @Override public List<DownloadTask> getUnfinishedTasks(String url) { return find(url, false); }

    @Override public List<DownloadTask> getSucceededTasks(String url) { return find(url, true); }

    @Override public synchronized DownloadTask getTask(int id) { return tasks.get(id); }

    @Override public synchronized List<DownloadChunk> getChunks(int id) { return chunks.get(id); }

    @Override public boolean isCacheReady() { return true; }

    @Override public synchronized void updateTask(DownloadTask task) { tasks.put(task.getId(), task); }

    @Override public synchronized void saveChunks(int id, List<DownloadChunk> list) { chunks.put(id, new ArrayList<>(list)); }

    @Override public synchronized void addChunk(DownloadChunk chunk) {
        List<DownloadChunk> list = chunks.get(chunk.taskId);
        if (list == null) {
            list = new ArrayList<>();
            chunks.put(chunk.taskId, list);
        }
        list.add(chunk);
    }

    @Override public synchronized boolean saveTask(DownloadTask task) {
        tasks.put(task.getId(), task);
        return true;
    }

    @Override public synchronized boolean removeTask(int id) { return tasks.remove(id) != null; }

    @Override public synchronized void removeChunks(int id) { chunks.remove(id); }

    @Override public synchronized void updateChunkOffset(int id, int index, long offset) {
        DownloadChunk chunk = chunk(id, index);
        if (chunk != null) {
            chunk.currentBytes = offset;
        }
    }

    @Override public synchronized void updateSubChunkOffset(int id, int index, int subIndex, long offset) {
        DownloadChunk chunk = chunk(id, index);
        if (chunk != null && subIndex < chunk.subChunks.size()) {
            chunk.subChunks.get(subIndex).currentBytes = offset;
        }
    }

    @Override public synchronized void updateSubChunkIndex(int id, int index, int subIndex, int newIndex) {
        DownloadChunk chunk = chunk(id, index);
        if (chunk != null && subIndex < chunk.subChunks.size()) {
            chunk.subChunks.get(subIndex).index = newIndex;
        }
    }

    @Override public synchronized boolean deleteTaskData(int id) {
        chunks.remove(id);
        return tasks.remove(id) != null;
    }

    @Override public synchronized void clearAll() {
        tasks.clear();
        chunks.clear();
    }

    @Override public synchronized void replaceChunks(int id, List<DownloadChunk> list) { saveChunks(id, list); }
}
