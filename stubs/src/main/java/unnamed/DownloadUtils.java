// Stand-in for the downloader SDK's task helpers.
package unnamed;

import java.io.File;
import java.util.List;

public class DownloadUtils {
    public static long getTotalBytes(List<DownloadChunk> chunks) {
        long total = 0;
        for (DownloadChunk chunk : chunks) {
            total += chunk.getCurrentBytes();
        }
        return total;
    }

    /** A finished task whose file is gone. */
    public static boolean shouldClearTask(int status, String savePath, String name) {
        return status == DownloadTask.STATUS_SUCCEEDED && !new File(savePath, name).exists();
    }
}
