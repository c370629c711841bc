package unnamed;

/** What an IntentKeyParser read from an intent. */
public class ActivityCallback {
    public String text;
    public String subText;
    public int type;
}
