package dev.elmerix.ixiaocun.moudle.trible.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "flow" object an activity carries along (ActivityDetail parcels it); the app reads none of
 * its fields.
 */
public class Flow implements Parcelable {

    public Flow() {
    }

    protected Flow(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Flow> CREATOR = new Parcelable.Creator<Flow>() {
        @Override
        public Flow createFromParcel(Parcel source) {
            return new Flow(source);
        }

        @Override
        public Flow[] newArray(int size) {
            return new Flow[size];
        }
    };
}
