/*
 * Records one start time and one end time, and releases a one-shot latch when timing stops or is
 * cancelled. Calls must go start, then exactly one of stop or cancel. Any other order throws
 * IllegalStateException.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

final class TimingGate {
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * A value of -1 means the time is not yet recorded.
     */
    private long startNanos = -1;
    private long endNanos = -1;

    void start() {
        if (this.startNanos != -1) {
            throw new IllegalStateException();
        }
        this.startNanos = System.nanoTime();
    }

    void stop() {
        if (this.endNanos != -1 || this.startNanos == -1) {
            throw new IllegalStateException();
        }
        this.endNanos = System.nanoTime();
        this.latch.countDown();
    }

    void cancel() {
        if (this.endNanos != -1 || this.startNanos == -1) {
            throw new IllegalStateException();
        }
        // A cancelled gate gets an end one nanosecond before its start, which stop itself never
        // produces.
        this.endNanos = this.startNanos - 1;
        this.latch.countDown();
    }
}
