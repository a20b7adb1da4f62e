/*
 * Parcelable value object for one delivery address, passed between screens as an intent extra.
 * writeToParcel writes the fields in a fixed order, and the protected Parcel constructor reads
 * them back in that same order; the three flags take one byte each. CREATOR is what Android calls
 * to rebuild an instance from a Parcel. Only the six area fields have setters; the code, contact,
 * detail and the flags have getters only.
 */
package dev.elmerix.ixiaocun.moudle.me.address.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址: contact, area (province, city, county, community with their codes) and detail.
 * defaulted marks the default address, samecity an address in the store's city, selected the
 * address chosen for the order being edited.
 */
public class AddressBean implements Parcelable {
    /**
     * Identifies the stored address; EditAddressActivity sends it as "addresscode" when updating
     * or deleting.
     */
    private String code;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String countycode;
    private String community;
    /**
     * An empty or null communitycode means no area has been chosen yet; EditAddressActivity
     * refuses to save in that state and shows a blank area.
     */
    private String communitycode;
    private String detail;
    private boolean defaulted;
    private boolean samecity;
    private boolean selected;

    /**
     * All fields start as null or false; EditAddressActivity uses this for a new address.
     */
    public AddressBean() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountycode() {
        return countycode;
    }

    public void setCountycode(String countycode) {
        this.countycode = countycode;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunitycode() {
        return communitycode;
    }

    public void setCommunitycode(String communitycode) {
        this.communitycode = communitycode;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public boolean isSamecity() {
        return samecity;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in AddressBean(Parcel); a field added or moved on
     * one side only shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.countycode);
        dest.writeString(this.community);
        dest.writeString(this.communitycode);
        dest.writeString(this.detail);
        // Each flag becomes one byte, 1 for true and 0 for false; the reader takes any non-zero
        // byte as true.
        dest.writeByte(this.defaulted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.samecity ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected AddressBean(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.countycode = in.readString();
        this.community = in.readString();
        this.communitycode = in.readString();
        this.detail = in.readString();
        this.defaulted = in.readByte() != 0;
        this.samecity = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild an address from an extra; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
