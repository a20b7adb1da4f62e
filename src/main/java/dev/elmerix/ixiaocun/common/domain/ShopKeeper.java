/*
 * Holds a shop keeper's phone and IM user id as strings, set and read through plain accessors with
 * no checks, so either one stays null until it is set.
 */
package dev.elmerix.ixiaocun.common.domain;

/**
 * 店主实体类
 * {"phone":" ","shopkeeperimuserid":" "}
 */
public class ShopKeeper {

    /**
     * phone :  // 店主电话
     * shopkeeperimuserid :  // 店主imId
     */

    private String phone;
    private String shopkeeperimuserid;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShopkeeperimuserid() {
        return shopkeeperimuserid;
    }

    public void setShopkeeperimuserid(String shopkeeperimuserid) {
        this.shopkeeperimuserid = shopkeeperimuserid;
    }
}
