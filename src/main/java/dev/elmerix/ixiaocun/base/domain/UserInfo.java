/*
 * Holds a user's profile: ids, names, two avatar URL fields, member level, gender, phone, address
 * count, a store and a default address. Both avatar getters resolve one picture by preferring
 * avatar_url and falling back to avatarurl, while the two setters write their fields separately.
 * As a Parcelable it writes ten values in a fixed order that the Parcel constructor reads back in
 * the same order; the store goes through writeParcelable, and the default address, which is
 * Serializable rather than Parcelable, goes through writeValue.
 */
package dev.elmerix.ixiaocun.base.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import dev.elmerix.ixiaocun.entity.DefaultAddressEntity;
import dev.elmerix.ixiaocun.moudle.me.store.BaseStore;

public class UserInfo implements Parcelable {
    /**
     * avatar_url and avatarurl are two separate sources for one picture; because both getters
     * return the same resolved value, neither getter shows which field was actually set.
     */
    private String avatar_url; // (授权)url头像
    private String auid;        //uid
    private String nickname;    //昵称
    private String avatarurl;   //avatar_url头像
    private int memberlevel;    //会员等级
    private String gender;
    private String phone;
    private int addressnum;    //收货地址个数
    private BaseStore store;
    private DefaultAddressEntity defaultaddress;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so with avatar_url "" and avatarurl
     * "b.png" this returns "b.png"; it returns null when avatar_url is empty and avatarurl is
     * null.
     */
    public String getAvatar_url() {
        // 判断返回哪一个头像路径
        return !TextUtils.isEmpty(avatar_url)? avatar_url : avatarurl;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getMemberlevel() {
        return memberlevel;
    }

    public void setMemberlevel(int memberlevel) {
        this.memberlevel = memberlevel;
    }

    public int getAddressnum() {
        return addressnum;
    }

    public void setAddressnum(int addressnum) {
        this.addressnum = addressnum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the same value as getAvatar_url rather than the raw avatarurl field, so a value
     * given to setAvatarurl comes back here only while avatar_url is empty.
     */
    public String getAvatarurl() {
        // 判断返回哪一个头像路径
        return !TextUtils.isEmpty(avatar_url)? avatar_url : avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public BaseStore getStore() {
        return store;
    }

    public void setStore(BaseStore store) {
        this.store = store;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar_url);
        dest.writeString(this.auid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatarurl);
        dest.writeInt(this.memberlevel);
        dest.writeString(this.gender);
        dest.writeString(this.phone);
        dest.writeInt(this.addressnum);
        // writeParcelable records the store's class name before its contents so the reader can
        // rebuild it with the BaseStore class loader; a null store is written as null and read
        // back as null.
        dest.writeParcelable(this.store, flags);
        // writeValue tags the value with its type; DefaultAddressEntity is Serializable, so it is
        // stored through Java serialization, and a null address round-trips as null.
        dest.writeValue(this.defaultaddress);
    }

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        this.avatar_url = in.readString();
        this.auid = in.readString();
        this.nickname = in.readString();
        this.avatarurl = in.readString();
        this.memberlevel = in.readInt();
        this.gender = in.readString();
        this.phone = in.readString();
        this.addressnum = in.readInt();
        this.store = in.readParcelable(BaseStore.class.getClassLoader());
        // readValue returns Object, hence the cast; the class loader lets it resolve
        // DefaultAddressEntity while deserializing.
        this.defaultaddress = (DefaultAddressEntity) in.readValue(DefaultAddressEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public DefaultAddressEntity getDefaultaddress() {
        return defaultaddress;
    }

    public void setDefaultaddress(DefaultAddressEntity defaultaddress) {
        this.defaultaddress = defaultaddress;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "avatar_url='" + avatar_url + '\'' +
                ", auid='" + auid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatarurl='" + avatarurl + '\'' +
                ", memberlevel=" + memberlevel +
                ", gender='" + gender + '\'' +
                ", phone='" + phone + '\'' +
                ", addressnum=" + addressnum +
                ", store=" + store +
                ", defaultaddress=" + defaultaddress +
                '}';
    }
}
