/*
 * Models a shop group sold as packets: product code and name, two integer totals, a spec code, a
 * list of PacketEntity choices that each hold ProductitemEntity items and a limit number, an image
 * URL list and nested ShopGroupEntity groups. objectFromData builds an instance from a JSON string
 * with Gson, which matches JSON keys to field names. To pass between Android components, the
 * object goes out through writeToParcel. CREATOR then rebuilds it through the Parcel constructor,
 * which must read back exactly what writeToParcel wrote.
 */
package dev.elmerix.ixiaocun.moudle.shop.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ShopGroupEntity with packets, an image list and nested groups. The Parcel holds
 * ShopGroupEntity's fields first, then the nine fields declared here.
 */
@NBSInstrumented
public class ShopGroupPacket extends ShopGroupEntity implements Parcelable {

    private String desc;
    private String productcode;
    private String productname;
    private int totalnumber;
    private int totalamount;
    private String speccode;
    private List<PacketEntity> packet;

    private List<String> imgurllist;
    /**
     * May hold ShopGroupEntity subclasses; the Parcel records each element's concrete class, so a
     * ShopGroupPacket nested here comes back as a ShopGroupPacket.
     */
    private List<ShopGroupEntity> group;

    public List<String> getImgurllist() {
        return imgurllist;
    }

    public void setImgurllist(List<String> imgurllist) {
        this.imgurllist = imgurllist;
    }

    public List<ShopGroupEntity> getGroup() {
        return group;
    }

    public void setGroup(List<ShopGroupEntity> group) {
        this.group = group;
    }

    /**
     * The freshly created Gson always passes the instanceof test, so parsing goes through
     * NBSGsonInstrumentation.fromJson with the same Gson, string and class; keys absent from the
     * JSON leave fields null or 0.
     */
    public static ShopGroupPacket objectFromData(String str) {
        Gson gson = new Gson();
        return !(gson instanceof Gson) ? gson.fromJson(str, ShopGroupPacket.class) : NBSGsonInstrumentation.fromJson((Gson) gson, str, ShopGroupPacket.class);
    }

    public String getSpeccode() {
        return speccode;
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setTotalnumber(int totalnumber) {
        this.totalnumber = totalnumber;
    }

    public void setTotalamount(int totalamount) {
        this.totalamount = totalamount;
    }

    public void setPacket(List<PacketEntity> packet) {
        this.packet = packet;
    }

    public String getDesc() {
        return desc;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getProductname() {
        return productname;
    }

    public int getTotalnumber() {
        return totalnumber;
    }

    public int getTotalamount() {
        return totalamount;
    }

    public List<PacketEntity> getPacket() {
        return packet;
    }

    @Override
    public int describeContents() {
        // 0 marks that none of the written fields carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor reads the inherited fields and
        // the same nine fields in exactly this order, so adding, removing or reordering a field
        // here needs the same change there.
        super.writeToParcel(dest, flags);
        dest.writeString(this.desc);
        dest.writeString(this.productcode);
        dest.writeString(this.productname);
        dest.writeInt(this.totalnumber);
        dest.writeInt(this.totalamount);
        dest.writeString(this.speccode);
        // writeList writes each element with its class name and its own Parcelable data; an
        // element Parcel cannot write makes this call throw.
        dest.writeList(this.packet);
        dest.writeStringList(this.imgurllist);
        dest.writeList(this.group);
    }

    public ShopGroupPacket() {
    }

    /**
     * super(in) consumes the inherited fields first, so the reads below start at desc only when
     * the Parcel holds data written by writeToParcel.
     */
    protected ShopGroupPacket(Parcel in) {
        super(in);
        this.desc = in.readString();
        this.productcode = in.readString();
        this.productname = in.readString();
        this.totalnumber = in.readInt();
        this.totalamount = in.readInt();
        this.speccode = in.readString();
        // readList appends into the list it is given, so the list must exist first; a packet list
        // written as null comes back as this empty list, not null.
        this.packet = new ArrayList<PacketEntity>();
        in.readList(this.packet, PacketEntity.class.getClassLoader());
        // Unlike the lists on either side, an image list written as null reads back as null.
        this.imgurllist = in.createStringArrayList();
        List<ShopGroupEntity> glist = new ArrayList<>();
        // The class loader lets the Parcel find each element's class, including subclasses of
        // ShopGroupEntity.
        in.readList(glist, ShopGroupEntity.class.getClassLoader());
        this.group = glist;
    }

    /**
     * Android looks this field up by the name CREATOR; declaring it here makes unparceling build a
     * ShopGroupPacket rather than use one found on the parent type.
     */
    public static final Creator<ShopGroupPacket> CREATOR = new Creator<ShopGroupPacket>() {
        @Override
        public ShopGroupPacket createFromParcel(Parcel source) {
            return new ShopGroupPacket(source);
        }

        @Override
        public ShopGroupPacket[] newArray(int size) {
            return new ShopGroupPacket[size];
        }
    };

    /**
     * One selectable packet: a code, a name, an integer limit and its product items. It parcels on
     * its own, writing its four fields in the order its Parcel constructor reads them.
     */
    @NBSInstrumented
    public static class PacketEntity implements Parcelable {
        private String code;
        private String name;
        private int limitnumber;
        private List<ProductitemEntity> productitem;

        public static PacketEntity objectFromData(String str) {
            Gson gson = new Gson();
            return !(gson instanceof Gson) ? gson.fromJson(str, PacketEntity.class) : NBSGsonInstrumentation.fromJson((Gson) gson, str, PacketEntity.class);
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLimitnumber(int limitnumber) {
            this.limitnumber = limitnumber;
        }

        public void setProductitem(List<ProductitemEntity> productitem) {
            this.productitem = productitem;
        }

        public int getLimitnumber() {
            return limitnumber;
        }

        public List<ProductitemEntity> getProductitem() {
            return productitem;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.name);
            dest.writeInt(this.limitnumber);
            dest.writeList(this.productitem);
        }

        public PacketEntity() {
        }

        /**
         * Reads in writeToParcel's order; the item list is created before readList fills it, so a
         * null list comes back empty.
         */
        protected PacketEntity(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
            this.limitnumber = in.readInt();
            this.productitem = new ArrayList<ProductitemEntity>();
            in.readList(this.productitem, ProductitemEntity.class.getClassLoader());
        }

        public static final Creator<PacketEntity> CREATOR = new Creator<PacketEntity>() {
            @Override
            public PacketEntity createFromParcel(Parcel source) {
                return new PacketEntity(source);
            }

            @Override
            public PacketEntity[] newArray(int size) {
                return new PacketEntity[size];
            }
        };

        @Override
        public String toString() {
            return "PacketEntity{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", limitnumber=" + limitnumber +
                    ", productitem=" + productitem +
                    '}';
        }
    }

    /**
     * Prints only the fields declared in this class, leaving out the inherited ShopGroupEntity
     * ones; lists print through their elements' toString.
     */
    @Override
    public String toString() {
        return "ShopGroupPacket{" +
                "desc='" + desc + '\'' +
                ", productcode='" + productcode + '\'' +
                ", productname='" + productname + '\'' +
                ", totalnumber=" + totalnumber +
                ", totalamount=" + totalamount +
                ", speccode='" + speccode + '\'' +
                ", packet=" + packet +
                ", imgurllist=" + imgurllist +
                ", group=" + group +
                '}';
    }
}
