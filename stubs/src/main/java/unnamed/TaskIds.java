// Stand-in for the downloader SDK's helper that turns a listener-group ordinal back into its group.
package unnamed;

public class TaskIds {
    public static ListenerType fromIndex(int i) {
        return ListenerType.values()[i];
    }
}
