/*
 * One shared single-thread scheduled executor, so tasks never overlap and run in order of their
 * due times.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks later on one background thread. */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    /**
     * There is only one worker, so a slow task delays every later one.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs task once after delayMs. */
    public void schedule(long delayMs, Runnable task) {
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Runs task times times: first after delayMs, then every periodMs. */
    public void schedule(long delayMs, Runnable task, int times, long periodMs) {
        for (int i = 0; i < times; i++) {
            // All runs are queued up front; for example, delay 100, period 50 and times 3 give
            // runs at 100, 150 and 200 ms. A times of 0 or less queues nothing.
            executor.schedule(task, delayMs + i * periodMs, TimeUnit.MILLISECONDS);
        }
    }
}
