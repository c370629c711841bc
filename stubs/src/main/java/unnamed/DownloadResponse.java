// Stand-in for the downloader SDK's DownloadResponse type (the app only passes it along).
package unnamed;

public class DownloadResponse {
}
