// Stand-in for the downloader SDK's local notifier.
package unnamed;

public interface LocalNotifier {
    void onEvent(int event, DownloadTask task, String location, String error);
    boolean confirm(boolean onWifi);
    String getLabel();
}
