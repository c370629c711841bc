// Stand-in for the downloader SDK's listener that is also told when a task is removed.
package unnamed;

public interface DownloadListenerEx extends DownloadListener {
    void onRemove(DownloadTask task);
}
