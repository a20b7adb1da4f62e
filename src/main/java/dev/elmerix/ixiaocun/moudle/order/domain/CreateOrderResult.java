/*
 * Holds a buyer's identity and contact details, address text, code and count, store code and name,
 * a combined BaseOrder, a nested PayEntity with payment figures, a DeliveryEntity and a same-city
 * flag. objectFromData builds an instance from JSON text through Gson. writeToParcel, the Parcel
 * constructor and CREATOR carry the instance through an Android Parcel, nesting the member, order,
 * payment and delivery objects as Parcelables. The nested PayEntity follows the same parse and
 * Parcel pattern for its own three fields.
 */
package dev.elmerix.ixiaocun.moudle.order.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.entity.DeliveryEntity;

@NBSInstrumented
public class CreateOrderResult implements Parcelable {

    /**
     * No field carries a name annotation, so Gson matches JSON keys to these field names as
     * written. Renaming a field changes which key it is read from.
     */
    private String auid;
    private UserMember member;
    private String nickname;
    private String phone;
    private String commgroupname;
    private int addresscount;
    private String address;
    private String addresscode;
    private String storecode;
    private String storename;
    /**
     * Gson fills this from a nested JSON object under the same key. In a Parcel it is written as a
     * whole BaseOrder, so BaseOrder's own field sequence applies inside it.
     */
    private BaseOrder sumorder;
    private PayEntity pay;
    private DeliveryEntity delivery;
    private boolean addresssamecity;

    public boolean isAddresssamecity() {
        return addresssamecity;
    }

    public void setAddresssamecity(boolean addresssamecity) {
        this.addresssamecity = addresssamecity;
    }

    public void setSumorder(BaseOrder sumorder) {
        this.sumorder = sumorder;
    }

    public DeliveryEntity getDelivery() {
        return delivery;
    }

    public void setDelivery(DeliveryEntity delivery) {
        this.delivery = delivery;
    }

    public int getAddresscount() {
        return addresscount;
    }

    public void setAddresscount(int addresscount) {
        this.addresscount = addresscount;
    }

    public UserMember getMember() {
        return member;
    }

    public void setMember(UserMember member) {
        this.member = member;
    }

    public String getAddresscode() {
        return addresscode;
    }

    public void setAddresscode(String addresscode) {
        this.addresscode = addresscode;
    }

    public String getCommgroupname() {
        return commgroupname;
    }

    public void setCommgroupname(String commgroupname) {
        this.commgroupname = commgroupname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Creates a new Gson on every call and hands it, the JSON text and the target class to an
     * instrumentation helper. The returned object is then cast to CreateOrderResult.
     */
    public static CreateOrderResult objectFromData(String str) {
        Gson gson = new Gson();
        return (CreateOrderResult) NBSGsonInstrumentation.fromJson(gson, str, CreateOrderResult.class);
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setStorecode(String storecode) {
        this.storecode = storecode;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public void setPay(PayEntity pay) {
        this.pay = pay;
    }


    public String getAuid() {
        return auid;
    }

    public String getStorecode() {
        return storecode;
    }

    public String getStorename() {
        return storename;
    }

    public PayEntity getPay() {
        return pay;
    }


    public BaseOrder getSumorder() {
        return sumorder;
    }

    @Override
    public String toString() {
        return "CreateOrderResult{" +
                "auid='" + auid + '\'' +
                ", member=" + member +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", commgroupname='" + commgroupname + '\'' +
                ", addresscount=" + addresscount +
                ", address='" + address + '\'' +
                ", addresscode='" + addresscode + '\'' +
                ", storecode='" + storecode + '\'' +
                ", storename='" + storename + '\'' +
                ", sumorder=" + sumorder +
                ", pay=" + pay +
                ", delivery=" + delivery +
                ", addresssamecity=" + addresssamecity +
                '}';
    }

    @Override public int describeContents() {return 0;}

    /**
     * The write order here is the contract with the Parcel constructor below. Each writeParcelable
     * stores the nested object's class name and contents, or a null marker, so each read must
     * follow the same sequence with the matching class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.auid);
        dest.writeParcelable(this.member, flags);
        dest.writeString(this.nickname);
        dest.writeString(this.phone);
        dest.writeString(this.commgroupname);
        dest.writeInt(this.addresscount);
        dest.writeString(this.address);
        dest.writeString(this.addresscode);
        dest.writeString(this.storecode);
        dest.writeString(this.storename);
        dest.writeParcelable(this.sumorder, flags);
        dest.writeParcelable(this.pay, flags);
        dest.writeParcelable(this.delivery, flags);
        // The boolean travels as a byte: 1 for true and 0 for false. The read side treats any
        // nonzero byte as true.
        dest.writeByte(this.addresssamecity ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson uses this no-arg constructor when parsing, and callers can also use it to build an
     * instance field by field through the setters.
     */
    public CreateOrderResult() {
    }

    /**
     * Each readParcelable gets the nested type's class loader so the class name written earlier
     * can be resolved. A null written by writeParcelable reads back as null.
     */
    protected CreateOrderResult(Parcel in) {
        this.auid = in.readString();
        this.member = in.readParcelable(UserMember.class.getClassLoader());
        this.nickname = in.readString();
        this.phone = in.readString();
        this.commgroupname = in.readString();
        this.addresscount = in.readInt();
        this.address = in.readString();
        this.addresscode = in.readString();
        this.storecode = in.readString();
        this.storename = in.readString();
        this.sumorder = in.readParcelable(BaseOrder.class.getClassLoader());
        this.pay = in.readParcelable(PayEntity.class.getClassLoader());
        this.delivery = in.readParcelable(DeliveryEntity.class.getClassLoader());
        this.addresssamecity = in.readByte() != 0;
    }

    /**
     * Android uses this public static field to rebuild instances. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<CreateOrderResult> CREATOR = new Creator<CreateOrderResult>() {
        @Override
        public CreateOrderResult createFromParcel(Parcel source) {return new CreateOrderResult(source);}

        @Override
        public CreateOrderResult[] newArray(int size) {return new CreateOrderResult[size];}
    };

    /**
     * Holds payment figures: an order code, a pay amount and a total count. It implements
     * Parcelable itself so the outer class can nest it with writeParcelable, and objectFromData
     * can also parse it alone from JSON.
     */
    @NBSInstrumented
    public static class PayEntity implements Parcelable {

        private String ordercode;
        private int payamount;
        private int totalnumber;

        public int getPayamount() {
            return payamount;
        }

        public void setPayamount(int payamount) {
            this.payamount = payamount;
        }

        public int getTotalnumber() {
            return totalnumber;
        }

        public void setTotalnumber(int totalnumber) {
            this.totalnumber = totalnumber;
        }

        /**
         * Follows the same parsing path as the outer objectFromData, targeting PayEntity instead.
         */
        public static PayEntity objectFromData(String str) {
            Gson gson = new Gson();
            return (PayEntity) NBSGsonInstrumentation.fromJson(gson, str, PayEntity.class);
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public String getOrdercode() {
            return ordercode;
        }

        @Override
        public String toString() {
            return "PayEntity{" +
                    "ordercode='" + ordercode + '\'' +
                    ", payamount=" + payamount +
                    ", totalnumber=" + totalnumber +
                    '}';
        }

        @Override public int describeContents() {return 0;}

        /**
         * Writes ordercode, payamount and totalnumber in that order, and the protected constructor
         * reads them back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ordercode);
            dest.writeInt(this.payamount);
            dest.writeInt(this.totalnumber);
        }

        public PayEntity() {
        }

        protected PayEntity(Parcel in) {
            this.ordercode = in.readString();
            this.payamount = in.readInt();
            this.totalnumber = in.readInt();
        }

        public static final Creator<PayEntity> CREATOR = new Creator<PayEntity>() {
            @Override
            public PayEntity createFromParcel(Parcel source) {return new PayEntity(source);}

            @Override
            public PayEntity[] newArray(int size) {return new PayEntity[size];}
        };
    }

}
