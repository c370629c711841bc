// Stand-in for the downloader SDK's TaskHandle type (the app only passes it along).
package unnamed;

public interface TaskHandle {
}
