/*
 * Carries one packet across Android parcels: writeToParcel writes code, name and the product list,
 * and the constructor taking a Parcel reads them back in that order. CREATOR lets a Parcel or a
 * typed list rebuild the packet from the same data.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A packet of a package cart line: its code, name and the products chosen in it.
 */
public class ProductPactetBean implements Parcelable {
    private String code;
    private String name;
    private ArrayList<ProductPacketItemBean> productitem;

    public String getName() {
        return name;
    }

    public ArrayList<ProductPacketItemBean> getProductitem() {
        return productitem;
    }

    public ProductPactetBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reading constructor: code, name, then the typed list.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeTypedList(this.productitem);
    }

    protected ProductPactetBean(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        // Pairs with writeTypedList above, using each item's CREATOR; a null list written there
        // reads back as null.
        this.productitem = in.createTypedArrayList(ProductPacketItemBean.CREATOR);
    }

    public static final Parcelable.Creator<ProductPactetBean> CREATOR = new Parcelable.Creator<ProductPactetBean>() {
        @Override
        public ProductPactetBean createFromParcel(Parcel source) {
            return new ProductPactetBean(source);
        }

        @Override
        public ProductPactetBean[] newArray(int size) {
            return new ProductPactetBean[size];
        }
    };
}
