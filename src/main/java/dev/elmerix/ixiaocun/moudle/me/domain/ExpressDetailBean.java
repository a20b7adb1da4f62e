/*
 * Plain data holder for one parcel's tracking detail: the parcel number, the ecname and ectrackno
 * values, and an ordered list of ExpressFlow entries, each pairing a status text with a time text.
 */
package dev.elmerix.ixiaocun.moudle.me.domain;

import java.util.List;

public class ExpressDetailBean {
	/**
	 * ExpressFlow is a non-static inner class, so each instance is created against an enclosing
	 * ExpressDetailBean.
	 */
	public class ExpressFlow{
		private String status;
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		private String time;
	}
	private String parcelno;
	public String getParcelno() {
		return parcelno;
	}
	public void setParcelno(String parcelno) {
		this.parcelno = parcelno;
	}
	public String getEcname() {
		return ecname;
	}
	public void setEcname(String ecname) {
		this.ecname = ecname;
	}
	public String getEctrackno() {
		return ectrackno;
	}
	public void setEctrackno(String ectrackno) {
		this.ectrackno = ectrackno;
	}
	public List<ExpressFlow> getFlow() {
		return flow;
	}
	public void setFlow(List<ExpressFlow> flow) {
		this.flow = flow;
	}
	private String ecname;
	private String ectrackno;
	private List<ExpressFlow> flow;
}
