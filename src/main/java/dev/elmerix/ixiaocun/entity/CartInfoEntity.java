/*
 * Read-only pair of a cart item count and a cart code; no code in this class assigns either field.
 */
package dev.elmerix.ixiaocun.entity;

public class CartInfoEntity {
    int number;
    //商品类型代码，在多种类型（npg、tdg、general、dabu）的区分情况下，要区分是那种类型的购物车。
    String cartcode;

    public int getNumber() {
        return number;
    }

    public String getCartcode() {
        return cartcode;
    }
}
