/*
 * Routes download operations for the current process to three collaborators taken from
 * DownloadComponents when the object is built. Per-task control actions and live-task queries go
 * to the task controller, and saving or reading tasks and chunks goes to the task store. Starting
 * or enqueueing tasks and foreground state go to a service handler chosen by the constructor. Most
 * methods first null-check their collaborator and then do nothing or return a neutral value (null,
 * 0 or false). A few methods combine sources, such as the byte total built from stored chunks and
 * the task clearing that a global flag steers.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.ss.android.socialbase.downloader.downloader.DownloadComponents;
import com.ss.android.socialbase.downloader.downloader.DownloadProxy;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceHandler;
import com.ss.android.socialbase.downloader.downloader.TaskStateRegistry;
import com.ss.android.socialbase.downloader.downloader.TaskStore;

import java.util.List;

import unnamed.DownloadFlags;
import unnamed.TaskStrategy;
import unnamed.ConfigBundle;
import unnamed.ListenerType;
import unnamed.ProcessCallback;
import unnamed.DownloadException;
import unnamed.ListenerNotifier;
import unnamed.DownloadTask;
import unnamed.TaskCallback;
import unnamed.DownloadRequest;
import unnamed.DownloadNotifications;
import unnamed.DownloadChunk;
import unnamed.DownloadListener;
import unnamed.TaskMonitor;
import unnamed.DownloadUtils;

public class DownloadServiceProxy implements DownloadProxy {
    /**
     * Handles starting and enqueueing tasks and foreground state; set once to either the shared or
     * the independent handler, and when null those calls do nothing, except startTask, which
     * reports a failure to the request's listeners.
     */
    private final DownloadServiceHandler mainServiceHandler;

    /**
     * Task controller used for pause, resume, cancel, listeners, callbacks and live-task queries;
     * fetched once at construction and null-checked on every use.
     */
    private final DownloadTaskController localServiceHandler = DownloadComponents.getTaskController();

    /**
     * Store for tasks and chunks; reads fall back to null, 0 or false and writes are skipped when
     * it is null.
     */
    private final TaskStore taskStore = DownloadComponents.getTaskStore();

    /**
     * Snapshot of the global "service_alive" config value (default false), read once in the
     * constructor, so later config changes do not reach this instance.
     */
    private final boolean serviceAlive;

    /**
     * Uses the shared service handler rather than the independent one.
     */
    public DownloadServiceProxy() {
        this(false);
    }

    public DownloadServiceProxy(boolean independent) {
        if (!independent) {
            this.mainServiceHandler = DownloadComponents.getServiceHandler();
        } else {
            this.mainServiceHandler = DownloadComponents.getIndependentServiceHandler();
        }
        this.serviceAlive = ConfigBundle.getGlobal().getBoolean("service_alive", false);
    }

    @Override
    public void pause(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.pause(i);
        }
    }

    @Override
    public void cancel(int i, boolean z) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.cancel(i, z);
        }
    }

    @Override
    public boolean canResume(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        return controller != null && controller.canResume(i);
    }

    @Override
    public void resume(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.resume(i);
        }
    }

    @Override
    public void restart(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.restart(i);
        }
    }

    @Override
    public void pauseAll() {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.pauseAll();
        }
    }

    @Override
    public List<DownloadTask> getTasksByUrl(String url) {
        TaskStore store = this.taskStore;
        if (store != null) {
            return store.getTasksByUrl(url);
        }
        return null;
    }

    @Override
    public void pauseTasks(List<String> list) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.pauseTasks(list);
        }
    }

    @Override
    public void restartTasks(List<String> list) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.restartTasks(list);
        }
    }

    /**
     * Example: a task with one chunk returns its own current bytes; with chunk count 3 but only 2
     * stored chunks it returns 0 rather than a partial sum; with all 3 stored it returns their
     * total from DownloadUtils.getTotalBytes.
     */
    @Override
    public long getCurrentBytes(int i) {
        TaskStore store = this.taskStore;
        if (store == null) {
            return 0;
        }
        DownloadTask task = store.getTask(i);
        if (task == null) {
            return 0;
        }
        int chunkCount = task.getChunkCount();
        // A chunk count of 0 is handled the same as 1, as a single stream.
        if (chunkCount <= 1) {
            return task.getCurBytes();
        }
        // Multi-chunk tasks: sum the chunks only when all of them are stored
        List<DownloadChunk> chunks = this.taskStore != null ? this.taskStore.getChunks(i) : null;
        if (chunks == null || chunks.size() != chunkCount) {
            return 0;
        }
        return DownloadUtils.getTotalBytes(chunks);
    }

    /**
     * Reads status from the controller, not the store, and returns 0 when either the controller or
     * the task is missing.
     */
    @Override
    public int getStatus(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller == null) {
            return 0;
        }
        DownloadTask task = controller.getTask(i);
        if (task == null) {
            return 0;
        }
        return task.getStatus();
    }

    @Override
    public boolean isDownloading(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            return controller.isDownloading(i);
        }
        return false;
    }

    @Override
    public DownloadTask getTask(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            return controller.getTask(i);
        }
        return null;
    }

    /**
     * Failed and downloading lists come from the controller, while unfinished and succeeded lists
     * come from the store.
     */
    @Override
    public List<DownloadTask> getFailedTasks(String url) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            return controller.getFailedTasks(url);
        }
        return null;
    }

    @Override
    public List<DownloadChunk> getChunks(int i) {
        return this.taskStore != null ? this.taskStore.getChunks(i) : null;
    }

    /**
     * Derives the id from the url and save path with the same generator getTaskId uses, so both
     * methods agree for the same pair.
     */
    @Override
    public DownloadTask getTask(String url, String savePath) {
        return getTask(DownloadComponents.generateTaskId(url, savePath));
    }

    @Override
    public int getTaskId(String url, String savePath) {
        return DownloadComponents.generateTaskId(url, savePath);
    }

    @Override
    public List<DownloadTask> getUnfinishedTasks(String url) {
        TaskStore store = this.taskStore;
        if (store != null) {
            return store.getUnfinishedTasks(url);
        }
        return null;
    }

    @Override
    public void clearDownloadData(int i, boolean z) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.clearDownloadData(i, z);
        }
    }

    public void setTaskForeground(int i, boolean z) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.setTaskForeground(i, z);
        }
    }

    @Override
    public void retryNow(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.retryNow(i);
        }
    }

    @Override
    public void removeListener(int i, int i2, DownloadListener listener, ListenerType listenerType, boolean z) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.removeListener(i, i2, listener, listenerType, z);
        }
    }

    @Override
    public void addListener(int i, int i2, DownloadListener listener, ListenerType listenerType, boolean z, boolean z2) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.addListener(i, i2, listener, listenerType, z, z2);
        }
    }

    @Override
    public void addListener(int i, int i2, DownloadListener listener, ListenerType listenerType, boolean z) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.addListener(i, i2, listener, listenerType, z);
        }
    }

    /**
     * Returns DownloadUtils.shouldClearTask for the task's status, save path and name; only when
     * that is true does it act, deleting download data if flag 33554432 is enabled and otherwise
     * marking the task foreground. A null task returns false with no action.
     */
    @Override
    public boolean tryClearTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return false;
        }
        boolean cleared = DownloadUtils.shouldClearTask(downloadTask.getStatus(), downloadTask.getSavePath(), downloadTask.getName());
        if (cleared) {
            if (DownloadFlags.isEnabled(33554432)) {
                clearDownloadData(downloadTask.getId(), true);
            } else {
                setTaskForeground(downloadTask.getId(), true);
            }
        }
        return cleared;
    }

    @Override
    public void startForeground(int i, Notification notification) {
        DownloadServiceHandler handler = this.mainServiceHandler;
        if (handler != null) {
            handler.startForeground(i, notification);
        }
    }

    /**
     * The first flag is not passed on; only the second reaches the handler.
     */
    @Override
    public void stopForeground(boolean z, boolean z2) {
        DownloadServiceHandler handler = this.mainServiceHandler;
        if (handler != null) {
            handler.stopForeground(z2);
        }
    }

    @Override
    public boolean isServiceForeground() {
        DownloadServiceHandler handler = this.mainServiceHandler;
        if (handler != null) {
            return handler.isServiceForeground();
        }
        return false;
    }

    @Override
    public boolean isInitialized() {
        return DownloadComponents.isInitialized();
    }

    @Override
    public List<DownloadTask> getSucceededTasks(String url) {
        TaskStore store = this.taskStore;
        if (store != null) {
            return store.getSucceededTasks(url);
        }
        return null;
    }

    @Override
    public List<DownloadTask> getDownloadingTasks(String url) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            return controller.getDownloadingTasks(url);
        }
        return null;
    }

    /**
     * With no handler, the request's listeners get a DownloadException with code 1003 and the
     * task's status, or 0 when the request has no task; enqueueTask has no such fallback.
     */
    @Override
    public void startTask(DownloadRequest request) {
        DownloadServiceHandler handler = this.mainServiceHandler;
        if (handler != null) {
            handler.startTask(request);
        } else if (request != null) {
            ListenerNotifier.notifyFailed(request.getListeners(), request.getTask(), new DownloadException(1003, "downloadServiceHandler is null"), request.getTask() != null ? request.getTask().getStatus() : 0);
        }
    }

    @Override
    public void enqueueTask(DownloadRequest request) {
        DownloadServiceHandler handler = this.mainServiceHandler;
        if (handler != null) {
            handler.enqueueTask(request);
        }
    }

    @Override
    public boolean isTaskActive(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            return controller.isTaskActive(i);
        }
        return false;
    }

    /**
     * Cancels through DownloadNotifications directly, independent of the controller, store and
     * handler.
     */
    @Override
    public void cancelNotification(int i) {
        DownloadNotifications.cancel(i);
    }

    /**
     * Intentionally a no-op in this implementation.
     */
    @Override
    public void startService() {
    }

    @Override
    public boolean isCacheReady() {
        return this.taskStore != null && this.taskStore.isCacheReady();
    }

    @Override
    public void updateTask(DownloadTask downloadTask) {
        if (this.taskStore != null) {
            this.taskStore.updateTask(downloadTask);
        }
    }

    @Override
    public void saveChunks(int i, List<DownloadChunk> list) {
        if (this.taskStore != null) {
            this.taskStore.saveChunks(i, list);
        }
    }

    /**
     * Task state lives in the TaskStateRegistry singleton, not in the task store.
     */
    @Override
    public void setTaskState(int i, boolean z) {
        TaskStateRegistry.getInstance().setState(i, z);
    }

    @Override
    public int getTaskState(int i) {
        return TaskStateRegistry.getInstance().getState(i);
    }

    @Override
    public void addChunk(DownloadChunk chunk) {
        if (this.taskStore != null) {
            this.taskStore.addChunk(chunk);
        }
    }

    @Override
    public boolean saveTask(DownloadTask downloadTask) {
        return this.taskStore != null && this.taskStore.saveTask(downloadTask);
    }

    @Override
    public boolean removeTask(int i) {
        return this.taskStore != null && this.taskStore.removeTask(i);
    }

    @Override
    public void removeChunks(int i) {
        if (this.taskStore != null) {
            this.taskStore.removeChunks(i);
        }
    }

    @Override
    public void updateChunkOffset(int i, int i2, long j) {
        if (this.taskStore != null) {
            this.taskStore.updateChunkOffset(i, i2, j);
        }
    }

    @Override
    public void updateSubChunkOffset(int i, int i2, int i3, long j) {
        if (this.taskStore != null) {
            this.taskStore.updateSubChunkOffset(i, i2, i3, j);
        }
    }

    @Override
    public void updateSubChunkIndex(int i, int i2, int i3, int i4) {
        if (this.taskStore != null) {
            this.taskStore.updateSubChunkIndex(i, i2, i3, i4);
        }
    }

    @Override
    public boolean deleteTaskData(int i) {
        return this.taskStore != null && this.taskStore.deleteTaskData(i);
    }

    @Override
    public void clearAll() {
        if (this.taskStore != null) {
            this.taskStore.clearAll();
        }
    }

    @Override
    public void replaceChunks(int i, List<DownloadChunk> list) {
        if (this.taskStore != null) {
            this.taskStore.replaceChunks(i, list);
        }
    }

    /**
     * True only when the config flag was set, a handler exists and it reports a connection; the
     * order of the checks keeps the handler from being called when it is null.
     */
    @Override
    public boolean isServiceAlive() {
        return this.serviceAlive && this.mainServiceHandler != null && this.mainServiceHandler.isServiceConnected();
    }

    @Override
    public void addProcessCallback(ProcessCallback callback) {
        DownloadComponents.addProcessCallback(callback);
    }

    /**
     * Each non-null registered callback receives the two arguments in reversed order, second value
     * first; nothing happens when no callback list exists.
     */
    @Override
    public void dispatchEvent(int i, int i2) {
        if (DownloadComponents.getProcessCallbacks() != null) {
            for (ProcessCallback callback : DownloadComponents.getProcessCallbacks()) {
                if (callback != null) {
                    callback.onEvent(i2, i);
                }
            }
        }
    }

    @Override
    public TaskCallback getTaskCallback(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            return controller.getTaskCallback(i);
        }
        return null;
    }

    /**
     * Falls back to the default strategy when the controller is missing or has none for this task.
     */
    @Override
    public TaskStrategy getTaskStrategy(int i) {
        TaskStrategy strategy = null;
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            strategy = controller.getTaskStrategy(i);
        }
        return strategy == null ? DownloadComponents.getDefaultTaskStrategy() : strategy;
    }

    @Override
    public void setTaskCallback(int i, TaskCallback taskCallback) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.setTaskCallback(i, taskCallback);
        }
    }

    @Override
    public TaskMonitor getTaskMonitor(int i) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            return controller.getTaskMonitor(i);
        }
        return null;
    }

    @Override
    public void setSpeedLimit(int i, long j) {
        DownloadTaskController controller = this.localServiceHandler;
        if (controller != null) {
            controller.setSpeedLimit(i, j);
        }
    }
}
