/*
 * Plain holder for a single integer auth flag, read and written through its getter and setter.
 */
package dev.elmerix.ixiaocun.moudle.login.domain;

public class AuthBean {
    private int auth_flag;

    public int getAuth_flag() {
        return auth_flag;
    }

    public void setAuth_flag(int auth_flag) {
        this.auth_flag = auth_flag;
    }
}
