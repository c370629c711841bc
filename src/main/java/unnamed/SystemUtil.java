/*
 * sleep returns early if interrupted, and the interrupt is consumed rather than rethrown.
 */
package unnamed;

/** Small system helpers. */
public class SystemUtil {
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
