/*
 * Plain holder for a cart's item count, cart code and hint text, with a getter and setter for each
 * field and no validation.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

public class ShopCart {

    /**
     * number : 0
     * cartcode : string
     * hint : string
     */

    private int number;
    /**
     * Until set, number stays 0 and both strings stay null.
     */
    private String cartcode;
    private String hint;

    public void setNumber(int number) {
        this.number = number;
    }

    public void setCartcode(String cartcode) {
        this.cartcode = cartcode;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getNumber() {
        return number;
    }

    public String getCartcode() {
        return cartcode;
    }

    public String getHint() {
        return hint;
    }
}
