/*
 * Read-only holder for one activity message's detail: order state, activity, order number, reason,
 * phone and address. Nothing here assigns a field, so each getter returns null unless the fields
 * are filled from outside, such as by reflection.
 */
package dev.elmerix.ixiaocun.moudle.trible.domain;

/**
 * Content of one activity message (GET_MSG_DETAIL): the order's state, the activity and where to
 * turn to.
 */
public class ActivityMsgDetail {

    /**
     * statename and statecode are separate strings, and nothing here keeps them consistent with
     * each other.
     */
    private String statename;
    private String statecode;
    private String activityname;
    private String activitycode;
    private String orderno;
    private String reason;
    private String phone;
    private String address;

    public String getStatename() {
        return statename;
    }

    public String getStatecode() {
        return statecode;
    }

    public String getActivityname() {
        return activityname;
    }

    public String getActivitycode() {
        return activitycode;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getReason() {
        return reason;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
