/*
 * Parcelable holder for a store's code, name, address and phone, with a getter and a setter for
 * each. writeToParcel and the protected Parcel constructor handle the four strings in the same
 * order, and CREATOR rebuilds instances from a Parcel. toString lists all four fields, with each
 * value in single quotes.
 */
package dev.elmerix.ixiaocun.moudle.me.store;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店 (the user's store): code, name, address and phone.
 */
public class BaseStore implements Parcelable {
    private String code;
    private String name;
    private String address;
    private String phone;

    public BaseStore() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order code, name, address, phone must match the reads in BaseStore(Parcel), or the
     * values come back in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.phone);
    }

    protected BaseStore(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
    }

    public static final Parcelable.Creator<BaseStore> CREATOR = new Parcelable.Creator<BaseStore>() {
        @Override
        public BaseStore createFromParcel(Parcel source) {
            return new BaseStore(source);
        }

        @Override
        public BaseStore[] newArray(int size) {
            return new BaseStore[size];
        }
    };

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, e.g. code='null'.
        return "BaseStore{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
