/*
 * Reports the current timeout and retry count; retry gives up by throwing NetworkException.
 */
package unnamed;

/** How long a request waits and how often it is tried again. */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(NetworkException error) throws NetworkException;
}
