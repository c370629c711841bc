// Stand-in for the downloader SDK's listener broadcaster.
package unnamed;

import java.util.List;

public class ListenerNotifier {
    public static void notifyFailed(List<DownloadListener> listeners, DownloadTask task, DownloadException e, int status) {
        if (listeners == null) {
            return;
        }
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onFailure(task, e);
            }
        }
    }
}
