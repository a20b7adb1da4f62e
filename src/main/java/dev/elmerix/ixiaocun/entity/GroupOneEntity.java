/*
 * Models a product group entry with a numeric code, name, format, image URL, description, type, a
 * local image int and a group banner URL. Callers build one either from a name and an image URL or
 * from a name and an int stored in localImage; the other image field then stays null or 0. It is
 * Parcelable, and writeToParcel and the Parcel constructor share an order that differs from the
 * field declaration order.
 */
package dev.elmerix.ixiaocun.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {"code":"W5KI",      //webcode
 * "name":"水果蔬菜",    //名称
 * "format":20,         //编码格式，参考枚举-编码格式
 * "imgurl":"",   //图片url
 * "desc":"多赚半个玩的榴莲，猕猴桃等应季水果",
 * "type":7}    //枚举-分组数据类型
 * 商品分类layout能力-公开接口,
 * 成功: code=0
 * 无公共店铺不返回data域
 */
public class GroupOneEntity implements Parcelable {
    /**
     * code : W5KI
     * name : 水果蔬菜
     * format : 20
     * imgurl :
     * desc : 多赚半个玩的榴莲，猕猴桃等应季水果
     * type : 7
     */

    private long code;
    private String name;
    private int format;
    private String imgurl;
    private String desc;
    private int type;
    private int localImage;
    private String groupbannerimgurl;

    /**
     * Labels the output GroupEntity and leaves out localImage and groupbannerimgurl.
     */
    @Override
    public String toString() {
        return "GroupEntity{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", format=" + format +
                ", imgurl='" + imgurl + '\'' +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Sets only name and imgurl; code, format, type and localImage stay 0, and desc and
     * groupbannerimgurl stay null.
     */
    public GroupOneEntity(String name, String img) {
        this.name = name;
        this.imgurl = img;
    }

    /**
     * Sets only name and localImage; imgurl stays null.
     */
    public GroupOneEntity(String name, int imagePath) {
        this.name = name;
        this.localImage = imagePath;
    }

    public long getCode() {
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

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public int getLocalImage() {
        return localImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.format);
        dest.writeString(this.imgurl);
        // localImage is written between imgurl and desc rather than in declaration order, and the
        // reader expects it at exactly that position.
        dest.writeInt(this.localImage);
        dest.writeString(this.desc);
        dest.writeInt(this.type);
        dest.writeString(this.groupbannerimgurl);
    }

    protected GroupOneEntity(Parcel in) {
        this.code = in.readLong();
        this.name = in.readString();
        this.format = in.readInt();
        this.imgurl = in.readString();
        this.localImage = in.readInt();
        this.desc = in.readString();
        this.type = in.readInt();
        this.groupbannerimgurl = in.readString();
    }

    public static final Parcelable.Creator<GroupOneEntity> CREATOR = new Parcelable.Creator<GroupOneEntity>() {
        @Override
        public GroupOneEntity createFromParcel(Parcel source) {
            return new GroupOneEntity(source);
        }

        @Override
        public GroupOneEntity[] newArray(int size) {
            return new GroupOneEntity[size];
        }
    };

    /**
     * There is no setter for groupbannerimgurl, and of this class's constructors only the Parcel
     * one assigns it, so both public constructors leave it null.
     */
    public String getGroupbannerimgurl() {
        return groupbannerimgurl;
    }
}
