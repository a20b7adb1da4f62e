/*
 * Product kinds with integer codes: 11 to 14 for GOODS_ constants, 21 to 23 for SERVER_ ones.
 */
package dev.elmerix.ixiaocun.moudle.shop.emnu;

public enum PRODUCTKIND {
    GOODS_COMMON(11), GOODS_BOOKING(12), GOODS_MONTH(13), GOODS_PACKAGE(14),
    SERVER_COMMON(21),SERVER_NOCOMMON(22),SERVER_MONTH(23);

    public int value;

    PRODUCTKIND(int value) {
        this.value = value;
    }
}
