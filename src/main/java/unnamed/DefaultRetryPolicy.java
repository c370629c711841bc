/*
 * Tracks the timeout and retry count for a request. Each retry() call counts one retry, grows the
 * timeout by the backoff multiplier, and rethrows the given error once the count passes the
 * maximum. The setters return this so they can be chained.
 */
package unnamed;

public class DefaultRetryPolicy implements RetryPolicy {
    private int currentTimeout;
    private int currentRetryCount;
    private int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy setMaxNumRetries(int maxNumRetries) {
        this.maxNumRetries = maxNumRetries;
        return this;
    }

    public DefaultRetryPolicy setCurrentTimeout(int currentTimeout) {
        this.currentTimeout = currentTimeout;
        return this;
    }

    public DefaultRetryPolicy() {
        // Defaults to 2500 ms, one retry and multiplier 1.0, so each retry doubles the timeout.
        this(2500, 1, 1.0f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeout = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return this.currentTimeout;
    }

    @Override
    public int getCurrentRetryCount() {
        return this.currentRetryCount;
    }

    @Override
    public void retry(NetworkException error) throws NetworkException {
        this.currentRetryCount++;
        // Adds the timeout times the multiplier, truncated to int. With 2500 and 1.0 the timeout
        // goes 2500, 5000, 10000.
        this.currentTimeout += (int) (this.currentTimeout * this.backoffMultiplier);
        // With maxNumRetries 1, the first retry leaves the count at 1 and returns. The second
        // retry raises it to 2 and throws the error.
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    protected boolean hasAttemptRemaining() {
        return this.currentRetryCount <= this.maxNumRetries;
    }
}
