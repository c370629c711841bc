// Stand-in for the downloader SDK's local task predicate.
package unnamed;

public interface LocalPredicate {
    boolean canStart(DownloadTask task);
    boolean canPause(DownloadTask task);
    boolean canCancel(DownloadTask task);
}
