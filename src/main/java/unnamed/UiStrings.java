/*
 * Casts to String: null stays null, and other types throw ClassCastException.
 */
package unnamed;

/** Hands its argument back unchanged: the text it names stays as the caller wrote it. */
public final class UiStrings {

    public static String decode(Object obj) {
        return (String) obj;
    }
}
