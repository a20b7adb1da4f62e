/*
 * Describes one activity and carries it three ways: LitePal persistence through DataSupport,
 * Android Parcel transfer, and plain getters and setters. sales and enternumber are kept in step
 * so that both getters yield the larger of the two. The picture list is held twice, as the showpic
 * array and the comma-joined showpics string, and the string wins when read. writeToParcel and the
 * Parcel constructor move every field in one fixed order.
 */
package dev.elmerix.ixiaocun.moudle.trible.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import dev.elmerix.ixiaocun.base.domain.Deliver;
import dev.elmerix.ixiaocun.base.domain.UserInfo2;

import org.litepal.crud.DataSupport;

public class ActivityDetail extends DataSupport implements Parcelable {
    private String storecode;
    private String name;
    private String logo;
    private String desc;
    private int total;
    private int minimum;
    private int limitnum;
    private int unitprice;
    private String intro;
    private String photo;
    private UserInfo2 user;
    private Deliver deliver;
    /**
     * Array form of the picture list; getShowpic overwrites it from showpics whenever showpics is
     * non-empty.
     */
    private String[] showpic;

    /**
     * Comma-joined form of the same list, for example "p1,p2".
     */
    private String showpics;

    /**
     * Returns the larger of sales and enternumber, the same value as getSales; with sales 7 and
     * enternumber 4, both give 7.
     */
    public int getEnternumber() {
        if (sales > enternumber) {
            return sales;
        } else {
            return enternumber;
        }
    }

    public String getStorecode() {
        return storecode;
    }

    public void setStorecode(String storecode) {
        this.storecode = storecode;
    }

    /**
     * Never stores less than the current sales: with sales 10, setEnternumber(4) stores 10 and
     * setEnternumber(12) stores 12. The comparison uses whatever sales holds at call time, so
     * setSales(10) followed by setEnternumber(4) leaves both fields at 10.
     */
    public void setEnternumber(int enternumber) {
        if (sales >= enternumber) {
            this.enternumber = sales;
        } else
        this.enternumber = enternumber;
    }

    public String getCommittime() {
        return committime;
    }

    public void setCommittime(String committime) {
        this.committime = committime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public int getCommentnumber() {
        return commentnumber;
    }

    public void setCommentnumber(int commentnumber) {
        this.commentnumber = commentnumber;
    }

    public int getLikenumber() {
        return likenumber;
    }

    public void setLikenumber(int likenumber) {
        this.likenumber = likenumber;
    }

    public String getActivitycode() {
        return activitycode;
    }

    public void setActivitycode(String activitycode) {
        this.activitycode = activitycode;
    }

    public String getStatecode() {
        return statecode;
    }

    public void setStatecode(String statecode) {
        this.statecode = statecode;
    }

    public String getStatedesc() {
        return statedesc;
    }

    public void setStatedesc(String statedesc) {
        this.statedesc = statedesc;
    }

    public Flow getFlow() {
        return flow;
    }

    public void setFlow(Flow flow) {
        this.flow = flow;
    }

    private int sales;
    private String dateclosingentry;
    private String code;
    private String activitycode;

    private Flow flow;


    private String statecode;
    private String statedesc;

    private int commentnumber;

    private int likenumber;
    private int enternumber;
    private boolean likeflag;
    private boolean enterflag;
    private String shareurl;
    private String committime;

    private long _id;


    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getShowpics() {
        return showpics;
    }

    /**
     * Joins the array with commas, so {"p1","p2"} gives "p1,p2". An empty array runs no iterations
     * and leaves showpics unchanged, and a null array throws NullPointerException at
     * showpic.length. This overload does not touch the showpic field.
     */
    public void setShowpics(String[] showpic) {
        for (int i = 0; i < showpic.length; i++) {
            if (i==0) {
                showpics = showpic[i];
            } else
            showpics = showpics + "," + showpic[i];
        }

        // A trailing comma appears only when the last element ends with one or is empty; {"p1",""}
        // builds "p1," and is trimmed to "p1". Only one comma is removed.
        if (showpics != null && showpics.endsWith(",")) {
            showpics = showpics.substring(0,showpics.length()-1);
        }
    }

    /**
     * Overload for the already-joined form; the value is stored as given, with no trimming.
     */
    public void setShowpics(String showpics) {
        this.showpics = showpics;
    }

    public boolean isLikeflag() {
        return likeflag;
    }

    public void setLikeflag(boolean likeflag) {
        this.likeflag = likeflag;
    }

    public boolean isEnterflag() {
        return enterflag;
    }

    public void setEnterflag(boolean enterflag) {
        this.enterflag = enterflag;
    }

    /**
     * A non-empty showpics wins: it is split on commas and the result replaces showpic, so "p1,p2"
     * yields {"p1","p2"}. String.split drops trailing empty entries, so "p1,," yields {"p1"}. When
     * showpics is null or empty, the stored array is returned, and that may be null.
     */
    public String[] getShowpic() {
        if (TextUtils.isEmpty(showpics)) {
            return showpic;
        } else {
            showpic = showpics.split(",");
            return showpic;
        }
    }

    public void setShowpic(String[] showpic) {
        this.showpic = showpic;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Same expression as getEnternumber, so the two counts always read alike.
     */
    public int getSales() {
        if (sales > enternumber) {
            return sales;
        } else {
            return enternumber;
        }
    }

    /**
     * Mirror of setEnternumber: stores the larger of the argument and the current enternumber, so
     * with enternumber 8, setSales(3) stores 8.
     */
    public void setSales(int sales) {
        if (enternumber >= sales) {
            this.sales = enternumber;
        } else {
            this.sales = sales;
        }
    }

    public String getDateclosingentry() {
        return dateclosingentry;
    }

    public void setDateclosingentry(String dateclosingentry) {
        this.dateclosingentry = dateclosingentry;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public int getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(int limitnum) {
        this.limitnum = limitnum;
    }

    public int getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(int unitprice) {
        this.unitprice = unitprice;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public UserInfo2 getUser() {
        return user;
    }

    public void setUser(UserInfo2 user) {
        this.user = user;
    }

    public Deliver getDeliver() {
        return deliver;
    }

    public void setDeliver(Deliver deliver) {
        this.deliver = deliver;
    }

    /**
     * Declaring the Parcel constructor removes Java's default constructor, so this explicit
     * no-argument one is what creates empty instances.
     */
    public ActivityDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, field for
        // field and type for type. Inserting a field on one side only would shift every later
        // read.
        dest.writeLong(this._id);
        dest.writeString(this.storecode);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.desc);
        dest.writeInt(this.total);
        dest.writeInt(this.minimum);
        dest.writeInt(this.limitnum);
        dest.writeInt(this.unitprice);
        dest.writeString(this.intro);
        dest.writeString(this.photo);
        // writeParcelable also records the nested object's class name so the reader can rebuild
        // it, and a null value is written as null.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.deliver, flags);
        dest.writeStringArray(this.showpic);
        dest.writeString(this.showpics);
        dest.writeInt(this.sales);
        dest.writeString(this.dateclosingentry);
        dest.writeString(this.code);
        dest.writeString(this.activitycode);
        dest.writeParcelable(this.flow, flags);
        dest.writeString(this.statecode);
        dest.writeString(this.statedesc);
        dest.writeInt(this.commentnumber);
        dest.writeInt(this.likenumber);
        dest.writeInt(this.enternumber);
        // Booleans are written as a single byte, 1 or 0, and read back with != 0.
        dest.writeByte(this.likeflag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enterflag ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareurl);
        dest.writeString(this.committime);
    }

    /**
     * Assigns fields directly, so the clamping between sales and enternumber in the setters is
     * skipped; the getters still return the larger value. showpic and showpics are restored
     * separately, without rejoining.
     */
    protected ActivityDetail(Parcel in) {
        this._id = in.readLong();
        this.storecode = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.desc = in.readString();
        this.total = in.readInt();
        this.minimum = in.readInt();
        this.limitnum = in.readInt();
        this.unitprice = in.readInt();
        this.intro = in.readString();
        this.photo = in.readString();
        // Each nested object is read with its own class's loader so the Parcel can load the class
        // that writeParcelable recorded.
        this.user = in.readParcelable(UserInfo2.class.getClassLoader());
        this.deliver = in.readParcelable(Deliver.class.getClassLoader());
        this.showpic = in.createStringArray();
        this.showpics = in.readString();
        this.sales = in.readInt();
        this.dateclosingentry = in.readString();
        this.code = in.readString();
        this.activitycode = in.readString();
        this.flow = in.readParcelable(Flow.class.getClassLoader());
        this.statecode = in.readString();
        this.statedesc = in.readString();
        this.commentnumber = in.readInt();
        this.likenumber = in.readInt();
        this.enternumber = in.readInt();
        this.likeflag = in.readByte() != 0;
        this.enterflag = in.readByte() != 0;
        this.shareurl = in.readString();
        this.committime = in.readString();
    }

    /**
     * The platform looks up this static CREATOR field by name to rebuild ActivityDetail objects
     * from a Parcel; newArray creates typed arrays.
     */
    public static final Parcelable.Creator<ActivityDetail> CREATOR = new Parcelable.Creator<ActivityDetail>() {
        @Override
        public ActivityDetail createFromParcel(Parcel source) {
            return new ActivityDetail(source);
        }

        @Override
        public ActivityDetail[] newArray(int size) {
            return new ActivityDetail[size];
        }
    };

    /**
     * A non-static inner class, so an instance can only be made through an enclosing
     * ActivityDetail and keeps a reference to it.
     */
    public class ActivityPic {
        private int orderno;
        private String url;

        public int getOrderno() {
            return orderno;
        }

        public void setOrderno(int orderno) {
            this.orderno = orderno;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
