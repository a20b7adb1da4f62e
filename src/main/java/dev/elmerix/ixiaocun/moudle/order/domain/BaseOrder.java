/*
 * Holds one order's data as a mutable bean. It carries order-level totals and delivery details,
 * buyer contact fields, and a single product's code, name, spec, price and count. It also holds
 * lists of product items, packets and pictures, plus a nested SubTotal. Getters and setters read
 * and replace fields directly, and toString dumps them all. writeToParcel, the Parcel constructor
 * and CREATOR move the object through an Android Parcel, which works only while both sides handle
 * the fields in the same sequence.
 */
package dev.elmerix.ixiaocun.moudle.order.domain;

import android.os.Parcel;
import android.os.Parcelable;

import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductPacketEntity;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;

import java.util.List;

/**
 * Every field starts at null or 0 until a setter, the Parcel constructor, or Gson reflection (when
 * a BaseOrder is nested in a parsed object) fills it. Nothing here checks values, so negative
 * counts, weights or amounts pass through unchanged.
 */
public class BaseOrder implements Parcelable {

    /**
     * The fields from ordercode through deliveryhint describe the order as a whole. Amounts,
     * weights and fees are plain ints with no unit or scaling applied anywhere in this class.
     */
    private String ordercode;
    private int productkind;
    private int totalnumber;
    private int totalweight;
    private int totalamount;
    private String deliveryshow;
    private String deliverytimedesc;
    private String nextdeliveryshow;
    private String nextdeliverytimedesc;
    private int deliveryfee;
    private String deliveryhint;
    private String commgroupname;
    private String address;
    private String commcode;
    private String auid;
    private String usernickname;
    private String avatar;
    private String phone;
    private String remark;
    /**
     * The fields from productcode through number describe a single product and sit beside the
     * productitem and packet lists. Nothing in this class keeps them consistent with those lists
     * or with totalnumber and totalamount.
     */
    private String productcode;
    private String productname;
    private String speccode;
    private String specname;
    private String picurl;
    private int price;
    private String unitname;
    private int number;
    /**
     * The three lists are held by reference: setters keep the caller's list and getters hand back
     * the same object, so a change made through either side shows up here. Any of them may be
     * null.
     */
    private List<String> pic;
    private List<ProductitemEntity> productitem;
    private List<ProductPacketEntity> packet;
    private int deliverymode;
    private String courier;
    private String trackno;
    private String deliveryday;
    private String deliverytimes;
    private String deliverytimee;
    /**
     * This nested object is written with writeParcelable, so the Parcel stores its class name and
     * the read side resolves it with SubTotal's class loader. A null subtotal comes back as null.
     */
    private SubTotal subtotal;
    private int suitweight;
    private int totalcommodity;
    private int discountedamount;
    private int payamount;

    public int getDiscountedamount() {
        return discountedamount;
    }

    public void setDiscountedamount(int discountedamount) {
        this.discountedamount = discountedamount;
    }

    public int getPayamount() {
        return payamount;
    }

    public void setPayamount(int payamount) {
        this.payamount = payamount;
    }

    public int getTotalcommodity() {
        return totalcommodity;
    }

    public void setTotalcommodity(int totalcommodity) {
        this.totalcommodity = totalcommodity;
    }

    public int getSuitweight() {
        return suitweight;
    }

    public void setSuitweight(int suitweight) {
        this.suitweight = suitweight;
    }

    public SubTotal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(SubTotal subtotal) {
        this.subtotal = subtotal;
    }

    public int getDeliverymode() {
        return deliverymode;
    }

    public void setDeliverymode(int deliverymode) {
        this.deliverymode = deliverymode;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public String getTrackno() {
        return trackno;
    }

    public void setTrackno(String trackno) {
        this.trackno = trackno;
    }

    public String getDeliveryday() {
        return deliveryday;
    }

    public void setDeliveryday(String deliveryday) {
        this.deliveryday = deliveryday;
    }

    public String getDeliverytimes() {
        return deliverytimes;
    }

    public void setDeliverytimes(String deliverytimes) {
        this.deliverytimes = deliverytimes;
    }

    public String getDeliverytimee() {
        return deliverytimee;
    }

    public void setDeliverytimee(String deliverytimee) {
        this.deliverytimee = deliverytimee;
    }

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

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setProductkind(int productkind) {
        this.productkind = productkind;
    }

    public void setTotalnumber(int totalnumber) {
        this.totalnumber = totalnumber;
    }


    public void setTotalamount(int totalamount) {
        this.totalamount = totalamount;
    }

    public void setDeliveryshow(String deliveryshow) {
        this.deliveryshow = deliveryshow;
    }

    public void setDeliverytimedesc(String deliverytimedesc) {
        this.deliverytimedesc = deliverytimedesc;
    }

    public void setNextdeliveryshow(String nextdeliveryshow) {
        this.nextdeliveryshow = nextdeliveryshow;
    }

    public void setNextdeliverytimedesc(String nextdeliverytimedesc) {
        this.nextdeliverytimedesc = nextdeliverytimedesc;
    }

    public void setDeliveryfee(int deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public void setDeliveryhint(String deliveryhint) {
        this.deliveryhint = deliveryhint;
    }

    public void setCommgroupname(String commgroupname) {
        this.commgroupname = commgroupname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCommcode(String commcode) {
        this.commcode = commcode;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setUsernickname(String usernickname) {
        this.usernickname = usernickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setProductname(String productname) {
        this.productname = productname;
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

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public int getProductkind() {
        return productkind;
    }

    public int getTotalnumber() {
        return totalnumber;
    }

    public int getTotalamount() {
        return totalamount;
    }

    public String getDeliveryshow() {
        return deliveryshow;
    }

    public String getDeliverytimedesc() {
        return deliverytimedesc;
    }

    public String getNextdeliveryshow() {
        return nextdeliveryshow;
    }

    public String getNextdeliverytimedesc() {
        return nextdeliverytimedesc;
    }

    public int getDeliveryfee() {
        return deliveryfee;
    }

    public String getDeliveryhint() {
        return deliveryhint;
    }

    public String getCommgroupname() {
        return commgroupname;
    }

    public String getAddress() {
        return address;
    }

    public String getCommcode() {
        return commcode;
    }

    public String getAuid() {
        return auid;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getProductname() {
        return productname;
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

    public int getPrice() {
        return price;
    }

    public String getUnitname() {
        return unitname;
    }

    public int getNumber() {
        return number;
    }

    public List<String> getPic() {
        return pic;
    }

    public int getTotalweight() {
        return totalweight;
    }

    public void setTotalweight(int totalweight) {
        this.totalweight = totalweight;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field in declaration order, putting single quotes around
        // strings. Lists and subtotal print through their own toString, and null values print as
        // the text null rather than throwing.
        return "BaseOrder{" +
                "ordercode='" + ordercode + '\'' +
                ", productkind=" + productkind +
                ", totalnumber=" + totalnumber +
                ", totalweight=" + totalweight +
                ", totalamount=" + totalamount +
                ", deliveryshow='" + deliveryshow + '\'' +
                ", deliverytimedesc='" + deliverytimedesc + '\'' +
                ", nextdeliveryshow='" + nextdeliveryshow + '\'' +
                ", nextdeliverytimedesc='" + nextdeliverytimedesc + '\'' +
                ", deliveryfee=" + deliveryfee +
                ", deliveryhint='" + deliveryhint + '\'' +
                ", commgroupname='" + commgroupname + '\'' +
                ", address='" + address + '\'' +
                ", commcode='" + commcode + '\'' +
                ", auid='" + auid + '\'' +
                ", usernickname='" + usernickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", phone='" + phone + '\'' +
                ", remark='" + remark + '\'' +
                ", productcode='" + productcode + '\'' +
                ", productname='" + productname + '\'' +
                ", speccode='" + speccode + '\'' +
                ", specname='" + specname + '\'' +
                ", picurl='" + picurl + '\'' +
                ", price=" + price +
                ", unitname='" + unitname + '\'' +
                ", number=" + number +
                ", pic=" + pic +
                ", productitem=" + productitem +
                ", packet=" + packet +
                ", deliverymode=" + deliverymode +
                ", courier='" + courier + '\'' +
                ", trackno='" + trackno + '\'' +
                ", deliveryday='" + deliveryday + '\'' +
                ", deliverytimes='" + deliverytimes + '\'' +
                ", deliverytimee='" + deliverytimee + '\'' +
                ", subtotal=" + subtotal +
                ", suitweight=" + suitweight +
                ", totalcommodity=" + totalcommodity +
                ", discountedamount=" + discountedamount +
                ", payamount=" + payamount +
                '}';
    }

    /**
     * The no-arg constructor leaves every field at its default. It must be declared because
     * declaring the Parcel constructor removes the implicit default constructor, which callers and
     * Gson need.
     */
    public BaseOrder() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override public int describeContents() {return 0;}

    /**
     * Writes every field in a fixed sequence that the Parcel constructor must read back in exactly
     * the same order and with matching types. Parcel stores no field names, so reordering, adding
     * or dropping a line on one side only shifts every later value. For example, swapping the
     * productkind and totalnumber writes would load each value into the other's field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ordercode);
        dest.writeInt(this.productkind);
        dest.writeInt(this.totalnumber);
        dest.writeInt(this.totalweight);
        dest.writeInt(this.totalamount);
        dest.writeString(this.deliveryshow);
        dest.writeString(this.deliverytimedesc);
        dest.writeString(this.nextdeliveryshow);
        dest.writeString(this.nextdeliverytimedesc);
        dest.writeInt(this.deliveryfee);
        dest.writeString(this.deliveryhint);
        dest.writeString(this.commgroupname);
        dest.writeString(this.address);
        dest.writeString(this.commcode);
        dest.writeString(this.auid);
        dest.writeString(this.usernickname);
        dest.writeString(this.avatar);
        dest.writeString(this.phone);
        dest.writeString(this.remark);
        dest.writeString(this.productcode);
        dest.writeString(this.productname);
        dest.writeString(this.speccode);
        dest.writeString(this.specname);
        dest.writeString(this.picurl);
        dest.writeInt(this.price);
        dest.writeString(this.unitname);
        dest.writeInt(this.number);
        // writeStringList and writeTypedList record a length before the items, including for null.
        // createStringArrayList and createTypedArrayList use it to rebuild new ArrayLists, so
        // restored lists are fresh objects, and a null list stays null.
        dest.writeStringList(this.pic);
        // writeTypedList writes each element's contents without its class name. Reading therefore
        // needs the matching element CREATOR, which the constructor supplies below.
        dest.writeTypedList(this.productitem);
        dest.writeTypedList(this.packet);
        dest.writeInt(this.deliverymode);
        dest.writeString(this.courier);
        dest.writeString(this.trackno);
        dest.writeString(this.deliveryday);
        dest.writeString(this.deliverytimes);
        dest.writeString(this.deliverytimee);
        // Passes the caller's flags through, so the nested object is written under the same rules
        // as the outer call.
        dest.writeParcelable(this.subtotal, flags);
        dest.writeInt(this.suitweight);
        dest.writeInt(this.totalcommodity);
        dest.writeInt(this.discountedamount);
        dest.writeInt(this.payamount);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. CREATOR calls it to rebuild an
     * instance, and a new field must be added here and in writeToParcel at the same position.
     */
    protected BaseOrder(Parcel in) {
        this.ordercode = in.readString();
        this.productkind = in.readInt();
        this.totalnumber = in.readInt();
        this.totalweight = in.readInt();
        this.totalamount = in.readInt();
        this.deliveryshow = in.readString();
        this.deliverytimedesc = in.readString();
        this.nextdeliveryshow = in.readString();
        this.nextdeliverytimedesc = in.readString();
        this.deliveryfee = in.readInt();
        this.deliveryhint = in.readString();
        this.commgroupname = in.readString();
        this.address = in.readString();
        this.commcode = in.readString();
        this.auid = in.readString();
        this.usernickname = in.readString();
        this.avatar = in.readString();
        this.phone = in.readString();
        this.remark = in.readString();
        this.productcode = in.readString();
        this.productname = in.readString();
        this.speccode = in.readString();
        this.specname = in.readString();
        this.picurl = in.readString();
        this.price = in.readInt();
        this.unitname = in.readString();
        this.number = in.readInt();
        this.pic = in.createStringArrayList();
        // ProductitemEntity.CREATOR and ProductPacketEntity.CREATOR rebuild the list elements.
        // They must match the element types that writeTypedList wrote above.
        this.productitem = in.createTypedArrayList(ProductitemEntity.CREATOR);
        this.packet = in.createTypedArrayList(ProductPacketEntity.CREATOR);
        this.deliverymode = in.readInt();
        this.courier = in.readString();
        this.trackno = in.readString();
        this.deliveryday = in.readString();
        this.deliverytimes = in.readString();
        this.deliverytimee = in.readString();
        // SubTotal's class loader lets the class name stored by writeParcelable be resolved back
        // to a class.
        this.subtotal = in.readParcelable(SubTotal.class.getClassLoader());
        this.suitweight = in.readInt();
        this.totalcommodity = in.readInt();
        this.discountedamount = in.readInt();
        this.payamount = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild the class from a Parcel.
     * newArray only allocates a BaseOrder array of the requested size with every slot null.
     */
    public static final Creator<BaseOrder> CREATOR = new Creator<BaseOrder>() {
        @Override
        public BaseOrder createFromParcel(Parcel source) {
            return new BaseOrder(source);
        }

        @Override
        public BaseOrder[] newArray(int size) {
            return new BaseOrder[size];
        }
    };
}
