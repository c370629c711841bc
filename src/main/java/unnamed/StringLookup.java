/*
 * A String cast: null passes through, and other types throw ClassCastException.
 */
package unnamed;

/** Hands its argument back unchanged: the text it names stays as the caller wrote it. */
public final class StringLookup {

    public static String lookup(Object obj) {
        return (String) obj;
    }
}
