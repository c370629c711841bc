/*
 * An immutable result and error pair. Request.deliver treats a non-null error as failure and calls
 * onError; otherwise it calls onSuccess.
 */
package unnamed;

/** Outcome of a Request: a result, or the error that stopped it. */
public final class Response<T> {
    public final T result;
    public final NetworkException error;

    public Response(T result, NetworkException error) {
        this.result = result;
        this.error = error;
    }

    public interface Listener<T> {
        void onSuccess(Response<T> response);

        void onError(Response<T> response);
    }
}
