/*
 * Holds one order row for a list view: code, state code and description, item count, amount, mark,
 * order type and the ordered items. It has only accessors and toString, with no Parcelable
 * support, so it can't be put into an Intent or Bundle as it stands.
 */
package dev.elmerix.ixiaocun.moudle.order.domain;

import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;

import java.util.List;

public class OrderListBean {

	private String ordercode;
	private int statecode;
	private String statedesc;
	private int totalnumber;
	private int totalamount;
	private int mark;
	private int ordertype;
	/**
	 * Held by reference: the getter returns the same list the setter received, so changes made
	 * through either are shared.
	 */
	private List<ProductitemEntity> productitem;


	public int getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public int getStatecode() {
		return statecode;
	}

	public void setStatecode(int statecode) {
		this.statecode = statecode;
	}

	public String getStatedesc() {
		return statedesc;
	}

	public void setStatedesc(String statedesc) {
		this.statedesc = statedesc;
	}

	public int getTotalnumber() {
		return totalnumber;
	}

	public void setTotalnumber(int totalnumber) {
		this.totalnumber = totalnumber;
	}

	public int getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(int totalamount) {
		this.totalamount = totalamount;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public List<ProductitemEntity> getProductitem() {
		return productitem;
	}

	public void setProductitem(List<ProductitemEntity> productitem) {
		this.productitem = productitem;
	}


	@Override
	public String toString() {
		// Items print through List.toString. ProductitemEntity does not override toString, so each
		// item shows only the BaseProductitem fields.
		return "OrderListBean{" +
				"ordercode='" + ordercode + '\'' +
				", statecode=" + statecode +
				", statedesc='" + statedesc + '\'' +
				", totalnumber=" + totalnumber +
				", totalamount=" + totalamount +
				", mark=" + mark +
				", ordertype=" + ordertype +
				", productitem=" + productitem +
				'}';
	}

}
