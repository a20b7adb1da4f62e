package dev.elmerix.ixiaocun.moudle.login.domain;

/**
 * 融云 token of the signed-in user, with the IM user id, nickname and avatar.
 */
public class IMTokenBean {
    private String auid;
    private String userid;
    private String nickname;
    private String avatar;
    private String token;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
