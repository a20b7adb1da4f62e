/*
 * Holds display data for one goods line and flattens it into a Parcel: an int picture value,
 * quantity, unit price, stock, a check flag, a delete-check flag, and SPU and SKU names. It has no
 * Parcel constructor. Instead, CREATOR builds an empty instance and assigns the private fields
 * directly, which the anonymous class may do because it is nested in this class. Its reads must
 * follow writeToParcel's order exactly.
 */
package dev.elmerix.ixiaocun.moudle.shop.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsDetailBean implements Parcelable {

    /**
     * shopPictrue is an int rather than a URL string, so it is stored and parcelled as a number.
     */
    private int shopPictrue;//商品头像
    private int goodsNumber;//商品数量
    private int goodsSinglePrice;//商品价格
    private int goosStockNumber;//商品库存
    private boolean isCheck;//是否选中
    private boolean isCheckDelete;//是否选中删除
    private String goodsSpuName;//商品SPU名称
    private String goodsSkuName;//商品SKU名称

    public boolean getIsCheckDelete() {
        return isCheckDelete;
    }

    public void setIsCheckDelete(boolean checkDelete) {
        isCheckDelete = checkDelete;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public int getGoodsSinglePrice() {
        return goodsSinglePrice;
    }

    public void setGoodsSinglePrice(int goodsSinglePrice) {
        this.goodsSinglePrice = goodsSinglePrice;
    }

    public String getGoodsSkuName() {
        return goodsSkuName;
    }

    public void setGoodsSkuName(String goodsSkuName) {
        this.goodsSkuName = goodsSkuName;
    }

    public String getGoodsSpuName() {
        return goodsSpuName;
    }

    public void setGoodsSpuName(String goodsSpuName) {
        this.goodsSpuName = goodsSpuName;
    }

    public int getShopPictrue() {
        return shopPictrue;
    }

    public void setShopPictrue(int shopPictrue) {
        this.shopPictrue = shopPictrue;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public int getGoosStockNumber() {
        return goosStockNumber;
    }

    public void setGoosStockNumber(int goosStockNumber) {
        this.goosStockNumber = goosStockNumber;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four ints, then the two flags as bytes 1 or 0, then the two names.
        // createFromParcel reads the same sequence.
        dest.writeInt(this.shopPictrue);
        dest.writeInt(this.goodsNumber);
        dest.writeInt(this.goodsSinglePrice);
        dest.writeInt(this.goosStockNumber);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheckDelete ? (byte) 1 : (byte) 0);
        dest.writeString(this.goodsSpuName);
        dest.writeString(this.goodsSkuName);
    }

    public GoodsDetailBean() {
    }

    public static final Parcelable.Creator<GoodsDetailBean> CREATOR = new Parcelable.Creator<GoodsDetailBean>() {
        @Override
        public GoodsDetailBean createFromParcel(Parcel in) {
            // Starts from the no-argument constructor, so the object holds defaults only until
            // each read below overwrites its field.
            GoodsDetailBean goodsDetailBean = new GoodsDetailBean();
            goodsDetailBean.shopPictrue = in.readInt();
            goodsDetailBean.goodsNumber = in.readInt();
            goodsDetailBean.goodsSinglePrice = in.readInt();
            goodsDetailBean.goosStockNumber = in.readInt();
            goodsDetailBean.isCheck = in.readByte() != 0;
            goodsDetailBean.isCheckDelete = in.readByte() != 0;
            // Swapping these two reads would put the SKU name into goodsSpuName and the SPU name
            // into goodsSkuName, because both are strings and nothing else tells them apart.
            goodsDetailBean.goodsSpuName = in.readString();
            goodsDetailBean.goodsSkuName = in.readString();
            return goodsDetailBean;
        }

        @Override
        public GoodsDetailBean[] newArray(int size) {
            return new GoodsDetailBean[size];
        }
    };
}
