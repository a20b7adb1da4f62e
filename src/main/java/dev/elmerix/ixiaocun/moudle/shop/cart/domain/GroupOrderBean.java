/*
 * Wraps a list of product order beans so the list can travel in a Parcel; the list is the only
 * state, written with writeTypedList and rebuilt in CREATOR through setProduct.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupOrderBean implements Parcelable {
    private ArrayList<ProductOrderBean> productitem;

    public ArrayList<ProductOrderBean> getProduct() {
        return productitem;
    }

    public void setProduct(ArrayList<ProductOrderBean> items) {
        this.productitem = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(productitem);
    }

    /**
     * No constructor is declared, so CREATOR uses the default one and then sets the list; a null
     * list written out comes back null.
     */
    public static final Creator<GroupOrderBean> CREATOR = new Creator<GroupOrderBean>() {
        @Override
        public GroupOrderBean createFromParcel(Parcel in) {
            GroupOrderBean group = new GroupOrderBean();
            group.setProduct(in.createTypedArrayList(ProductOrderBean.CREATOR));
            return group;
        }

        @Override
        public GroupOrderBean[] newArray(int size) {
            return new GroupOrderBean[size];
        }
    };
}
