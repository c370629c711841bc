// Stand-in for the downloader SDK's chunk record: one byte range of a task, with its sub-chunks.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DownloadChunk {
    public final int taskId;
    public int index;
    public long currentBytes;
    public final List<DownloadChunk> subChunks = new ArrayList<>();

    public DownloadChunk(int taskId, int index, long currentBytes) {
        this.taskId = taskId;
        this.index = index;
        this.currentBytes = currentBytes;
    }

    public long getCurrentBytes() { return currentBytes; }
}
