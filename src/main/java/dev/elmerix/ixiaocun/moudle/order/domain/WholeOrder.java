/*
 * Extends BaseOrder with order state, payment channel and result, the member and a timeline of
 * FlowEntity steps. Parceling is chained: writeToParcel lets BaseOrder write its fields first and
 * then appends this class's fields, and the Parcel constructor calls super(in) before reading them
 * back in the same order. FlowEntity is a small nested Parcelable for one timeline step, and it
 * can also be built from JSON with Gson.
 */
package dev.elmerix.ixiaocun.moudle.order.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class WholeOrder extends BaseOrder {

	/**
	 * Boxed Integer, so it can be null. That is why it is written with writeValue, which records a
	 * type tag, rather than writeInt.
	 */
	private Integer statecode;
	private String statedesc;
	private String statehint;
	private String paychannelcode;
	private String paychannelname;
	private String payresultcode;
	private String payresultdesc;
	private UserMember member;
	private List<FlowEntity> flow;



	public UserMember getMember() {
		return member;
	}

	public void setMember(UserMember member) {
		this.member = member;
	}

	public Integer getStatecode() {
		return statecode;
	}

	public void setStatecode(Integer statecode) {
		this.statecode = statecode;
	}

	public String getStatedesc() {
		return statedesc;
	}

	public void setStatedesc(String statedesc) {
		this.statedesc = statedesc;
	}

	public String getStatehint() {
		return statehint;
	}

	public void setStatehint(String statehint) {
		this.statehint = statehint;
	}

	/**
	 * Declared to return Object even though the field is a String. Callers get the String or null
	 * and must cast it to use it as text.
	 */
	public Object getPaychannelcode() {
		return paychannelcode;
	}

	public String getPaychannelname() {
		return paychannelname;
	}

	public void setPaychannelname(String paychannelname) {
		this.paychannelname = paychannelname;
	}

	/**
	 * Same as getPaychannelcode: declared as Object, but the value held is the String field or
	 * null.
	 */
	public Object getPayresultcode() {
		return payresultcode;
	}

	public String getPayresultdesc() {
		return payresultdesc;
	}

	public void setPayresultdesc(String payresultdesc) {
		this.payresultdesc = payresultdesc;
	}

	public List<FlowEntity> getFlow() {
		return flow;
	}

	public void setFlow(List<FlowEntity> flow) {
		this.flow = flow;
	}

	public void setPaychannelcode(String paychannelcode) {
		this.paychannelcode = paychannelcode;
	}

	public void setPayresultcode(String payresultcode) {
		this.payresultcode = payresultcode;
	}


	/**
	 * One step in the order's timeline, holding a time string, a description and a nullable
	 * integer flag.
	 */
	public static class FlowEntity implements Parcelable {

		private String time;
		private String desc;
		/**
		 * Boxed so a missing flag stays null. setFlag takes an int and autoboxes it, so it can't
		 * clear the flag back to null.
		 */
		private Integer flag;

		/**
		 * A new Gson is built on each call. Gson matches JSON keys to the field names time, desc
		 * and flag. Unknown keys are ignored, and missing ones leave the field null.
		 */
		public static FlowEntity objectFromData(String str) {

			return new Gson().fromJson(str, FlowEntity.class);
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public String getTime() {
			return time;
		}

		public String getDesc() {
			return desc;
		}

		public Integer getFlag() {
			return flag;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.time);
			dest.writeString(this.desc);
			// writeValue is used because flag may be null. The matching readValue in the
			// constructor returns null or an Integer, which is then cast.
			dest.writeValue(this.flag);
		}

		public FlowEntity() {
		}

		protected FlowEntity(Parcel in) {
			this.time = in.readString();
			this.desc = in.readString();
			this.flag = (Integer) in.readValue(Integer.class.getClassLoader());
		}

		public static final Creator<FlowEntity> CREATOR = new Creator<FlowEntity>() {
			@Override
			public FlowEntity createFromParcel(Parcel source) {
				return new FlowEntity(source);
			}

			@Override
			public FlowEntity[] newArray(int size) {
				return new FlowEntity[size];
			}
		};
	}




	public WholeOrder() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// BaseOrder's fields must come first, because the Parcel constructor calls super(in)
		// before reading anything else.
		super.writeToParcel(dest, flags);
		dest.writeValue(this.statecode);
		dest.writeString(this.statedesc);
		dest.writeString(this.statehint);
		dest.writeString(this.paychannelcode);
		dest.writeString(this.paychannelname);
		dest.writeString(this.payresultcode);
		dest.writeString(this.payresultdesc);
		// writeTypedList stores no class names. The read side uses FlowEntity.CREATOR, so every
		// element comes back as a plain FlowEntity.
		dest.writeTypedList(this.flow);
		// The member goes last. writeParcelable records its class name, and the constructor
		// resolves that name with UserMember's class loader.
		dest.writeParcelable(this.member, flags);
	}

	/**
	 * Reads back in the same order writeToParcel wrote: superclass first, then state, payment
	 * strings, flow list and member.
	 */
	protected WholeOrder(Parcel in) {
		super(in);
		this.statecode = (Integer) in.readValue(Integer.class.getClassLoader());
		this.statedesc = in.readString();
		this.statehint = in.readString();
		this.paychannelcode = in.readString();
		this.paychannelname = in.readString();
		this.payresultcode = in.readString();
		this.payresultdesc = in.readString();
		this.flow = in.createTypedArrayList(FlowEntity.CREATOR);
		this.member = in.readParcelable(UserMember.class.getClassLoader());
	}

	public static final Parcelable.Creator<WholeOrder> CREATOR = new Parcelable.Creator<WholeOrder>() {
		@Override
		public WholeOrder createFromParcel(Parcel source) {
			return new WholeOrder(source);
		}

		@Override
		public WholeOrder[] newArray(int size) {
			return new WholeOrder[size];
		}
	};
}
