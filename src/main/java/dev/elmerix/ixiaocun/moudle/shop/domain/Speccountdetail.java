/*
 * Carries a count and a sequence number for one spec code of one product, and passes them between
 * Android components as a Parcelable.
 */
package dev.elmerix.ixiaocun.moudle.shop.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Speccountdetail implements Parcelable {
    private String productcode;
    private String speccode;
    private int speccount;
    private int sequence;

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getSpeccode() {
        return speccode;
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    public int getSpeccount() {
        return speccount;
    }

    public void setSpeccount(int speccount) {
        this.speccount = speccount;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two strings and then the two ints; the Parcel constructor reads them back in this
     * same order, so any change here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productcode);
        dest.writeString(this.speccode);
        dest.writeInt(this.speccount);
        dest.writeInt(this.sequence);
    }

    public Speccountdetail() {
    }

    /**
     * Strings written as null read back as null; both ints read back exactly.
     */
    protected Speccountdetail(Parcel in) {
        this.productcode = in.readString();
        this.speccode = in.readString();
        this.speccount = in.readInt();
        this.sequence = in.readInt();
    }

    /**
     * Android looks up this field by name to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Speccountdetail> CREATOR = new Creator<Speccountdetail>() {
        @Override
        public Speccountdetail createFromParcel(Parcel source) {
            return new Speccountdetail(source);
        }

        @Override
        public Speccountdetail[] newArray(int size) {
            return new Speccountdetail[size];
        }
    };
}
