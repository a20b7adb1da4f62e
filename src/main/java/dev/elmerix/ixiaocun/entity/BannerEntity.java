/*
 * Models one banner: an image URL, an int jump type and a nested BannerContentEntity describing
 * the target. It is filled through setters or rebuilt from a Parcel, with imgurl, jump and content
 * written in that order and read back the same way. objectFromData is a separate JSON helper that
 * yields a BannerBean, not a BannerEntity.
 */
package dev.elmerix.ixiaocun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.common.domain.BannerBean;

@NBSInstrumented
public class BannerEntity implements Parcelable {

    /**
     * imgurl :    // banner图片Url地址，需要完整的url
     * jump : 0    // 指示跳转类型：0-本地路径，1-web地址，2-商品，3-店铺，4-分组
     * content : {"code":"","format":5}
     */

    private String imgurl;
    private int jump;
    private BannerContentEntity content;

    /**
     * Parses str into a BannerBean using a fresh Gson instance passed through
     * NBSGsonInstrumentation.fromJson; Gson matches the JSON keys to the bean's field names.
     */
    public static BannerBean objectFromData(String str) {

        return NBSGsonInstrumentation.fromJson(new Gson(),str, BannerBean.class);
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public void setContent(BannerContentEntity content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getJump() {
        return jump;
    }

    public BannerContentEntity getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgurl);
        dest.writeInt(this.jump);
        // The nested content goes through writeParcelable, which stores its class name first; the
        // constructor reads it back with BannerContentEntity's class loader, and a null content
        // comes back as null.
        dest.writeParcelable(this.content, flags);
    }

    public BannerEntity() {
    }

    protected BannerEntity(Parcel in) {
        this.imgurl = in.readString();
        this.jump = in.readInt();
        this.content = in.readParcelable(BannerContentEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<BannerEntity> CREATOR = new Parcelable.Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel source) {
            return new BannerEntity(source);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };

    @Override
    public String toString() {
        return "BannerEntity{" +
                "imgurl='" + imgurl + '\'' +
                ", jump=" + jump +
                ", content=" + content +
                '}';
    }
}
