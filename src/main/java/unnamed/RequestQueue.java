/*
 * add returns at once; a pool worker later performs the request and delivers it, so listeners run
 * off the caller's thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on a small pool and delivers each outcome. */
public class RequestQueue {
    /**
     * At most four requests run at once, and the rest wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.deliver(request.perform());
            }
        });
        return request;
    }
}
