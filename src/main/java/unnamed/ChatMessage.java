/*
 * Stores one chat message as plain mutable fields: sender, receiver, content, remarks, delivery
 * state and read status, with string constants for sender, message, state and content kinds. Two
 * messages are equal whenever their sequence numbers match, however much else differs, and
 * hashCode also uses only the sequence. So the sequence must be set before a message is put in a
 * hash set or used as a map key, and must not change while it is there.
 */
package unnamed;

/**
 * 聊天消息实体类
 * 表示聊天中的一条消息
 */
public class ChatMessage {


    // ========== 类型 ==========

    // 发送方类型
    public static final String CLIENT = "client";
    public static final String AGENT = "agent";

    public static final String WELCOME = "welcome";

    // 消息类型
    public static final String ENDING = "ending";
    public static final String MESSAGE = "message";
    public static final String INTERNAL = "internal";
    public static final String REMARK = "remark";
    public static final String REPLY = "reply";

    // 消息状态
    public static final String ARRIVED = "arrived";
    public static final String SENDING = "sending";
    public static final String FAILED = "failed";

    // 内容类型
    public static final String TEXT = "text";
    public static final String PHOTO = "photo";
    public static final String AUDIO = "audio";
    public static final String FILE = "file";
    public static final String VIDEO = "video";
    public static final String UNKNOWN = "unknown";

    public static final String RICH_TEXT = "rich_text";
    public static final String HYBRID = "hybrid";

    /**
     * Plain numbered values for the int type field. The String constants above cannot be stored in
     * that field.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;


    // ========== 数据 ==========

    private int type;

    // 消息时间
    private long timestamp = System.currentTimeMillis();

    // 发送方信息
    private String sender;
    private String receiver;
    /**
     * Serves as the message identity for equals and hashCode. It starts at 0, so any two messages
     * whose sequence was never set compare equal.
     */
    private long sequence;
    private String content;


    // 扩展信息
    private String remark;
    private String reply;

    // 消息状态
    private String state;
    private boolean read;
    /**
     * Kept separately from read. setRead does not stamp a time, so callers set both themselves.
     */
    private long readTime;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Replaces the creation time that System.currentTimeMillis() supplied when the object was
     * constructed.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * Changing this while the message sits in a HashSet or is a HashMap key changes its hash, so
     * lookups no longer find it.
     */
    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getState() {
        return state;
    }

    /**
     * Accepts any string, with no check against ARRIVED, SENDING or FAILED.
     */
    public void setState(String state) {
        this.state = state;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) is false. Subclass instances are compared
        // by sequence alone as well.
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        ChatMessage message = (ChatMessage) obj;
        return sequence == message.getSequence();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit sequence into an int by XOR of its high and low halves, the same
        // formula as Long.hashCode. For sequence 0x100000001 both halves are 1 and cancel, giving
        // 0.
        return (int) (sequence ^ (sequence >>> 32));
    }

}
