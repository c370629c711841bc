// Stand-in for the downloader SDK's component registry: the parts a test or the app sets, read back.
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.impls.DownloadTaskController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.ProcessCallback;
import unnamed.TaskStrategy;

public class DownloadComponents {
    private static DownloadTaskController taskController;
    private static TaskStore taskStore = new MemoryTaskStore();
    private static DownloadServiceHandler serviceHandler;
    private static DownloadServiceHandler independentServiceHandler;
    private static final List<ProcessCallback> processCallbacks = new ArrayList<>();
    private static final TaskStrategy defaultTaskStrategy = new TaskStrategy() {
    };

    public static DownloadTaskController getTaskController() { return taskController; }

    public static void setTaskController(DownloadTaskController controller) { taskController = controller; }

    public static TaskStore getTaskStore() { return taskStore; }

    public static DownloadServiceHandler getServiceHandler() { return serviceHandler; }

    public static void setServiceHandler(DownloadServiceHandler handler) { serviceHandler = handler; }

    public static DownloadServiceHandler getIndependentServiceHandler() { return independentServiceHandler; }

    public static void setIndependentServiceHandler(DownloadServiceHandler handler) { independentServiceHandler = handler; }

    /** The same url and path always give the same id. */
    public static int generateTaskId(String url, String path) {
        return Objects.hash(url, path);
    }

    public static boolean isInitialized() { return taskController != null; }

    public static synchronized void addProcessCallback(ProcessCallback callback) { processCallbacks.add(callback); }

    public static synchronized List<ProcessCallback> getProcessCallbacks() { return new ArrayList<>(processCallbacks); }

    public static TaskStrategy getDefaultTaskStrategy() { return defaultTaskStrategy; }

    /** Back to the start: nothing registered and an empty store. */
    public static synchronized void reset() {
        taskController = null;
        taskStore = new MemoryTaskStore();
        serviceHandler = null;
        independentServiceHandler = null;
        processCallbacks.clear();
    }
}
