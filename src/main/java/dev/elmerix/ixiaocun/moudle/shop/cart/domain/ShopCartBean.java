/*
 * Pairs a store code, an auid and a kind string with that store's ShopCart. The accessors only
 * store and return references, so getCart returns the very object passed to setCart, and changes
 * to it show through both.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

public class ShopCartBean {

    private String auid;
    private String kind;

    private String storecode;
    private ShopCart cart;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getStorecode() {
        return storecode;
    }

    public void setStorecode(String storecode) {
        this.storecode = storecode;
    }

    public ShopCart getCart() {
        return cart;
    }

    public void setCart(ShopCart cart) {
        this.cart = cart;
    }
}
