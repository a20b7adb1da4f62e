/*
 * Describes a shop or group header: code, name, delivery hint, kind, header and main image URLs,
 * format, share URL, a number and a spec count. It is built from JSON through objectFromData or
 * passed between components as a Parcel. writeToParcel and the protected constructor handle the
 * ten fields in declaration order, and CREATOR rebuilds instances through that constructor.
 */
package dev.elmerix.ixiaocun.moudle.shop.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShopGroupEntity implements Parcelable{


    /**
     * code : HP180312183759000001
     * deliveryhint : 起送价10元，最高20元，免运费，不包金星
     * kind : 1
     * format : 1
     * number : 1
     * speccount : 204
     */
    private String code;
    private String name;
    private String deliveryhint;
    private int kind;
    private String headerimgurl;
    private int format;
    /**
     * imgurl has a getter but no setter, so only Gson or the Parcel constructor fill it. An
     * instance built by hand with the setters keeps it null.
     */
    private String imgurl;
    private String shareurl;
    private int number;
    private int speccount;

    public int getSpeccount() {
        return speccount;
    }

    public void setSpeccount(int speccount) {
        this.speccount = speccount;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * Follows the same steps as ProductSKU.objectFromData: a fresh Gson per call, with the
     * instanceof test true for it, so the NBSGsonInstrumentation.fromJson branch runs. Fields
     * missing from the JSON stay null or 0.
     */
    public static ShopGroupEntity objectFromData(String str) {
        Gson gson=new Gson();
        return gson instanceof Gson? NBSGsonInstrumentation.fromJson((Gson) gson,str,ShopGroupEntity.class):gson.fromJson(str,ShopGroupEntity.class);
    }

    public String getDeliveryhint() {
        return deliveryhint;
    }

    public void setDeliveryhint(String deliveryhint) {
        this.deliveryhint = deliveryhint;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getHeaderimgurl() {
        return headerimgurl;
    }

    public void setHeaderimgurl(String headerimgurl) {
        this.headerimgurl = headerimgurl;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setFormat(int format) {
        this.format = format;
    }


    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }

    public String getImgurl() {
        return imgurl;
    }

    @Override
    public String toString() {
        // The label is ShopGroup, not the class name, so log text from this object starts with
        // ShopGroup{.
        return "ShopGroup{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", deliveryhint='" + deliveryhint + '\'' +
                ", kind=" + kind +
                ", headerimgurl='" + headerimgurl + '\'' +
                ", format=" + format +
                ", imgurl='" + imgurl + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", number=" + number +
                ", speccount=" + speccount +
                '}';
    }

    /**
     * Leaves every field null or 0; the setters fill them one at a time.
     */
    public ShopGroupEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is code, name, deliveryhint, kind, headerimgurl, format, imgurl, shareurl,
        // number, speccount. A field inserted in the middle must go at the same position in the
        // constructor, or later reads take an int where a string was written and the reverse.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.deliveryhint);
        dest.writeInt(this.kind);
        dest.writeString(this.headerimgurl);
        dest.writeInt(this.format);
        dest.writeString(this.imgurl);
        dest.writeString(this.shareurl);
        dest.writeInt(this.number);
        dest.writeInt(this.speccount);
    }

    protected ShopGroupEntity(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.deliveryhint = in.readString();
        this.kind = in.readInt();
        this.headerimgurl = in.readString();
        this.format = in.readInt();
        this.imgurl = in.readString();
        this.shareurl = in.readString();
        this.number = in.readInt();
        this.speccount = in.readInt();
    }

    public static final Parcelable.Creator<ShopGroupEntity> CREATOR = new Parcelable.Creator<ShopGroupEntity>() {
        @Override
        public ShopGroupEntity createFromParcel(Parcel source) {
            return new ShopGroupEntity(source);
        }

        @Override
        public ShopGroupEntity[] newArray(int size) {
            return new ShopGroupEntity[size];
        }
    };
}
