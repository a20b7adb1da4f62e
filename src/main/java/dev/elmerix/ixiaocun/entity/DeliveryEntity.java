/*
 * Describes one delivery option: a fee rule type, a fee, a description, a mode, and a flag for
 * door delivery or self pickup. It only stores these values; nothing here applies the type rule to
 * the fee. The five values cross component boundaries as a Parcelable, written in declaration
 * order and read back in the same order.
 */
package dev.elmerix.ixiaocun.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * deliveryflag 1 -送货上门
 * 2 -上门自提
 */
public class DeliveryEntity implements Parcelable {
    private int type;      // 如果是1，fee表示购物满amount时的配送费，如果是其他值，则忽略amount
    /**
     * For example, a fee of 800 means 8.00 yuan, so divide it by 100 before display.
     */
    private int fee;       // 配送费用，单位：分
    private String desc;    // 配送方式说明
    private int deliverymode;   //1.同城送货 2.邮局快递
    private int deliveryflag; // 具体配送方式，1 -送货上门， 2 -上门自提

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDeliverymode() {
        return deliverymode;
    }

    public void setDeliverymode(int deliverymode) {
        this.deliverymode = deliverymode;
    }

    public int getDeliveryflag() {
        return deliveryflag;
    }

    public void setDeliveryflag(int deliveryflag) {
        this.deliveryflag = deliveryflag;
    }

    public DeliveryEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type, fee, desc, deliverymode and deliveryflag; the Parcel constructor must read the
     * same sequence, since the ints and the string are read back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.fee);
        dest.writeString(this.desc);
        dest.writeInt(this.deliverymode);
        dest.writeInt(this.deliveryflag);
    }

    protected DeliveryEntity(Parcel in) {
        this.type = in.readInt();
        this.fee = in.readInt();
        this.desc = in.readString();
        this.deliverymode = in.readInt();
        this.deliveryflag = in.readInt();
    }

    public static final Parcelable.Creator<DeliveryEntity> CREATOR = new Parcelable.Creator<DeliveryEntity>() {
        @Override
        public DeliveryEntity createFromParcel(Parcel source) {
            return new DeliveryEntity(source);
        }

        @Override
        public DeliveryEntity[] newArray(int size) {
            return new DeliveryEntity[size];
        }
    };

    /**
     * Prints the raw fee in fen, not a formatted price.
     */
    @Override
    public String toString() {
        return "DeliveryEntity{" +
                "type=" + type +
                ", fee=" + fee +
                ", desc='" + desc + '\'' +
                ", deliverymode=" + deliverymode +
                ", deliveryflag=" + deliveryflag +
                '}';
    }
}
