/*
 * A read-only holder for resident verification data, with getters only.
 */
package dev.elmerix.ixiaocun.moudle.login.domain;

import java.util.List;

/**
 * 住户认证信息: real name, phone, role (code 1 = 租户) and the proof photos.
 */
public class AuthInfo {
    private String real_name;
    private String phone;
    private Role role;
    private List<Voucher> voucher;

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

    public Role getRole() {
        return role;
    }

    public List<Voucher> getVoucher() {
        return voucher;
    }

    /**
     * Role and Voucher are nested objects that each expose a single value; voucher is a list of
     * them.
     */
    public static class Role {
        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class Voucher {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
