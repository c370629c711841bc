// Stand-in for the downloader SDK's TaskStrategy type (the app only passes it along).
package unnamed;

public interface TaskStrategy {
}
