/*
 * Carries one product record as a mutable bean that can be passed between Android components as a
 * Parcelable. The record holds codes, names and image links, stock and sales counts, price bounds,
 * spec and discount fields, a nested ProductSKU and two typed item lists. Getters and setters read
 * and write the fields directly, with no checks. writeToParcel flattens every field, and CREATOR
 * rebuilds an instance through the protected constructor, which reads the fields back in the same
 * sequence.
 */
package dev.elmerix.ixiaocun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductPacketEntity;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.domain.ProductSKU;

import java.util.List;

/**
 * Most fields are protected, so subclasses can fill them directly. The private ones
 * (lowestmarketprice, discountlabel, discountflag and closeDay) are reachable only through this
 * class's methods.
 */
public class ProductEntity implements Parcelable{

    protected String productcode;
    protected String productname;
    protected String imgurl;
    protected int stock;
    protected int sales;

    /**
     * The sale and plain price bounds are doubles, while price below is a String. Nothing in this
     * class converts between them or checks that a lowest value is not above its highest.
     */
    protected double lowestsaleprice;
    protected double highestsaleprice;
    protected double lowestprice;
    protected double highestprice;
    private double lowestmarketprice;//市场价

    protected String price;
    protected String shareurl;

    /**
     * This field may be null. writeParcelable accepts null and the parcel constructor reads null
     * back, so callers of getProductSKU must allow for it.
     */
    protected ProductSKU mProductSKU;
    protected int kind;
    protected String desc;
    protected boolean header;//分组
    protected String parentGroup;//分组
    protected int speccount;
    /**
     * Setters store the caller's list itself, while unparceling builds fresh ArrayLists, so an
     * instance read from a Parcel shares no list with the one that was written.
     */
    protected List<ProductitemEntity> productitem;
    protected List<ProductPacketEntity> packet;

    protected int sequence;
    protected int number;
    protected String speccode;
    protected String specname;
    protected String picurl;
    protected String unitname;
    protected int timeprice;
    protected int state;
    protected String addtime;
    protected int cartspeccount;

    private String discountlabel;//折扣label

    private int discountflag;
    private String closeDay;

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public double getLowestprice() {
        return lowestprice;
    }

    public void setLowestprice(double lowestprice) {
        this.lowestprice = lowestprice;
    }

    public double getHighestprice() {
        return highestprice;
    }

    public void setHighestprice(double highestprice) {
        this.highestprice = highestprice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * Returns the same field as getmProductSKU. Both hand back the live reference, so changes made
     * to that SKU object are seen through this entity.
     */
    public ProductSKU getProductSKU() {
        return mProductSKU;
    }

    public void setProductSKU(ProductSKU productSKU) {
        mProductSKU = productSKU;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(String parentGroup) {
        this.parentGroup = parentGroup;
    }

    public int getSpeccount() {
        return speccount;
    }

    public void setSpeccount(int speccount) {
        this.speccount = speccount;
    }

    /**
     * Returns the stored list, not a copy, so a caller that adds or removes items changes this
     * entity's data.
     */
    public List<ProductitemEntity> getProductitem() {
        return productitem;
    }

    public void setProductitem(List<ProductitemEntity> productitem) {
        this.productitem = productitem;
    }

    public List<ProductPacketEntity> getPacket() {
        return packet;
    }

    public void setPacket(List<ProductPacketEntity> packet) {
        this.packet = packet;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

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

    public int getTimeprice() {
        return timeprice;
    }

    public void setTimeprice(int timeprice) {
        this.timeprice = timeprice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getCartspeccount() {
        return cartspeccount;
    }

    public void setCartspeccount(int cartspeccount) {
        this.cartspeccount = cartspeccount;
    }

    public String getDiscountlabel() {
        return discountlabel;
    }

    public void setDiscountlabel(String discountlabel) {
        this.discountlabel = discountlabel;
    }

    public int getDiscountflag() {
        return discountflag;
    }

    public void setDiscountflag(int discountflag) {
        this.discountflag = discountflag;
    }

    public String getCloseDay() {
        return closeDay;
    }

    public void setCloseDay(String closeDay) {
        this.closeDay = closeDay;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one is
     * needed for plain construction. A bare instance has zero numbers, header false, and null
     * strings, SKU and lists.
     */
    public ProductEntity() {
    }

    /**
     * lowestsaleprice, highestsaleprice and lowestmarketprice have getters but no setters. Within
     * this class, only the parcel constructor assigns them.
     */
    public double getLowestsaleprice() {
        return lowestsaleprice;
    }

    public double getHighestsaleprice() {
        return highestsaleprice;
    }

    /**
     * Duplicate accessor for mProductSKU; it returns exactly what getProductSKU returns.
     */
    public ProductSKU getmProductSKU() {
        return mProductSKU;
    }

    /**
     * Renders every field. The nested SKU and the lists are rendered through their own toString,
     * String fields are wrapped in single quotes, and null references appear as the text null.
     */
    @Override
    public String toString() {
        return "ProductEntity{" +
                "productcode='" + productcode + '\'' +
                ", productname='" + productname + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", stock=" + stock +
                ", sales=" + sales +
                ", lowestsaleprice=" + lowestsaleprice +
                ", highestsaleprice=" + highestsaleprice +
                ", lowestprice=" + lowestprice +
                ", highestprice=" + highestprice +
                ", lowestmarketprice=" + lowestmarketprice +
                ", price='" + price + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", mProductSKU=" + mProductSKU +
                ", kind=" + kind +
                ", desc='" + desc + '\'' +
                ", header=" + header +
                ", parentGroup='" + parentGroup + '\'' +
                ", speccount=" + speccount +
                ", productitem=" + productitem +
                ", packet=" + packet +
                ", sequence=" + sequence +
                ", number=" + number +
                ", speccode='" + speccode + '\'' +
                ", specname='" + specname + '\'' +
                ", picurl='" + picurl + '\'' +
                ", unitname='" + unitname + '\'' +
                ", timeprice=" + timeprice +
                ", state=" + state +
                ", addtime='" + addtime + '\'' +
                ", cartspeccount=" + cartspeccount +
                ", discountlabel='" + discountlabel + '\'' +
                ", discountflag=" + discountflag +
                ", closeDay='" + closeDay + '\'' +
                '}';
    }

    public double getLowestmarketprice() {
        return lowestmarketprice;
    }

    /**
     * Returning 0 declares that the flattened data holds no special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores no field names or types, only values in sequence, so each write here must
     * match the read at the same position in the parcel constructor. For example, dropping
     * writeInt(stock) alone would load the sales value into stock and shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productcode);
        dest.writeString(this.productname);
        dest.writeString(this.imgurl);
        dest.writeInt(this.stock);
        dest.writeInt(this.sales);
        dest.writeDouble(this.lowestsaleprice);
        dest.writeDouble(this.highestsaleprice);
        dest.writeDouble(this.lowestprice);
        dest.writeDouble(this.highestprice);
        dest.writeDouble(this.lowestmarketprice);
        dest.writeString(this.price);
        dest.writeString(this.shareurl);
        // The flags are passed on to the SKU's own writeParcelable. The class name is written
        // first, so the reader can locate the matching CREATOR.
        dest.writeParcelable(this.mProductSKU, flags);
        dest.writeInt(this.kind);
        dest.writeString(this.desc);
        // The boolean is sent as one byte: 1 for true and 0 for false.
        dest.writeByte(this.header ? (byte) 1 : (byte) 0);
        dest.writeString(this.parentGroup);
        dest.writeInt(this.speccount);
        // Typed lists write each element through its own writeToParcel without class names, so the
        // reader must supply the element CREATOR, as the constructor does.
        dest.writeTypedList(this.productitem);
        dest.writeTypedList(this.packet);
        dest.writeInt(this.sequence);
        dest.writeInt(this.number);
        dest.writeString(this.speccode);
        dest.writeString(this.specname);
        dest.writeString(this.picurl);
        dest.writeString(this.unitname);
        dest.writeInt(this.timeprice);
        dest.writeInt(this.state);
        dest.writeString(this.addtime);
        dest.writeInt(this.cartspeccount);
        dest.writeString(this.discountlabel);
        dest.writeInt(this.discountflag);
        dest.writeString(this.closeDay);
    }

    /**
     * Android looks up this public static field by its exact name when reading a ProductEntity
     * from a Parcel. Renaming it or making it non-static breaks unparceling.
     */
    public static final Parcelable.Creator<ProductEntity> CREATOR = new Parcelable.Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel source) {
            return new ProductEntity(source);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ProductEntity[size];
        }
    };

    /**
     * Because it is protected, subclasses can chain to it. Each read must match the type and
     * position of the corresponding write in writeToParcel.
     */
    protected ProductEntity(Parcel in) {
        this.productcode = in.readString();
        this.productname = in.readString();
        this.imgurl = in.readString();
        this.stock = in.readInt();
        this.sales = in.readInt();
        this.lowestsaleprice = in.readDouble();
        this.highestsaleprice = in.readDouble();
        this.lowestprice = in.readDouble();
        this.highestprice = in.readDouble();
        this.lowestmarketprice = in.readDouble();
        this.price = in.readString();
        this.shareurl = in.readString();
        // ProductSKU's class loader resolves the class name that writeParcelable stored. A null
        // SKU written earlier comes back as null.
        this.mProductSKU = in.readParcelable(ProductSKU.class.getClassLoader());
        this.kind = in.readInt();
        this.desc = in.readString();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        this.header = in.readByte() != 0;
        this.parentGroup = in.readString();
        this.speccount = in.readInt();
        // Each list is rebuilt as a new ArrayList through the element CREATOR. A null list,
        // written as length -1, comes back as null rather than an empty list.
        this.productitem = in.createTypedArrayList(ProductitemEntity.CREATOR);
        this.packet = in.createTypedArrayList(ProductPacketEntity.CREATOR);
        this.sequence = in.readInt();
        this.number = in.readInt();
        this.speccode = in.readString();
        this.specname = in.readString();
        this.picurl = in.readString();
        this.unitname = in.readString();
        this.timeprice = in.readInt();
        this.state = in.readInt();
        this.addtime = in.readString();
        this.cartspeccount = in.readInt();
        this.discountlabel = in.readString();
        this.discountflag = in.readInt();
        this.closeDay = in.readString();
    }
}
