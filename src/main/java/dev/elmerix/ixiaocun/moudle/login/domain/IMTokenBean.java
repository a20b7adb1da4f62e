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

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }
}
