package dev.elmerix.ixiaocun.moudle.order.domain.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common base of an order's product lines and packets. It holds no fields of its own, so it writes
 * nothing to a parcel and its subclasses' layouts stay as they write them.
 */
public abstract class BaseProductEntry implements Parcelable {

    public BaseProductEntry() {
    }

    protected BaseProductEntry(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
