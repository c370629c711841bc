// Stand-in for the downloader SDK's notification manager: it records which notifications were cancelled.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DownloadNotifications {
    public static final List<Integer> cancelled = new ArrayList<>();

    public static void cancel(int id) {
        cancelled.add(id);
    }
}
