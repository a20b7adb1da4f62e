package dev.elmerix.ixiaocun.moudle.login.domain;

/**
 * 登录返回: the user's id and type (1 = registered), and whether the phone is bound to the store
 * the app has chosen (samestore); otherwise storecode/storename name the bound store.
 */
public class LoginBean {
    private String auid;
    private int type;
    private boolean samestore;
    private String storecode;
    private String storename;
    private String forumcode;

    public String getAuid() {
        return auid;
    }

    public int getType() {
        return type;
    }

    public boolean isSamestore() {
        return samestore;
    }

    public String getStorecode() {
        return storecode;
    }

    public String getStorename() {
        return storename;
    }

    public String getForumcode() {
        return forumcode;
    }
}
