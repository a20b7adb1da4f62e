// Stand-in for RongCloud IM: a snapshot of one conversation (type, peer, unread count, latest
// message) as the in-memory client reports it.
package io.rong.imlib.model;

public class Conversation {
    /**
     * RongCloud's ConversationType has more values, such as GROUP and DISCUSSION.
     */
    public enum ConversationType { PRIVATE }

    private final ConversationType conversationType;
    private final String targetId;
    private final int unreadMessageCount;
    private final Message latest;

    public Conversation(ConversationType conversationType, String targetId, int unreadMessageCount, Message latest) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.latest = latest;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * The title is the target id here, while RongCloud keeps a separate title field.
     */
    public String getConversationTitle() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    public int getLatestMessageId() {
        return latest == null ? 0 : latest.getMessageId();
    }

    public long getSentTime() {
        return latest == null ? 0 : latest.getSentTime();
    }
}
