/*
 * Single-method contract: dispose frees whatever worker the implementation holds.
 */
package unnamed;

/** A worker that is released once its stream ends. */
public interface Scheduler {
    void dispose();
}
