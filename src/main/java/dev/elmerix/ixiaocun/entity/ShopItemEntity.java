/*
 * Holds one entry of a shop item group as plain mutable data: position, kind and format numbers,
 * image, code, text and description strings, and price and discount fields. objectFromData parses
 * a JSON string into an instance, the getters and setters move values with no checks, and toString
 * prints every field. Unlike ProductEntity, it is not Parcelable.
 */
package dev.elmerix.ixiaocun.entity;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShopItemEntity {
    private int position;
    private int kind;
    /**
     * format is stored only as data here. This class does not implement MultiItemEntity, so it
     * reports no item type of its own.
     */
    private int format;
    private String imgurl;
    private String code;
    private String text;
    /**
     * price is kept as a String while lowestsaleprice and lowestmarketprice are doubles; nothing
     * here converts or compares them.
     */
    private String price;
    private String desc;
    /**
     * discountflag, lowestsaleprice, lowestmarketprice, discountlabel and closeDay share names
     * with ProductEntity fields, but no code here copies values between the two classes.
     */
    private int discountflag;
    private double lowestsaleprice;
    private double lowestmarketprice;
    private String discountlabel;
    private int productkind;

    private String closeDay;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public static ShopItemEntity objectFromData(String str) {

        Gson gson = new Gson();
        // This follows the same parse path as ShopHotEntity.objectFromData. The fresh Gson always
        // passes the instanceof test, so the instrumented fromJson is the branch that runs and the
        // plain gson.fromJson branch is never taken.
        return  !(gson instanceof Gson) ? gson.fromJson(str, ShopItemEntity.class) : NBSGsonInstrumentation.fromJson((Gson) gson, str, ShopItemEntity.class);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    public int getKind() {
        return kind;
    }

    public int getFormat() {
        return format;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getCode() {
        return code;
    }

    public int getDiscountflag() {
        return discountflag;
    }

    public void setDiscountflag(int discountflag) {
        this.discountflag = discountflag;
    }

    public double getLowestsaleprice() {
        return lowestsaleprice;
    }

    public void setLowestsaleprice(double lowestsaleprice) {
        this.lowestsaleprice = lowestsaleprice;
    }

    public String getDiscountlabel() {
        return discountlabel;
    }

    public void setDiscountlabel(String discountlabel) {
        this.discountlabel = discountlabel;
    }

    public int getProductkind() {
        return productkind;
    }

    public void setProductkind(int productkind) {
        this.productkind = productkind;
    }

    public String getCloseDay() {
        return closeDay;
    }

    public void setCloseDay(String closeDay) {
        this.closeDay = closeDay;
    }

    public double getLowestmarketprice() {
        return lowestmarketprice;
    }

    public void setLowestmarketprice(double lowestmarketprice) {
        this.lowestmarketprice = lowestmarketprice;
    }

    /**
     * Prints every field. Strings are wrapped in single quotes, so a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "ShopItemEntity{" +
                "position=" + position +
                ", kind=" + kind +
                ", format=" + format +
                ", imgurl='" + imgurl + '\'' +
                ", code='" + code + '\'' +
                ", text='" + text + '\'' +
                ", price='" + price + '\'' +
                ", desc='" + desc + '\'' +
                ", discountflag=" + discountflag +
                ", lowestsaleprice=" + lowestsaleprice +
                ", lowestmarketprice=" + lowestmarketprice +
                ", discountlabel='" + discountlabel + '\'' +
                ", productkind=" + productkind +
                ", closeDay='" + closeDay + '\'' +
                '}';
    }
}
