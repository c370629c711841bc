/*
 * Both methods are the same String cast: null passes through, and non-Strings throw
 * ClassCastException.
 */
package unnamed;

/** Hands its argument back unchanged: the text it names stays as the caller wrote it. */
public final class StringDecoder {

    public static String decode(Object obj) {
        return (String) obj;
    }

    public static String unscramble(Object obj) {
        return (String) obj;
    }
}
