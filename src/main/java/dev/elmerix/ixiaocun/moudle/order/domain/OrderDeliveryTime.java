/*
 * Holds one delivery-time entry (a day, the deliverytimes and deliverytimee ints, a text
 * description) plus a nested list of entries of the same type, so an instance can carry child
 * entries. It implements Parcelable so Android can pass it through a Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and the platform rebuilds instances
 * through CREATOR.
 */
package dev.elmerix.ixiaocun.moudle.order.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliveryTime implements Parcelable {

	/**
	 * Entries of this same type, so entries can nest to any depth. Each child is written and read
	 * by the same methods below.
	 */
	private List<OrderDeliveryTime> delivery;
	private int deliveryday;
	private String deliverytimedesc;
	private int  deliverytimes;
	private int deliverytimee;


	public List<OrderDeliveryTime> getDelivery() {
		return delivery;
	}

	public void setDelivery(List<OrderDeliveryTime> delivery) {
		this.delivery = delivery;
	}

	public void setDeliverytimedesc(String deliverytimedesc) {
		this.deliverytimedesc = deliverytimedesc;
	}

	public int getDeliveryday() {
		return deliveryday;
	}

	public void setDeliveryday(int deliveryday) {
		this.deliveryday = deliveryday;
	}

	public int getDeliverytimes() {
		return deliverytimes;
	}

	public void setDeliverytimes(int deliverytimes) {
		this.deliverytimes = deliverytimes;
	}

	public int getDeliverytimee() {
		return deliverytimee;
	}

	public void setDeliverytimee(int deliverytimee) {
		this.deliverytimee = deliverytimee;
	}

	public String getDeliverytimedesc() {
		return deliverytimedesc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is day, deliverytimes, deliverytimee, description, list. The Parcel
		// constructor reads in exactly this order; reordering one side alone shifts every later
		// read.
		dest.writeInt(this.deliveryday);
		dest.writeInt(this.deliverytimes);
		dest.writeInt(this.deliverytimee);
		dest.writeString(this.deliverytimedesc);
		// writeList records each element's class, so children can be read back with the class
		// loader passed in the constructor.
		dest.writeList(this.delivery);
	}

	public OrderDeliveryTime() {
	}

	protected OrderDeliveryTime(Parcel in) {
		this.deliveryday = in.readInt();
		this.deliverytimes = in.readInt();
		this.deliverytimee = in.readInt();
		this.deliverytimedesc = in.readString();
		// A fresh ArrayList is always assigned before readList fills it, so a rebuilt object never
		// has a null delivery list.
		this.delivery = new ArrayList<OrderDeliveryTime>();
		in.readList(this.delivery, OrderDeliveryTime.class.getClassLoader());
	}

	public static final Creator<OrderDeliveryTime> CREATOR = new Creator<OrderDeliveryTime>() {
		@Override
		public OrderDeliveryTime createFromParcel(Parcel source) {
			return new OrderDeliveryTime(source);
		}

		@Override
		public OrderDeliveryTime[] newArray(int size) {
			return new OrderDeliveryTime[size];
		}
	};
}
