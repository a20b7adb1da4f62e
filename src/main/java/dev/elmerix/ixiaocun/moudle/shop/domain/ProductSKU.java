/*
 * Describes one purchasable spec of a product: code, name, picture, price, stock, sales, unit,
 * weight, chosen quantity, type, mark and discount data. It can be built from a JSON string or
 * flattened into a Parcel. objectFromData hands the string to Gson through NBSGsonInstrumentation,
 * while writeToParcel and the Parcel constructor carry all fifteen fields in one fixed order.
 */
package dev.elmerix.ixiaocun.moudle.shop.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ProductSKU implements Parcelable {

    /**
     * speccode : ILCL180312113520000025
     * specname : 120g*4瓶
     * price : 45
     * stock : 4
     * sales : 4
     * unitname : 件
     */

    public static int TYPE_NORMAL = 0x01;
    public static int TYPE_WEIGHT = 0x02;

    private String speccode;
    private String specname;
    private String picurl;
    /**
     * Here price, discountprice and marketprice are doubles, unlike the int prices in
     * ProductOrderBean. They are parcelled with writeDouble, so a fraction such as 45.5 survives a
     * round trip.
     */
    private double price;
    private int stock;
    private int sales;
    private String unitname;
    private int weight;
    private int number;
    private int type;
    private int mark;
    private double discountprice;
    private String discountlabel;
    /**
     * marketprice has a getter but no setter, so only Gson, which sets fields by reflection, or
     * the Parcel constructor can fill it.
     */
    private double marketprice;
    private int discountflag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * A new Gson is created on every call. The instanceof test is true for that non-null instance,
     * so the NBSGsonInstrumentation.fromJson branch is the one that runs. JSON keys correspond to
     * field names: for example, "stock": 4 sets stock to 4, and fields absent from the JSON keep
     * their defaults.
     */
    public static ProductSKU objectFromData(String str) {
        Gson gson=new Gson();
        return gson instanceof Gson? NBSGsonInstrumentation.fromJson((Gson) gson,str,ProductSKU.class):gson.fromJson(str,ProductSKU.class);
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getSpeccode() {
        return speccode;
    }

    public String getSpecname() {
        return specname;
    }

    public String getPicurl() {
        return picurl;
    }

    public double getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public int getSales() {
        return sales;
    }

    public String getUnitname() {
        return unitname;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    /**
     * Leaves every field at its default, 0, 0.0 or null, for the setters to fill.
     */
    public ProductSKU() {

    }

    public double getDiscountprice() {
        return discountprice;
    }

    public String getDiscountlabel() {
        return discountlabel;
    }

    public void setDiscountlabel(String discountlabel) {
        this.discountlabel = discountlabel;
    }

    public void setDiscountprice(double discountprice) {
        this.discountprice = discountprice;
    }

    public int getDiscountflag() {
        return discountflag;
    }

    public void setDiscountflag(int discountflag) {
        this.discountflag = discountflag;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMarketprice() {
        return marketprice;
    }

    @Override
    public String toString() {
        return "ProductSKU{" +
                "speccode='" + speccode + '\'' +
                ", specname='" + specname + '\'' +
                ", picurl='" + picurl + '\'' +
                ", price=" + price +
                ", stock=" + stock +
                ", sales=" + sales +
                ", unitname='" + unitname + '\'' +
                ", weight=" + weight +
                ", number=" + number +
                ", type=" + type +
                ", mark=" + mark +
                ", discountprice=" + discountprice +
                ", discountlabel='" + discountlabel + '\'' +
                ", marketprice=" + marketprice +
                ", discountflag=" + discountflag +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: three strings, price as a double, two ints, unitname, four ints,
        // discountprice, discountlabel, marketprice, then discountflag. Reading a double where an
        // int was written, or the reverse, shifts every later field, so the constructor must
        // mirror this list exactly.
        dest.writeString(this.speccode);
        dest.writeString(this.specname);
        dest.writeString(this.picurl);
        dest.writeDouble(this.price);
        dest.writeInt(this.stock);
        dest.writeInt(this.sales);
        dest.writeString(this.unitname);
        dest.writeInt(this.weight);
        dest.writeInt(this.number);
        dest.writeInt(this.type);
        dest.writeInt(this.mark);
        dest.writeDouble(this.discountprice);
        dest.writeString(this.discountlabel);
        dest.writeDouble(this.marketprice);
        dest.writeInt(this.discountflag);
    }

    protected ProductSKU(Parcel in) {
        this.speccode = in.readString();
        this.specname = in.readString();
        this.picurl = in.readString();
        this.price = in.readDouble();
        this.stock = in.readInt();
        this.sales = in.readInt();
        this.unitname = in.readString();
        this.weight = in.readInt();
        this.number = in.readInt();
        this.type = in.readInt();
        this.mark = in.readInt();
        this.discountprice = in.readDouble();
        this.discountlabel = in.readString();
        this.marketprice = in.readDouble();
        this.discountflag = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<ProductSKU> CREATOR = new Parcelable.Creator<ProductSKU>() {
        @Override
        public ProductSKU createFromParcel(Parcel source) {
            return new ProductSKU(source);
        }

        @Override
        public ProductSKU[] newArray(int size) {
            return new ProductSKU[size];
        }
    };
}
