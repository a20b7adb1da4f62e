/*
 * Holds one cart line item and flattens it into an Android Parcel so it can pass between
 * components. The item carries product and spec codes and names, a picture, a unit, the time it
 * was added, integer prices, stock, state, a quantity and several selection flags. writeToParcel
 * and the Parcel constructor walk the same 21 fields in the same order, and CREATOR calls that
 * constructor, so a round trip works only while the two lists stay aligned. Every field otherwise
 * has a plain getter and setter with no checks.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductOrderBean implements Parcelable{

	private String productcode;

	private String productname;

	private String speccode;

	private String specname;

	private String picurl;

	private String unitname;

	/**
	 * addtime is kept as a String, so any date handling or ordering happens outside this class and
	 * works on text.
	 */
	private String addtime;

	/**
	 * Prices, stock and quantity are plain ints. Nothing here checks that number stays within
	 * stock or that any value is non-negative.
	 */
	private int timeprice;
	private int price;
	private int stock;
	private int state;
	private int number;
	/**
	 * The four flags below change only through their setters or a Parcel, and a new instance
	 * starts with all of them false.
	 */
	private boolean isChoosed;
	private boolean isDeleteChoosed;
	private boolean isEnableCheck;
	private boolean hasChange; //是否有改变
	private int kind; // 商品种类
	private int type;
	private int sequence;
	private int discountflag;
	private String discountlabel;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Returns the same instance as the public static CREATOR field, so either can be used to
	 * rebuild from a Parcel.
	 */
	public static Creator<ProductOrderBean> getCREATOR() {
		return CREATOR;
	}

	public boolean isHasChange() {
		return hasChange;
	}

	public void setHasChange(boolean hasChange) {
		this.hasChange = hasChange;
	}

	public String getSpeccode() {
		return speccode;
	}

	public void setSpeccode(String speccode) {
		this.speccode = speccode;
	}

	public String getSpecname() {
		return specname;
	}

	public void setSpecname(String specname) {
		this.specname = specname;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean choosed) {
		isChoosed = choosed;
	}

	public boolean isDeleteChoosed() {
		return isDeleteChoosed;
	}

	public void setDeleteChoosed(boolean deleteChoosed) {
		isDeleteChoosed = deleteChoosed;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getTimeprice() {
		return timeprice;
	}

	public void setTimeprice(int timeprice) {
		this.timeprice = timeprice;
	}

	public String getUnitname() {
		return unitname;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}

	public boolean isEnableCheck() {
		return isEnableCheck;
	}

	public void setEnableCheck(boolean enableCheck) {
		isEnableCheck = enableCheck;
	}

	/**
	 * Leaves strings null, numbers 0 and flags false, so callers fill the object through the
	 * setters.
	 */
	public ProductOrderBean() {
	}

	public int getDiscountflag() {
		return discountflag;
	}

	public void setDiscountflag(int discountflag) {
		this.discountflag = discountflag;
	}

	public String getDiscountlabel() {
		return discountlabel;
	}

	public void setDiscountlabel(String discountlabel) {
		this.discountlabel = discountlabel;
	}

	@Override
	public String toString() {
		// Lists every field by string concatenation. A null string appears as quoted text, for
		// example productcode='null'.
		return "ProductOrderBean{" +
				"productcode='" + productcode + '\'' +
				", productname='" + productname + '\'' +
				", speccode='" + speccode + '\'' +
				", specname='" + specname + '\'' +
				", picurl='" + picurl + '\'' +
				", unitname='" + unitname + '\'' +
				", addtime='" + addtime + '\'' +
				", timeprice=" + timeprice +
				", price=" + price +
				", stock=" + stock +
				", state=" + state +
				", number=" + number +
				", isChoosed=" + isChoosed +
				", isDeleteChoosed=" + isDeleteChoosed +
				", isEnableCheck=" + isEnableCheck +
				", hasChange=" + hasChange +
				", kind=" + kind +
				", type=" + type +
				", sequence=" + sequence +
				", discountflag=" + discountflag +
				", discountlabel='" + discountlabel + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// 0 means the flattened data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format: seven strings, five ints, four flag bytes, four ints,
		// then discountlabel. A new field must be appended at the same position here and in the
		// Parcel constructor, or every later field reads shifted data.
		dest.writeString(this.productcode);
		dest.writeString(this.productname);
		dest.writeString(this.speccode);
		dest.writeString(this.specname);
		dest.writeString(this.picurl);
		dest.writeString(this.unitname);
		dest.writeString(this.addtime);
		dest.writeInt(this.timeprice);
		dest.writeInt(this.price);
		dest.writeInt(this.stock);
		dest.writeInt(this.state);
		dest.writeInt(this.number);
		// Each boolean becomes one byte, 1 or 0, and the constructor turns any non-zero byte back
		// into true.
		dest.writeByte(this.isChoosed ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isDeleteChoosed ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isEnableCheck ? (byte) 1 : (byte) 0);
		dest.writeByte(this.hasChange ? (byte) 1 : (byte) 0);
		dest.writeInt(this.kind);
		dest.writeInt(this.type);
		dest.writeInt(this.sequence);
		dest.writeInt(this.discountflag);
		dest.writeString(this.discountlabel);
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them. A string written as
	 * null by writeString comes back as null.
	 */
	protected ProductOrderBean(Parcel in) {
		this.productcode = in.readString();
		this.productname = in.readString();
		this.speccode = in.readString();
		this.specname = in.readString();
		this.picurl = in.readString();
		this.unitname = in.readString();
		this.addtime = in.readString();
		this.timeprice = in.readInt();
		this.price = in.readInt();
		this.stock = in.readInt();
		this.state = in.readInt();
		this.number = in.readInt();
		this.isChoosed = in.readByte() != 0;
		this.isDeleteChoosed = in.readByte() != 0;
		this.isEnableCheck = in.readByte() != 0;
		this.hasChange = in.readByte() != 0;
		this.kind = in.readInt();
		this.type = in.readInt();
		this.sequence = in.readInt();
		this.discountflag = in.readInt();
		this.discountlabel = in.readString();
	}

	/**
	 * Parcel code uses this hook to rebuild instances. createFromParcel delegates to the protected
	 * constructor, and newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<ProductOrderBean> CREATOR = new Parcelable.Creator<ProductOrderBean>() {
		@Override
		public ProductOrderBean createFromParcel(Parcel source) {
			return new ProductOrderBean(source);
		}

		@Override
		public ProductOrderBean[] newArray(int size) {
			return new ProductOrderBean[size];
		}
	};
}
