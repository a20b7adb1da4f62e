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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShowpic() {
        return showpic;
    }

    public void setShowpic(String showpic) {
        this.showpic = showpic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public boolean isPromoterflag() {
        return promoterflag;
    }

    public void setPromoterflag(boolean promoterflag) {
        this.promoterflag = promoterflag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivitycode() {
        return activitycode;
    }

    public void setActivitycode(String activitycode) {
        this.activitycode = activitycode;
    }
}
