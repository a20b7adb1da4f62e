/*
 * Carries the code string and format int for a banner's target, and is nested inside BannerEntity,
 * which writes and reads it through a Parcel. Only the Parcel constructor assigns these fields, so
 * an instance built with the no-arg constructor keeps code null and format 0.
 */
package dev.elmerix.ixiaocun.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerContentEntity implements Parcelable{
    private String code;
    private int format;

    public String getCode() {
        return code;
    }

    public int getFormat() {
        return format;
    }

    public BannerContentEntity(){}

    @Override
    public String toString() {
        return "BannerContentEntity{" +
                "code=" + code +
                ", format=" + format +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeInt(this.format);
    }

    /**
     * Reads code and then format, the same order writeToParcel writes them; swapping either side
     * would misread the string and the int.
     */
    protected BannerContentEntity(Parcel in) {
        this.code = in.readString();
        this.format = in.readInt();
    }

    public static final Parcelable.Creator<BannerContentEntity> CREATOR = new Parcelable.Creator<BannerContentEntity>() {
        @Override
        public BannerContentEntity createFromParcel(Parcel source) {
            return new BannerContentEntity(source);
        }

        @Override
        public BannerContentEntity[] newArray(int size) {
            return new BannerContentEntity[size];
        }
    };
}
