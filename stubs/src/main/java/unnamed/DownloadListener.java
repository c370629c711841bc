// Stand-in for the downloader SDK's download listener: both callback families the app's code uses
// (task callbacks and download-response callbacks), each a no-op by default.
package unnamed;

public interface DownloadListener {
    default void onStart(DownloadTask task) {}
    default void onPause(DownloadTask task) {}
    default void onProgress(DownloadTask task) {}
    default void onComplete(DownloadTask task) {}
    default void onRetry(DownloadTask task) {}
    default void onCancel(DownloadTask task) {}
    default void onWait(DownloadTask task) {}
    default void onResume(DownloadTask task) {}
    default void onError(DownloadTask task, DownloadException e) {}
    default void onWarning(DownloadTask task, DownloadException e) {}
    default void onFailure(DownloadTask task, DownloadException e) {}
    default void onStart() {}
    default void onStateChanged(StorageTask task, StateChangeInfo extras) {}
    default void onDownloadStarted(DownloadResponse downloadResponse) {}
    default void onDownloadProgress(DownloadResponse downloadResponse, int progress) {}
    default void onDownloadPaused(DownloadResponse downloadResponse) {}
    default void onDownloadFailed(DownloadResponse downloadResponse, int error) {}
    default void onDownloadCancelled(DownloadResponse downloadResponse) {}
}
