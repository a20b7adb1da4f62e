/*
 * Holds the order counts for five order states as plain int fields with getters and setters. Each
 * count is zero until it is set. Nothing here checks the values or links them to each other, so
 * any totals or consistency rules must come from whoever fills or reads the object.
 */
package dev.elmerix.ixiaocun.moudle.order;

/**
 * 订单数量
 */
public class OrderNumber {
	private int bookedordernum;//预约订单数量
	private int unpayordernum;//待支付订单数量
	private int orderedordernum;//已下单订单数量
	private int servicedordernum;//已上门数量
	private int completedordernum;//完成订单数量

	public int getBookedordernum() {
		return bookedordernum;
	}

	public void setBookedordernum(int bookedordernum) {
		this.bookedordernum = bookedordernum;
	}

	public int getUnpayordernum() {
		return unpayordernum;
	}

	public void setUnpayordernum(int unpayordernum) {
		this.unpayordernum = unpayordernum;
	}

	public int getOrderedordernum() {
		return orderedordernum;
	}

	public void setOrderedordernum(int orderedordernum) {
		this.orderedordernum = orderedordernum;
	}

	public int getServicedordernum() {
		return servicedordernum;
	}

	public void setServicedordernum(int servicedordernum) {
		this.servicedordernum = servicedordernum;
	}

	public int getCompletedordernum() {
		return completedordernum;
	}

	public void setCompletedordernum(int completedordernum) {
		this.completedordernum = completedordernum;
	}
}
