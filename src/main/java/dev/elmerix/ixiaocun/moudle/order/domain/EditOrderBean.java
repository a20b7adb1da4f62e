/*
 * Carries the editable parts of one order: its code, a remark, and a delivery day with two
 * delivery time strings. All are kept as raw strings with no format checks. writeToParcel and the
 * Parcel constructor move the five fields through an Android Parcel in one fixed order, and
 * CREATOR is the entry Android uses to rebuild the object.
 */
package dev.elmerix.ixiaocun.moudle.order.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class EditOrderBean implements Parcelable {

    private String ordercode;
    private String remark;
    private String deliveryday;
    private String deliverytimes;
    private String deliverytimee;

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeliveryday() {
        return deliveryday;
    }

    public void setDeliveryday(String deliveryday) {
        this.deliveryday = deliveryday;
    }

    public String getDeliverytimes() {
        return deliverytimes;
    }

    public void setDeliverytimes(String deliverytimes) {
        this.deliverytimes = deliverytimes;
    }

    public String getDeliverytimee() {
        return deliverytimee;
    }

    public void setDeliverytimee(String deliverytimee) {
        this.deliverytimee = deliverytimee;
    }

    @Override public int describeContents() {return 0;}

    /**
     * The five strings are written in declaration order, and the protected constructor reads them
     * back in the same order. Because every field is a String, a swapped line would not fail; it
     * would silently put, for example, the remark into ordercode. Null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ordercode);
        dest.writeString(this.remark);
        dest.writeString(this.deliveryday);
        dest.writeString(this.deliverytimes);
        dest.writeString(this.deliverytimee);
    }

    public EditOrderBean() {
    }

    /**
     * The read order must stay identical to writeToParcel above.
     */
    protected EditOrderBean(Parcel in) {
        this.ordercode = in.readString();
        this.remark = in.readString();
        this.deliveryday = in.readString();
        this.deliverytimes = in.readString();
        this.deliverytimee = in.readString();
    }

    public static final Creator<EditOrderBean> CREATOR = new Creator<EditOrderBean>() {
        @Override
        public EditOrderBean createFromParcel(Parcel source) {return new EditOrderBean(source);}

        @Override
        public EditOrderBean[] newArray(int size) {return new EditOrderBean[size];}
    };
}
