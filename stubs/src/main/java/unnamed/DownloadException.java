// Stand-in for the downloader SDK's download error: an exception with an error code.
package unnamed;

public class DownloadException extends Exception {
    private final int errorCode;

    public DownloadException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public DownloadException(int code, Throwable cause) {
        super(cause);
        this.errorCode = code;
    }

    public int getErrorCode() { return errorCode; }
}
