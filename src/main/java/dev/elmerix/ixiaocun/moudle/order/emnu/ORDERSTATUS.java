/*
 * Enum of order status codes, each exposing its int code in the public value field; the codes fall
 * into two ranges, 11–15 and 21–29.
 */
package dev.elmerix.ixiaocun.moudle.order.emnu;

public enum  ORDERSTATUS {
    BOOKING(11),
    URGENT(12),
    ACCEPT(13),
    CANCEL_BOOKING(14),
    CANCEL_SERVER(15),
    ORDERED(21),
    PAYED(22),
    ACCEPT_ORDER(23),
    DELIVERYED(24),
    ENTERED(25),
    DONE(26),
    CANCEL(29);
    public int value;
    ORDERSTATUS(int value) {
        this.value = value;
    }
}
