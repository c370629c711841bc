/*
 * Subclasses implement perform. RequestQueue runs it on a pool thread and passes the Response to
 * deliver, which picks the callback.
 */
package unnamed;

/** A network job: perform() does the work, deliver() hands its outcome to the listener. */
public abstract class Request<T> {
    private final Response.Listener<T> listener;

    protected Request(Response.Listener<T> listener) {
        this.listener = listener;
    }

    protected abstract Response<T> perform();

    void deliver(Response<T> response) {
        // A null error means success, even if the result is also null.
        if (response.error == null) {
            listener.onSuccess(response);
        } else {
            listener.onError(response);
        }
    }
}
