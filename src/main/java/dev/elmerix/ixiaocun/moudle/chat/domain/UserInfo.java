/*
 * Holds one user's profile entirely as Strings: id, avatar link, nickname, gender, phone,
 * community code, short and full community names, address, verification flag and description,
 * follower count and shop flag. An instance is filled either through the no-argument constructor
 * plus setters or through the constructor that sets all thirteen fields at once. Nothing is
 * checked or converted, so counts and flags stay as text and any field may be null.
 */
package dev.elmerix.ixiaocun.moudle.chat.domain;

/**
 * auid	常用用户id
 * avatar_url	头像url
 * nick_name	昵称
 * gender	性别
 * phone_number	手机号
 * comm_code	社区代码
 * comm_name	社区名称
 * comm_fullname 详细社区名称
 * address	详细地址
 * auth_flag	认证标识
 * auth_desc	认证描述
 * like_number	粉丝数量
 * shop_flag	是否已开小店标识
 *
 */
public class UserInfo {
	
	private String auid; //	常用用户id
	private String avatar_url; //	头像url
	private String nick_name; //	昵称
	private String gender; //	性别
	private String phone_number; //	手机号
	private String comm_code; //	社区代码
	private String comm_name; //	所在小区
	private String comm_fullname; //	详细小区
	private String address; //	详细地址
	private String auth_flag; //	认证标识
	private String auth_desc; //	认证描述
	private String like_number; //	粉丝数量
	private String shop_flag; //	是否已开小店标识
	
	public UserInfo() {
	}
	
	/**
	 * Assigns each argument to the field of the same name, in declaration order; because every
	 * parameter is a String, arguments passed in the wrong order compile and land in the wrong
	 * fields.
	 */
	public UserInfo(String auid, String avatar_url, String nick_name,
			String gender, String phone_number, String comm_code,
			String comm_name, String comm_fullname, String address,
			String auth_flag, String auth_desc, String like_number,
			String shop_flag) {
		super();
		this.auid = auid;
		this.avatar_url = avatar_url;
		this.nick_name = nick_name;
		this.gender = gender;
		this.phone_number = phone_number;
		this.comm_code = comm_code;
		this.comm_name = comm_name;
		this.comm_fullname = comm_fullname;
		this.address = address;
		this.auth_flag = auth_flag;
		this.auth_desc = auth_desc;
		this.like_number = like_number;
		this.shop_flag = shop_flag;
	}

	/**
	 * Each getter/setter pair reads or replaces one field directly, with no validation or
	 * defaulting.
	 */
	public String getAuid() {
		return auid;
	}
	public void setAuid(String auid) {
		this.auid = auid;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getPhone_number() {
		return phone_number;
	}
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
	public String getComm_code() {
		return comm_code;
	}
	public void setComm_code(String comm_code) {
		this.comm_code = comm_code;
	}
	public String getComm_name() {
		return comm_name;
	}
	public void setComm_name(String comm_name) {
		this.comm_name = comm_name;
	}
	public String getComm_fullname() {
		return comm_fullname;
	}
	public void setComm_fullname(String comm_fullname) {
		this.comm_fullname = comm_fullname;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAuth_flag() {
		return auth_flag;
	}
	public void setAuth_flag(String auth_flag) {
		this.auth_flag = auth_flag;
	}
	public String getAuth_desc() {
		return auth_desc;
	}
	public void setAuth_desc(String auth_desc) {
		this.auth_desc = auth_desc;
	}
	public String getLike_number() {
		return like_number;
	}
	public void setLike_number(String like_number) {
		this.like_number = like_number;
	}
	public String getShop_flag() {
		return shop_flag;
	}
	public void setShop_flag(String shop_flag) {
		this.shop_flag = shop_flag;
	}
	
	

}
