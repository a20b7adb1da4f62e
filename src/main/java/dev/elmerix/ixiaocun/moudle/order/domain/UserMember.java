package dev.elmerix.ixiaocun.moudle.order.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The buyer's member level on an order (JSON key "member"): level above 0 is a member, who gets
 * the discount, shown as discount + "折" (e.g. "9.5").
 */
public class UserMember implements Parcelable {

    private int level;
    private String discount;

    public int getLevel() {
        return level;
    }

    public String getDiscount() {
        return discount;
    }

    public UserMember() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeString(this.discount);
    }

    protected UserMember(Parcel in) {
        this.level = in.readInt();
        this.discount = in.readString();
    }

    public static final Creator<UserMember> CREATOR = new Creator<UserMember>() {
        @Override
        public UserMember createFromParcel(Parcel source) {
            return new UserMember(source);
        }

        @Override
        public UserMember[] newArray(int size) {
            return new UserMember[size];
        }
    };
}
