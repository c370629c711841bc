/*
 * Extends DownloadListener with a callback that receives a DownloadTask.
 */
package unnamed;

public interface EventCallback extends DownloadListener {
    void onDownloadTask(DownloadTask task);
}
