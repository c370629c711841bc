// Stand-in for the downloader SDK's TaskId type (the app only passes it along).
package unnamed;

public interface TaskId {
}
