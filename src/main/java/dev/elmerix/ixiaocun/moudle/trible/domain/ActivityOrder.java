/*
 * Mutable record of one activity join order: number, quantity, total, activity, delivery, buyer
 * and state. Only orderno, ordernumber and ordersum have setters; the other fields stay null
 * unless filled from outside, such as by reflection.
 */
package dev.elmerix.ixiaocun.moudle.trible.domain;

import dev.elmerix.ixiaocun.base.domain.Deliver;
import dev.elmerix.ixiaocun.base.domain.UserInfo2;

/**
 * An order for an activity (a join): amounts in fen, times yyyyMMddHHmmss, state in
 * orderstatecode (ActivityOrderStatus).
 */
public class ActivityOrder {

    private String orderno;
    private int ordernumber;
    /**
     * A total of 1999 fen reads "19.99" through CommonUtils.intToDouble; as an int it cannot go
     * above 2147483647 fen.
     */
    private int ordersum;
    private String activityname;
    private String activitycode;
    private Deliver deliver;
    private UserInfo2 buyer;
    /**
     * Holds text such as "tobeconfirm", matching ActivityOrderStatus.getType, so compare it with
     * equals.
     */
    private String orderstatecode;
    private String orderstatedesc;
    private String flowtime;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(int ordernumber) {
        this.ordernumber = ordernumber;
    }

    public int getOrdersum() {
        return ordersum;
    }

    public void setOrdersum(int ordersum) {
        this.ordersum = ordersum;
    }

    public String getActivityname() {
        return activityname;
    }

    public String getActivitycode() {
        return activitycode;
    }

    public Deliver getDeliver() {
        return deliver;
    }

    public UserInfo2 getBuyer() {
        return buyer;
    }

    public String getOrderstatecode() {
        return orderstatecode;
    }

    public String getOrderstatedesc() {
        return orderstatedesc;
    }

    public String getFlowtime() {
        return flowtime;
    }
}
