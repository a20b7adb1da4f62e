// Stand-in for RongCloud IM: base of every message body; may carry the sender's UserInfo.
// Serializable so that a Message can be put in a Bundle.
package io.rong.imlib.model;

import java.io.Serializable;

public abstract class MessageContent implements Serializable {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
