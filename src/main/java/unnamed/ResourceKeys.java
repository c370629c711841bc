/*
 * A String cast: null returns null, and non-Strings throw ClassCastException.
 */
package unnamed;

/** Hands its argument back unchanged: the text it names stays as the caller wrote it. */
public final class ResourceKeys {

    public static String getKey(Object obj) {
        return (String) obj;
    }
}
