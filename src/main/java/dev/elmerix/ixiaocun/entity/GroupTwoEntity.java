/*
 * Models a product group entry with a numeric code, name, format, image URL, description, type,
 * spec count and item count. Every field is read-only except number, which has a setter so the
 * count can change after construction. Instances are created empty or rebuilt from a Parcel, with
 * the eight values written and read in declaration order.
 */
package dev.elmerix.ixiaocun.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**data	object	商品分类	有子组时：[{分组数据},{...}]
 *
 * 无子组时：
 * @code : 代码  W5M4
 * @name : 名称   时令水果
 * @format : 编码格式    1024
 * @imgurl : 图片url   null
 * @desc : 描述   多赚半个，新鲜美味，香甜可口
 * @type : 数据类型
 * @speccount : 规格数量
 * @packet : 包围数据
 * @number : 商品数量
 * @sequence : 商品顺位
 * @productitem : 商品项
 */
public class GroupTwoEntity implements Parcelable {

    /**
     * code : W5M4
     * name : 时令水果
     * format : 1024
     * imgurl : null
     * desc : 多赚半个，新鲜美味，香甜可口
     * type : 6
     * speccount : 1
     * packet : 1
     * number : 46
     * sequence : null
     * productitem : {"productcode":" ","productname":" ","imgurl":" ","stock":" ",
     * "sales":" ","lowestprice":" ","highestprice":" ","price":" "}
     */

    private long code;
    private String name;
    private int format;
    private String imgurl;
    private String desc;
    private int type;
    private int speccount;
    /**
     * setNumber makes number the only mutable field; every other field keeps the value read from
     * the Parcel or its default.
     */
    private int number;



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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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
        dest.writeString(this.desc);
        dest.writeInt(this.type);
        dest.writeInt(this.speccount);
        dest.writeInt(this.number);
    }

    /**
     * Leaves every field at its default: 0 for the numbers and null for the strings.
     */
    public GroupTwoEntity() {
    }

    /**
     * Reads a long first, then name, format, imgurl, desc, type, speccount and number; adding a
     * field to only one of the two methods would shift every later read.
     */
    protected GroupTwoEntity(Parcel in) {
        this.code = in.readLong();
        this.name = in.readString();
        this.format = in.readInt();
        this.imgurl = in.readString();
        this.desc = in.readString();
        this.type = in.readInt();
        this.speccount = in.readInt();
        this.number = in.readInt();
    }

    public static final Parcelable.Creator<GroupTwoEntity> CREATOR = new Parcelable.Creator<GroupTwoEntity>() {
        @Override
        public GroupTwoEntity createFromParcel(Parcel source) {
            return new GroupTwoEntity(source);
        }

        @Override
        public GroupTwoEntity[] newArray(int size) {
            return new GroupTwoEntity[size];
        }
    };

    /**
     * Includes speccount and number along with the descriptive fields, the same set of values that
     * is parcelled.
     */
    @Override
    public String toString() {
        return "GroupTwoEntity{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", format=" + format +
                ", imgurl='" + imgurl + '\'' +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                ", speccount=" + speccount +
                ", number=" + number +
                '}';
    }

    /**
     * speccount has a getter but no setter, so once an object exists its value can only come from
     * a new Parcel read.
     */
    public int getSpeccount() {
        return speccount;
    }
}
