/*
 * Group display formats, each carrying a fixed integer code in value.
 */
package dev.elmerix.ixiaocun.moudle.shop.emnu;

public enum GROUPFORMATE {
    ONE_LINE(11),TWO_LINE(12),
    SELF_CHOOSE(21),PACKAGE_CHOOSE(22),
    FAST_BUY(31);

    public int value;

    GROUPFORMATE(int value) {
        this.value = value;
    }
}
