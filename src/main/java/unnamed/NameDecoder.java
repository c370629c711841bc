/*
 * Casts to String; null stays null, and a non-String throws ClassCastException.
 */
package unnamed;

/** Hands its argument back unchanged: the text it names stays as the caller wrote it. */
public final class NameDecoder {

    public static String decode(Object obj) {
        return (String) obj;
    }
}
