package dev.elmerix.ixiaocun.moudle.order.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order's "subtotal" object. No screen reads a member of it; it only travels with the order.
 */
public class SubTotal implements Parcelable {

    public SubTotal() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected SubTotal(Parcel in) {
    }

    public static final Creator<SubTotal> CREATOR = new Creator<SubTotal>() {
        @Override
        public SubTotal createFromParcel(Parcel source) {
            return new SubTotal(source);
        }

        @Override
        public SubTotal[] newArray(int size) {
            return new SubTotal[size];
        }
    };
}
