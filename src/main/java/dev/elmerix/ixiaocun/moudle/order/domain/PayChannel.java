package dev.elmerix.ixiaocun.moudle.order.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A payment channel (Gson bean of the PAY_CHANNEL reply's "channel" entries, or built in code).
 * code is what the pay request sends ("alipay", "wx", ...); icon is a drawable resource, 0 for
 * none. A PayChannel also serves as the wrapper that carries the whole list to
 * ChoosePayTypeDialog in data.
 */
public class PayChannel implements Parcelable {

    private int icon;
    private String name;
    private String desc;
    private String code;
    private List<PayChannel> data;

    public PayChannel() {
    }

    public PayChannel(int icon, String name, String desc, String code) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.code = code;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public List<PayChannel> getData() {
        return data;
    }

    public void setData(List<PayChannel> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.code);
        dest.writeTypedList(this.data);
    }

    protected PayChannel(Parcel in) {
        this.icon = in.readInt();
        this.name = in.readString();
        this.desc = in.readString();
        this.code = in.readString();
        this.data = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
        @Override
        public PayChannel createFromParcel(Parcel source) {
            return new PayChannel(source);
        }

        @Override
        public PayChannel[] newArray(int size) {
            return new PayChannel[size];
        }
    };
}
