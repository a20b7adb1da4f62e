/*
 * Holds delivery fee data: a list of per-order entries, each with a hint text, an order code and
 * an int fee, plus total and discounted total amounts. It is a plain bean with no parsing or
 * Parcel code, so unlike the other order classes it cannot be written to a Parcel.
 */
package dev.elmerix.ixiaocun.moudle.order.domain;

import java.util.List;

public class DeliveryFree {

    private List<Deliveryfree> delivery;
    private int deliverymode;
    private int discountedtotalamount;
    private int totalamount;

    public int getDiscountedtotalamount() {
        return discountedtotalamount;
    }

    public void setDiscountedtotalamount(int discountedtotalamount) {
        this.discountedtotalamount = discountedtotalamount;
    }

    public List<Deliveryfree> getDelivery() {
        return delivery;
    }

    public void setDelivery(List<Deliveryfree> delivery) {
        this.delivery = delivery;
    }

    public int getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(int totalamount) {
        this.totalamount = totalamount;
    }

    /**
     * Deliveryfree is a non-static inner class, so each instance is tied to an enclosing
     * DeliveryFree and keeps a reference to it. Code that creates entries directly must write
     * outer.new Deliveryfree().
     */
    public class Deliveryfree{

        private String deliveryhint;
        private String ordercode;
        private int deliveryfee;

        public String getDeliveryhint() {
            return deliveryhint;
        }

        public void setDeliveryhint(String deliveryhint) {
            this.deliveryhint = deliveryhint;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public int getDeliveryfee() {
            return deliveryfee;
        }

        public void setDeliveryfee(int deliveryfee) {
            this.deliveryfee = deliveryfee;
        }
    }

}
