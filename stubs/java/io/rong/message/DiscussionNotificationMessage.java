// Stand-in for RongCloud IM: a discussion-group notice body; only the operator is read.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class DiscussionNotificationMessage extends MessageContent {
    private String operator;

    public String getOperator() {
        return operator;
    }
}
