// Stand-in for the downloader SDK's TaskMonitor type (the app only passes it along).
package unnamed;

public interface TaskMonitor {
}
