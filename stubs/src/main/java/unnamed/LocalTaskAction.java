// Stand-in for the downloader SDK's local task action.
package unnamed;

public interface LocalTaskAction {
    void execute(DownloadTask task) throws DownloadException;
    boolean check(DownloadTask task);
}
