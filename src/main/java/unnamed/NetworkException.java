/*
 * A checked exception that only wraps a cause; Response.error holds it when a request fails.
 */
package unnamed;

/** A failed network request; the cause tells why. */
public class NetworkException extends Exception {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
