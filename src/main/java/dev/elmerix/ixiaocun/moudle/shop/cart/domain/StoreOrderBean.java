/*
 * Holds one store's part of a cart order and flattens it into a Parcel. It carries the store code
 * and name, an item count, a cart code, a delivery fee and hint, selection flags and an auid, plus
 * a list of GroupItemOrderBean entries. The list is written with writeTypedList and rebuilt
 * through GroupItemOrderBean.CREATOR, so each element is flattened and recreated too. The product
 * and group accessors read and replace the same list field.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StoreOrderBean implements Parcelable {

	/**
	 * storecode : string
	 * storename : string
	 * number : 0
	 * cartcode : string
	 * deliveryfee : 0
	 * deliveryhint : string
	 */

	private String auid;
	private String storecode;
	private String storename;
	private int number;
	private String cartcode;
	/**
	 * This single field backs both getProduct/setProduct and getGroup/setGroup, so a list set
	 * through one pair is returned by the other. It is kept by reference, so later changes a
	 * caller makes to that list show up here.
	 */
	private ArrayList<GroupItemOrderBean> product;
	private int deliveryfee;
	private String deliveryhint;
	private boolean isChoosed;
	private boolean isDeleteChoosed;

	public String getAuid() {
		return auid;
	}

	public void setAuid(String auid) {
		this.auid = auid;
	}

	public static Creator<StoreOrderBean> getCREATOR() {
		return CREATOR;
	}

	public ArrayList<GroupItemOrderBean> getProduct() {
		return product;
	}

	public void setProduct(ArrayList<GroupItemOrderBean> product) {
		this.product = product;
	}

	public boolean isDeleteChoosed() {
		return isDeleteChoosed;
	}

	public void setDeleteChoosed(boolean deleteChoosed) {
		isDeleteChoosed = deleteChoosed;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean choosed) {
		isChoosed = choosed;
	}

	public ArrayList<GroupItemOrderBean> getGroup() {
		return product;
	}

	public void setGroup(ArrayList<GroupItemOrderBean> order) {
		this.product = order;
	}

	public String getStorecode() {
		return storecode;
	}

	public void setStorecode(String storecode) {
		this.storecode = storecode;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public int getDeliveryfee() {
		return deliveryfee;
	}

	public void setDeliveryfee(int deliveryfee) {
		this.deliveryfee = deliveryfee;
	}

	public String getDeliveryhint() {
		return deliveryhint;
	}

	public void setDeliveryhint(String deliveryhint) {
		this.deliveryhint = deliveryhint;
	}

	public String getCartcode() {
		return cartcode;
	}

	public void setCartcode(String cartcode) {
		this.cartcode = cartcode;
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
		// Field order here is the wire format and differs from declaration order: auid, declared
		// first, is written last. The Parcel constructor must read in exactly this order.
		dest.writeString(this.storecode);
		dest.writeString(this.storename);
		dest.writeInt(this.number);
		dest.writeString(this.cartcode);
		// Android's writeTypedList writes a count of -1 for a null list, and createTypedArrayList
		// then returns null. A missing product list therefore comes back as null, not as an empty
		// list.
		dest.writeTypedList(this.product);
		dest.writeInt(this.deliveryfee);
		dest.writeString(this.deliveryhint);
		dest.writeByte(this.isChoosed ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isDeleteChoosed ? (byte) 1 : (byte) 0);
		dest.writeString(this.auid);
	}

	public StoreOrderBean() {
	}

	protected StoreOrderBean(Parcel in) {
		this.storecode = in.readString();
		this.storename = in.readString();
		this.number = in.readInt();
		this.cartcode = in.readString();
		this.product = in.createTypedArrayList(GroupItemOrderBean.CREATOR);
		this.deliveryfee = in.readInt();
		this.deliveryhint = in.readString();
		this.isChoosed = in.readByte() != 0;
		this.isDeleteChoosed = in.readByte() != 0;
		this.auid = in.readString();
	}

	public static final Parcelable.Creator<StoreOrderBean> CREATOR = new Parcelable.Creator<StoreOrderBean>() {
		@Override
		public StoreOrderBean createFromParcel(Parcel source) {
			return new StoreOrderBean(source);
		}

		@Override
		public StoreOrderBean[] newArray(int size) {
			return new StoreOrderBean[size];
		}
	};

	@Override
	public String toString() {
		// The product part is produced by the list's own toString, which in turn calls each
		// element's toString.
		return "StoreOrderBean{" +
				"auid='" + auid + '\'' +
				", storecode='" + storecode + '\'' +
				", storename='" + storename + '\'' +
				", number=" + number +
				", cartcode='" + cartcode + '\'' +
				", product=" + product +
				", deliveryfee=" + deliveryfee +
				", deliveryhint='" + deliveryhint + '\'' +
				", isChoosed=" + isChoosed +
				", isDeleteChoosed=" + isDeleteChoosed +
				'}';
	}
}
