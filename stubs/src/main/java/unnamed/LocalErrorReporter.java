// Stand-in for the downloader SDK's local error reporter.
package unnamed;

public interface LocalErrorReporter {
    void report(DownloadTask task, DownloadException e, int status);
}
