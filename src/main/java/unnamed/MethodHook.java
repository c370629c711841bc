/*
 * A plain String cast: null comes back null, and other types throw ClassCastException.
 */
package unnamed;

/** Hands its argument back unchanged: the text it names stays as the caller wrote it. */
public final class MethodHook {

    public static String decodeString(Object obj) {
        return (String) obj;
    }
}
