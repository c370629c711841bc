// Stand-in for the downloader SDK's TaskListener type (the app only passes it along).
package unnamed;

public interface TaskListener {
}
