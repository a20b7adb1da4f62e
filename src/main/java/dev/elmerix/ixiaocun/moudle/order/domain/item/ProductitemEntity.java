/*
 * Extends a product line with display and sales data: picture url, price, unit name, kind, sales,
 * stock, weight, type, description, sequence and discount flag and label, plus a checked flag. Its
 * Parcel format adds thirteen values after everything BaseProductitem and BaseProductEntry write,
 * and the Parcel constructor reads them back in the same order. Objects come from objectFromData
 * (JSON through Gson), from the no-arg constructor plus setters, or from CREATOR.
 */
package dev.elmerix.ixiaocun.moudle.order.domain.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ProductitemEntity extends BaseProductitem implements Parcelable {

	private String picurl;
	private int price;
	private String unitname;
	private int kind;

	private int sales;
	private int stock;

	/**
	 * Accessed through isCheck() and setCheck(). Gson maps by field name, so the matching JSON key
	 * is isCheck. The flag also travels through the Parcel.
	 */
	private boolean isCheck;
	private int weight;

	private int type;
	private String productdesc;
	private int sequence;
	private int discountflag;
	private String discountlabel;


	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getProductdesc() {
		return productdesc;
	}

	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}


	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}


	/**
	 * Returns ProductitemEntity rather than the inherited type. Gson fills the inherited fields of
	 * BaseProductitem and BaseProductEntry too, by matching field names.
	 */
	public static ProductitemEntity objectFromData(String str) {

		return new Gson().fromJson(str, ProductitemEntity.class);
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


	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setStock(int stock) {
		this.stock = stock;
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


	public int getSales() {
		return sales;
	}

	public int getStock() {
		return stock;
	}

	/**
	 * With no arguments, the ints stay 0, the strings stay null and isCheck stays false until
	 * setters or Gson fill them.
	 */
	public ProductitemEntity() {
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
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ancestors write first, so this class's thirteen values follow BaseProductitem's five
		// fields and everything BaseProductEntry writes.
		super.writeToParcel(dest, flags);
		dest.writeString(this.picurl);
		dest.writeInt(this.price);
		dest.writeString(this.unitname);
		dest.writeInt(this.kind);
		dest.writeInt(this.sales);
		dest.writeInt(this.stock);
		// Parcel has no boolean writer here, so the flag is written as a byte, 1 or 0.
		dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
		dest.writeInt(this.weight);
		dest.writeInt(this.type);
		dest.writeString(this.productdesc);
		dest.writeInt(this.sequence);
		dest.writeInt(this.discountflag);
		dest.writeString(this.discountlabel);
	}

	/**
	 * Reads super(in) first, then picurl through discountlabel in the same order as writeToParcel.
	 * Any change must be made on both sides.
	 */
	protected ProductitemEntity(Parcel in) {
		super(in);
		this.picurl = in.readString();
		this.price = in.readInt();
		this.unitname = in.readString();
		this.kind = in.readInt();
		this.sales = in.readInt();
		this.stock = in.readInt();
		// Any nonzero byte reads as true. A byte of 1 gives true and 0 gives false.
		this.isCheck = in.readByte() != 0;
		this.weight = in.readInt();
		this.type = in.readInt();
		this.productdesc = in.readString();
		this.sequence = in.readInt();
		this.discountflag = in.readInt();
		this.discountlabel = in.readString();
	}

	/**
	 * Rebuilds the full subclass. A list read with BaseProductitem.CREATOR would not use this
	 * CREATOR.
	 */
	public static final Parcelable.Creator<ProductitemEntity> CREATOR = new Parcelable.Creator<ProductitemEntity>() {
		@Override
		public ProductitemEntity createFromParcel(Parcel source) {
			return new ProductitemEntity(source);
		}

		@Override
		public ProductitemEntity[] newArray(int size) {
			return new ProductitemEntity[size];
		}
	};
}
