/*
 * Holds one seller's profile as plain strings plus a filled-in flag, and moves it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the eleven
 * fields in the same order. CREATOR is what the platform calls to rebuild an instance from a
 * Parcel.
 */
package dev.elmerix.ixiaocun.base.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Seller profile: GET_SELLER_INFO's result, the form of EDIT_SELLER_INFO (every field is sent),
 * and the initiator of an activity (ActivityDetail.user).
 */
public class UserInfo2 implements Parcelable {
    /**
     * Like userid, nickname, avatar, phone and address, this field has no setter in this class, so
     * outside the Parcel constructor it keeps whatever the object was given when it was built.
     */
    private String auid;
    private String userid;
    private String nickname;
    private String avatar;
    private String photo;
    private String phone;
    private String realname;
    private String intro;
    private String alipay;
    private String address;
    /** false until the seller has filled in the seller profile. */
    private boolean state;

    public UserInfo2() {
    }

    public String getAuid() {
        return auid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getAddress() {
        return address;
    }

    public boolean isState() {
        return state;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire order. The Parcel constructor reads the values back by position,
        // so adding or moving a field means changing both places alike.
        dest.writeString(auid);
        dest.writeString(userid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(photo);
        dest.writeString(phone);
        dest.writeString(realname);
        dest.writeString(intro);
        dest.writeString(alipay);
        dest.writeString(address);
        // state goes as one byte, 1 for true and 0 for false; the constructor treats any non-zero
        // byte as true.
        dest.writeByte(state ? (byte) 1 : (byte) 0);
    }

    protected UserInfo2(Parcel in) {
        auid = in.readString();
        userid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        photo = in.readString();
        phone = in.readString();
        realname = in.readString();
        intro = in.readString();
        alipay = in.readString();
        address = in.readString();
        state = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract; newArray lets the platform size arrays of this type
     * when unparcelling them.
     */
    public static final Creator<UserInfo2> CREATOR = new Creator<UserInfo2>() {
        @Override
        public UserInfo2 createFromParcel(Parcel source) {
            return new UserInfo2(source);
        }

        @Override
        public UserInfo2[] newArray(int size) {
            return new UserInfo2[size];
        }
    };
}
