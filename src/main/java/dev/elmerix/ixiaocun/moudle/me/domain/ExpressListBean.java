/*
 * Plain data holder for one parcel row in a list, holding identifiers, weight, total price,
 * declared items, sender fields, a registration time, and a state code with its description. Every
 * field is set and read through its own getter and setter with no checks, so any value, null
 * included, is stored as given.
 */
package dev.elmerix.ixiaocun.moudle.me.domain;

public class ExpressListBean {
	
	/**
	 * Parcel number, kept as text like every field here except the total price.
	 */
	private String parcelno;  
	
	public String getParcelno() {
		return parcelno;
	}

	public void setParcelno(String parcelno) {
		this.parcelno = parcelno;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Total price is the only numeric field and reads 0.0 until set, while weight is kept as text.
	 */
	public double getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}

	private  String weight;
	
	private  double totalprice;
	
	public String getDeclareitems() {
		return declareitems;
	}

	public void setDeclareitems(String declareitems) {
		this.declareitems = declareitems;
	}

	private  String declareitems;
	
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

	public String getSenderauid() {
		return senderauid;
	}

	public void setSenderauid(String senderauid) {
		this.senderauid = senderauid;
	}

	public String getSenderphone() {
		return senderphone;
	}

	public void setSenderphone(String senderphone) {
		this.senderphone = senderphone;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	/**
	 * The state code is kept as text next to its description, and this class does not relate the
	 * two.
	 */
	public String getStatecode() {
		return statecode;
	}

	public void setStatecode(String statecode) {
		this.statecode = statecode;
	}

	public String getStatedesc() {
		return statedesc;
	}

	public void setStatedesc(String statedesc) {
		this.statedesc = statedesc;
	}

	private  String ecname;
	private  String ectrackno;
	private  String senderauid;
	private  String senderphone;
	private  String sendername;
	private  String regtime;
	private  String statecode;
	private  String statedesc;
}
