/*
 * Holds sequence, spec code, product code, kind and quantity for one cart product, with no
 * behavior of its own.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

public class ProductDeleteBean {

    private int sequence;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    private String speccode;
    private String productcode;
    private int kind;
    /**
     * number is a String here, while the other cart beans keep it as an int, so callers have to
     * convert between them.
     */
    private String number;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getSpeccode() {
        return speccode;
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }
}
