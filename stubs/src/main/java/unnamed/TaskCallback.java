// Stand-in for the downloader SDK's TaskCallback type (the app only passes it along).
package unnamed;

public interface TaskCallback {
}
