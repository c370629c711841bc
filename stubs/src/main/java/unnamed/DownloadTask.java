// Stand-in for the downloader SDK's download task record (not com.welnovo.lib.DownloadTask).
package unnamed;

public class DownloadTask {
    /** The status of a task whose file was downloaded. */
    public static final int STATUS_SUCCEEDED = -3;

    private final int id;
    private final String url;
    private final String savePath;
    private final String name;
    private final int status;
    private final int chunkCount;
    private final long curBytes;

    public DownloadTask(int id, String url, String savePath, String name, int status, int chunkCount, long curBytes) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
        this.name = name;
        this.status = status;
        this.chunkCount = chunkCount;
        this.curBytes = curBytes;
    }

    public int getId() { return id; }
    public String getUrl() { return url; }
    public String getSavePath() { return savePath; }
    public String getName() { return name; }
    public int getStatus() { return status; }
    public int getChunkCount() { return chunkCount; }
    public long getCurBytes() { return curBytes; }
}
