/*
 * Extends Subscription: requestFusion negotiates a mode, and after that poll, isEmpty and clear
 * stand in for request-driven delivery.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

import org.reactivestreams.Subscription;

/** A Subscription that can hand its items out through poll() once fusion is agreed. */
public interface QueueSubscription<T> extends Subscription {
    int requestFusion(int mode);

    T poll() throws InterruptedException, ExecutionException;

    boolean isEmpty();

    void clear();
}
