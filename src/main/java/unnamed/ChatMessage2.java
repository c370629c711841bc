/*
 * Chat message model whose constructor sets the inherited type to TYPE_5 through setType. It adds
 * text, sender name, sender avatar, a time value and a read flag, each with a plain getter and
 * setter. The public constants name message kinds and enabled or disabled flag values. This class
 * does not read those constants itself.
 */
package unnamed;

public class ChatMessage2 extends ChatMessage {

    public static final int FLAG_DISABLED = 0;
    public static final int FLAG_ENABLED = 1;

    public static final String REDIRECT = "redirect";
    public static final String REPLY = "reply";
    public static final String MESSAGE = "message";
    public static final String EVALUATE = "evaluate";
    public static final String MENU = "menu";
    public static final String QUEUEING = "queueing";
    public static final String MANUAL_REDIRECT = "manual_redirect";
    public static final String UNKNOWN = "unknown";

    private String text;
    private String senderName;
    private String senderAvatar;
    private long time;
    /**
     * Kept in its own field and exposed only through isRead2 and setRead2.
     */
    private boolean read2;

    public ChatMessage2() {
        // Each instance has its type fixed when it is created, so callers do not have to set it.
        setType(TYPE_5);
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead2() {
        return read2;
    }

    public void setRead2(boolean read) {
        this.read2 = read;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
