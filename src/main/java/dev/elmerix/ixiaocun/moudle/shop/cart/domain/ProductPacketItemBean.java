package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

import android.os.Parcel;
import android.os.Parcelable;

import dev.elmerix.ixiaocun.moudle.order.domain.item.BaseProductitem;

/**
 * One product of a packet in a package cart line: the fields of BaseProductitem (productcode,
 * productname, speccode, specname, number), rebuilt as this type from a parcel.
 */
public class ProductPacketItemBean extends BaseProductitem implements Parcelable {

    public ProductPacketItemBean() {
    }

    protected ProductPacketItemBean(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ProductPacketItemBean> CREATOR = new Parcelable.Creator<ProductPacketItemBean>() {
        @Override
        public ProductPacketItemBean createFromParcel(Parcel source) {
            return new ProductPacketItemBean(source);
        }

        @Override
        public ProductPacketItemBean[] newArray(int size) {
            return new ProductPacketItemBean[size];
        }
    };
}
