// Stand-in for the downloader SDK's StorageTask type (the app only passes it along).
package unnamed;

public class StorageTask {
}
