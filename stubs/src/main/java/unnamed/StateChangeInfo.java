// Stand-in for the downloader SDK's StateChangeInfo type (the app only passes it along).
package unnamed;

public class StateChangeInfo {
}
