package dev.elmerix.ixiaocun.moudle.trible.domain;

/**
 * A like or comment on one of the user's activities, or a reply to the user
 * (ACTIVITY_COMMENT_MESSAGE): msgtype like or comment; promoterflag when it comes from the
 * activity's initiator.
 */
public class ActivityMessage {

    private String avatar;
    private String showpic;
    private String nickname;
    private String createtime;
    private String msgtype;
    private boolean promoterflag;
    private String content;
    private String activitycode;

    public String getAvatar() {
        return avatar;
    }

    public String getShowpic() {
        return showpic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public boolean isPromoterflag() {
        return promoterflag;
    }

    public String getContent() {
        return content;
    }

    public String getActivitycode() {
        return activitycode;
    }
}
