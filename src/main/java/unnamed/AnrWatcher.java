/*
 * Watches the ANR traces file and reports through a TraceReporter. The constructor stores the
 * file's modification time as a baseline, pauses briefly, then asks the TaskScheduler to run a
 * reset task after 4500 ms and to run this watcher with a 5000 ms delay, a count of 40 and a 5000
 * ms interval. Each run reports code 200 with the traces path if the file changed since the
 * baseline, and code 100 with no file otherwise. A successful report sets a flag that makes later
 * runs skip reporting until the reset task clears it.
 */
package unnamed;

import java.io.File;

public class AnrWatcher implements Runnable {
    private final TraceReporter reporter;

    private long lastModified;
    /**
     * Read by run and cleared by the reset task, which the scheduler may run on different threads.
     */
    private volatile boolean tracesWritten = false;

    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            tracesWritten = false;
        }
    };

    AnrWatcher(TraceReporter reporter) {
        this.reporter = reporter;
        // Any traces file that already exists now does not count as new. If the file is absent,
        // the baseline is 0.
        lastModified = lastModifiedTime();

        SystemUtil.sleep(2L);

        TaskScheduler.getInstance().schedule(4500L, resetTask);
        TaskScheduler.getInstance().schedule(5000L, this, 40, 5000L);

    }

    @Override
    public void run() {
        if (!tracesWritten) {
            int code;
            String file;

            // Report with the traces file only when it can be read and was written since start
            if (hasReadableTraces()) {
                code = 200;
                file = "/data/anr/traces.txt";
            } else {
                code = 100;
                file = null;
            }

            // Only a successful report sets the flag. If the report fails, the next scheduled run
            // tries again.
            if (reporter.report(code, file, 25)) {
                tracesWritten = true;
            }
        }
    }

    private long lastModifiedTime() {
        final File tracesFile = new File("/data/anr/traces.txt");
        if (tracesFile.exists()) {
            return tracesFile.lastModified();
        }

        return 0L;
    }

    private boolean hasReadableTraces() {
        File file = new File("/data/anr/traces.txt");
        // The check is inequality rather than "newer", so any change to the timestamp counts.
        return file.exists() && file.canRead() && file.lastModified() != lastModified;
    }

}
