package dev.elmerix.ixiaocun.moudle.login.domain;

/**
 * OAuth token reply (read from the whole body, no envelope).
 */
public class TokenBean {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
