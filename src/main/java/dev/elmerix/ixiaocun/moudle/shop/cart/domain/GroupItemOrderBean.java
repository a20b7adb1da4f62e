/*
 * Models one entry in a store's cart, carrying display data, stock, state, quantity and its
 * product items. kind decides whether the cart adapter shows the entry whole or splits it into its
 * product items. Three flags track selection for checkout, selection for deletion and whether
 * checking is allowed. The entry travels between components as a Parcelable. writeToParcel and the
 * Parcel constructor must list fields in the same order and types, or every field after a mismatch
 * is read wrongly.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupItemOrderBean implements Parcelable {
    private ArrayList<ProductPactetBean> packet;
    private ArrayList<ProductOrderBean> productitem;

    private String productcode;//商品编码
    private String productname;//商品名称

    private String speccode;//规格编码

    private String specname;//规格名称
    private String picurl;//图片地址

    private String unitname;//单位名称
    private String addtime;//添加时间
    private int timeprice;//原价

    private int price;//折扣价
    private int stock;//库存
    private int state;//商品状态
    private int number;//数量

    /**
     * Checkout and deletion selections are kept apart so neither disturbs the other; the cart
     * adapter shows the one that matches edit mode.
     */
    private boolean isChoosed;//是否选中
    private boolean isDeleteChoosed;//删除时是否选中
    private boolean isEnableCheck;//是否可以选中
    private boolean hasChange;//商品是否有修改

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    private int sequence;//序号

    public String getSpeccode() {
        return speccode;
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getTimeprice() {
        return timeprice;
    }

    public void setTimeprice(int timeprice) {
        this.timeprice = timeprice;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isDeleteChoosed() {
        return isDeleteChoosed;
    }

    public void setDeleteChoosed(boolean deleteChoosed) {
        isDeleteChoosed = deleteChoosed;
    }

    public boolean isEnableCheck() {
        return isEnableCheck;
    }

    public void setEnableCheck(boolean enableCheck) {
        isEnableCheck = enableCheck;
    }

    public boolean isHasChange() {
        return hasChange;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    /**
     * Static accessor for the same CREATOR instance declared below.
     */
    public static Creator<GroupItemOrderBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * When kind equals PRODUCTKIND.GOODS_PACKAGE.value, the cart adapter lists this bean as one
     * entry; any other value lists one entry per product item.
     */
    private int kind;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public ArrayList<ProductPactetBean> getPacket() {
        return packet;
    }

    public void setPacket(ArrayList<ProductPactetBean> packet) {
        this.packet = packet;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public ArrayList<ProductOrderBean> getProductitem() {
        return productitem;
    }

    public void setProductitem(ArrayList<ProductOrderBean> productitem) {
        this.productitem = productitem;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    /**
     * Leaves the lists null and the numbers zero. getChildList reads productitem's size for
     * non-package kinds, so productitem must be set before this bean reaches the adapter.
     */
    public GroupItemOrderBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so null lists survive the round trip.
        dest.writeTypedList(this.packet);
        dest.writeTypedList(this.productitem);
        dest.writeString(this.productcode);
        dest.writeString(this.productname);
        dest.writeString(this.speccode);
        dest.writeString(this.specname);
        dest.writeString(this.picurl);
        dest.writeString(this.unitname);
        dest.writeString(this.addtime);
        dest.writeInt(this.timeprice);
        dest.writeInt(this.price);
        dest.writeInt(this.stock);
        dest.writeInt(this.state);
        dest.writeInt(this.number);
        // Each boolean goes out as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isChoosed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDeleteChoosed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnableCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasChange ? (byte) 1 : (byte) 0);
        // kind and sequence are written last, so the constructor must read them last too.
        dest.writeInt(this.kind);
        dest.writeInt(this.sequence);
    }

    protected GroupItemOrderBean(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. ProductPactetBean and ProductOrderBean
        // must each read back exactly what they write.
        this.packet = in.createTypedArrayList(ProductPactetBean.CREATOR);
        this.productitem = in.createTypedArrayList(ProductOrderBean.CREATOR);
        this.productcode = in.readString();
        this.productname = in.readString();
        this.speccode = in.readString();
        this.specname = in.readString();
        this.picurl = in.readString();
        this.unitname = in.readString();
        this.addtime = in.readString();
        this.timeprice = in.readInt();
        this.price = in.readInt();
        this.stock = in.readInt();
        this.state = in.readInt();
        this.number = in.readInt();
        this.isChoosed = in.readByte() != 0;
        this.isDeleteChoosed = in.readByte() != 0;
        this.isEnableCheck = in.readByte() != 0;
        this.hasChange = in.readByte() != 0;
        this.kind = in.readInt();
        this.sequence = in.readInt();
    }

    /**
     * The Parcel framework finds CREATOR by this field name; newArray sizes the arrays used for
     * typed-array reads.
     */
    public static final Parcelable.Creator<GroupItemOrderBean> CREATOR = new Parcelable.Creator<GroupItemOrderBean>() {
        @Override
        public GroupItemOrderBean createFromParcel(Parcel source) {
            return new GroupItemOrderBean(source);
        }

        @Override
        public GroupItemOrderBean[] newArray(int size) {
            return new GroupItemOrderBean[size];
        }
    };
}
