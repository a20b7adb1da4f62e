/*
 * Holds a named group of products, with a code, a name and a list of BaseProductitem entries. Its
 * Parcel format is chained: BaseProductEntry's fields first, then code, name and the typed item
 * list. A static factory parses the same shape from JSON with Gson.
 */
package dev.elmerix.ixiaocun.moudle.order.domain.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class ProductPacketEntity extends BaseProductEntry implements Parcelable {

	private String code;
	private String name;

	/**
	 * Element type is BaseProductitem, so both Gson and the Parcel read create BaseProductitem
	 * objects for each entry.
	 */
	private List<BaseProductitem> productitem;


	public static ProductPacketEntity objectFromData(String str) {
		// A new Gson per call. Nested JSON items under productitem become BaseProductitem
		// instances.
		return new Gson().fromJson(str, ProductPacketEntity.class);
	}


	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}



	public void setProductitem(List<BaseProductitem> productitem) {
		this.productitem = productitem;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}



	public List<BaseProductitem> getProductitem() {
		return productitem;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.code);
		dest.writeString(this.name);
		// writeTypedList writes no class names. Reading uses BaseProductitem.CREATOR, so each
		// element comes back as a BaseProductitem, with only the fields that class reads.
		dest.writeTypedList(this.productitem);
	}

	public ProductPacketEntity() {
	}

	/**
	 * The superclass is read first, then the fields in the order writeToParcel used.
	 */
	protected ProductPacketEntity(Parcel in) {
		super(in);
		this.code = in.readString();
		this.name = in.readString();
		this.productitem = in.createTypedArrayList(BaseProductitem.CREATOR);
	}

	public static final Parcelable.Creator<ProductPacketEntity> CREATOR = new Parcelable.Creator<ProductPacketEntity>() {
		@Override
		public ProductPacketEntity createFromParcel(Parcel source) {
			return new ProductPacketEntity(source);
		}

		@Override
		public ProductPacketEntity[] newArray(int size) {
			return new ProductPacketEntity[size];
		}
	};
}
