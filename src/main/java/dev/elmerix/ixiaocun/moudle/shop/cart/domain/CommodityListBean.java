/*
 * Holds a parsed cart response: an auid string and a cart with its code, item count, hint text and
 * the list of stores that the cart adapter displays.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

import java.util.ArrayList;

public class CommodityListBean {
    private String auid;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    private CartBean cart;

    public CartBean getCart() {
        return cart;
    }

    public void setCart(CartBean cart) {
        this.cart = cart;
    }

    /**
     * CartBean is an inner, non-static class, so each instance is tied to an enclosing
     * CommodityListBean instance.
     */
    public class CartBean {

        private String cartcode;
        private int number;
        private ArrayList<StoreOrderBean> store;
        private String hint;

        public String getCartcode() {
            return cartcode;
        }

        public void setCartcode(String cartcode) {
            this.cartcode = cartcode;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public ArrayList<StoreOrderBean> getStore() {
            return store;
        }

        public void setStore(ArrayList<StoreOrderBean> store) {
            this.store = store;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

    }
}
