/*
 * Holds one product line: spec code and name, product code and name, and a quantity. It extends
 * BaseProductEntry and chains its Parcel format, so the superclass fields come first and these
 * five follow. ProductitemEntity extends it and appends more fields, and ProductPacketEntity holds
 * a list of it. Instances can also be built from JSON through Gson.
 */
package dev.elmerix.ixiaocun.moudle.order.domain.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class BaseProductitem extends BaseProductEntry implements Parcelable {

	private String speccode;
	private String specname;
	private String productcode;

	/**
	 * Quantity of this product. As an int it stays 0 when the JSON or setter never supplies it.
	 */
	private int number;
	private String productname;


	/**
	 * Builds a new Gson on each call and maps JSON keys onto field names such as speccode and
	 * number, including inherited fields. Missing keys leave the defaults, 0 or null.
	 */
	public static BaseProductitem objectFromData(String str) {

		return new Gson().fromJson(str, BaseProductitem.class);
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setSpeccode(String speccode) {
		this.speccode = speccode;
	}

	public void setSpecname(String specname) {
		this.specname = specname;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getSpeccode() {
		return speccode;
	}

	public String getSpecname() {
		return specname;
	}

	public String getProductcode() {
		return productcode;
	}

	public String getProductname() {
		return productname;
	}


	/**
	 * Prints only this class's five fields, not those from BaseProductEntry.
	 */
	@Override
	public String toString() {
		return "BaseProductitem{" +
				"speccode='" + speccode + '\'' +
				", specname='" + specname + '\'' +
				", productcode='" + productcode + '\'' +
				", number=" + number +
				", productname='" + productname + '\'' +
				'}';
	}

	public BaseProductitem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order is superclass fields first, then speccode, specname, productcode, number,
	 * productname. ProductitemEntity writes its own fields after these, so this method's order
	 * fixes the offsets for the subclass too.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.speccode);
		dest.writeString(this.specname);
		dest.writeString(this.productcode);
		dest.writeInt(this.number);
		dest.writeString(this.productname);
	}

	/**
	 * Must read in exactly the order writeToParcel wrote, starting with super(in).
	 */
	protected BaseProductitem(Parcel in) {
		super(in);
		this.speccode = in.readString();
		this.specname = in.readString();
		this.productcode = in.readString();
		this.number = in.readInt();
		this.productname = in.readString();
	}

	/**
	 * Rebuilds a plain BaseProductitem. Subclasses use their own CREATOR.
	 */
	public static final Parcelable.Creator<BaseProductitem> CREATOR = new Parcelable.Creator<BaseProductitem>() {
		@Override
		public BaseProductitem createFromParcel(Parcel source) {
			return new BaseProductitem(source);
		}

		@Override
		public BaseProductitem[] newArray(int size) {
			return new BaseProductitem[size];
		}
	};
}
