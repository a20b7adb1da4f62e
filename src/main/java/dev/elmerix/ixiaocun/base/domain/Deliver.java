/*
 * Carries the delivery choice for an order: a mode code with its display name, an address, a start
 * time string, a contact nickname and phone, and a same-city flag. Fields are set one by one
 * through setters after the no-arg constructor, and the object can then be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel stores no field names and reads values back by position.
 */
package dev.elmerix.ixiaocun.base.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配送参数
 */
public class Deliver implements Parcelable {
    /**
     * The three constants are candidate values for modecode; nothing in this class checks that
     * modecode actually holds one of them.
     */
    public static final String TODOOR = "todoor"; // 送货上门
    public static final String USERSELF = "userself"; //上门自取
    public static final String NODELIVERY = "nodelivery"; //不需要配送

    private String modecode;
    private String modename;
    private String address;
    private String starttime;
    private String nickname;
    private String phone;
    private boolean samecity;

    public Deliver(){
    }

    public boolean isSamecity() {
        return samecity;
    }

    public void setSamecity(boolean samecity) {
        this.samecity = samecity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getModecode() {
        return modecode;
    }

    public void setModecode(String modecode) {
        this.modecode = modecode;
    }

    public String getModename() {
        return modename;
    }

    public void setModename(String modename) {
        this.modename = modename;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.modecode);
        dest.writeString(this.modename);
        dest.writeString(this.address);
        dest.writeString(this.starttime);
        dest.writeString(this.nickname);
        dest.writeString(this.phone);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.samecity ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the six strings and then the flag in exactly the write order, so a new field has to be
     * added at the same position in both methods.
     */
    protected Deliver(Parcel in) {
        this.modecode = in.readString();
        this.modename = in.readString();
        this.address = in.readString();
        this.starttime = in.readString();
        this.nickname = in.readString();
        this.phone = in.readString();
        this.samecity = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Deliver> CREATOR = new Parcelable.Creator<Deliver>() {
        @Override
        public Deliver createFromParcel(Parcel source) {
            return new Deliver(source);
        }

        @Override
        public Deliver[] newArray(int size) {
            return new Deliver[size];
        }
    };
}
