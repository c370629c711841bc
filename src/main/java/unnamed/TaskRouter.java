/*
 * Contract for tracking download tasks: register returns a handle, tasks can be found by id,
 * replaced, unregistered or cleared, and a listener can be set.
 */
package unnamed;

public interface TaskRouter {
    TaskHandle register(DownloadTask task);

    DownloadTask find(TaskId id);

    void clear();

    void replace(DownloadTask oldTask, DownloadTask newTask);

    void setListener(TaskListener listener);

    void unregister(TaskId taskId);
}
