/*
 * A plain mutable holder; type defaults to 0 and both strings default to null.
 */
package unnamed;

/** What an IntentKeyParser read from an intent. */
public class ParsedIntent {
    public String text;
    public String subText;
    public int type;
}
