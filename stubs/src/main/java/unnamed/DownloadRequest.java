// Stand-in for the downloader SDK's start request: a task with the listeners to tell.
package unnamed;

import java.util.List;

public class DownloadRequest {
    private final DownloadTask task;
    private final List<DownloadListener> listeners;

    public DownloadRequest(DownloadTask task, List<DownloadListener> listeners) {
        this.task = task;
        this.listeners = listeners;
    }

    public DownloadTask getTask() { return task; }

    public List<DownloadListener> getListeners() { return listeners; }
}
