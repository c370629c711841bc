/*
 * Each task handles one download. startDownload starts a thread that opens the connection, checks
 * for status 200, reports the length, and streams the body into savePath in 8 KB blocks. Along the
 * way it posts start, length, progress and then finish or error through a Handler on the main
 * looper. cancel sets a volatile flag that the copy loop checks, and the done count is shared
 * between the worker thread and cancel.
 */
package com.welnovo.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one URL into a file on a worker thread; the listener is called on the main looper. */
public class DownloadTask {
    /**
     * Every callback has an empty default, so a listener overrides only the ones it needs.
     */
    public interface DownloadListener {
        default void onStart(int id) {
        }

        default void onLength(int id, long length) {
        }

        default void onProgress(int id, int percent) {
        }

        default void onError(int id) {
        }

        default void onPaused(int id) {
        }

        default void onResume(int id, long pausedTime) {
        }

        default void onFinished(int id) {
        }

        default void onCanceled(int id, long done) {
        }
    }

    private final int id;
    private final String url;
    private final String savePath;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Starts as a no-op listener, so callbacks that run before setListener do nothing instead of
     * failing on null.
     */
    private DownloadListener listener = new DownloadListener() {
    };
    private volatile boolean canceled;
    /**
     * Counts the bytes written so far; it is volatile so that code on the main thread reads a
     * recent count.
     */
    private volatile long done;

    public DownloadTask(int id, String url, String savePath, boolean unused) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void startDownload(boolean resume) {
        new Thread(this::run).start();
    }

    public void cancel() {
        canceled = true;
        // The posted callback reads done when it runs on the main looper, not when cancel is
        // called.
        main.post(() -> listener.onCanceled(id, done));
    }

    private void run() {
        main.post(() -> listener.onStart(id));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 goes to the catch, which posts onError unless the task
                // was canceled.
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            // The length is -1 when the server sends none, and the progress step below then
            // reports 0 every time.
            final long length = conn.getContentLengthLong();
            main.post(() -> listener.onLength(id, length));
            File file = new File(savePath);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                int last = -1;
                // read returns -1 at end of stream, and the > 0 test also stops on a zero-length
                // read.
                while ((n = in.read(buf)) > 0) {
                    // Checked after a read but before the write, so a block read after cancel is
                    // never written. Returning here skips onFinished, but try-with-resources still
                    // closes both streams and finally still disconnects.
                    if (canceled) {
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // For example, 4,096 bytes done of 10,000 gives 409,600 / 10,000 = 40. The
                    // multiplication is done in long, so large files do not overflow before the
                    // division.
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    // Posts only when the whole percent changes, so at most 101 progress messages
                    // (0 to 100) reach the main thread, and just one when the length is unknown.
                    if (percent != last) {
                        last = percent;
                        main.post(() -> listener.onProgress(id, percent));
                    }
                }
            }
            if (!canceled) {
                main.post(() -> listener.onFinished(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Stays silent after a cancel, because cancel has already posted onCanceled.
            if (!canceled) {
                main.post(() -> listener.onError(id));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
