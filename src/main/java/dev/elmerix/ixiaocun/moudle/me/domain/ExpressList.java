/*
 * Data holder for one parcel record with pick-up details. Every field is exposed through a getter
 * only. The address is not a plain string but a nested Address object wrapping one string, so
 * callers read getAddr().getAddress().
 */
package dev.elmerix.ixiaocun.moudle.me.domain;

/**
 * 待领取/已领取的快递: pick-up code, receiver, courier, tracking number, address and the
 * booking-in and pick-up times (yyyyMMddHHmmss).
 */
public class ExpressList {
    private String fetchCode;
    private String receiverName;
    private String receiverPhone;
    private String courierName;
    private String trackNo;
    private String bookinTime;
    private String receiveTime;
    private Address addr;

    public String getFetchCode() {
        return fetchCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getCourierName() {
        return courierName;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public String getBookinTime() {
        return bookinTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public Address getAddr() {
        return addr;
    }

    /**
     * Wraps the single address string of addr; getAddr() returns null when the record has none.
     */
    public static class Address {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
