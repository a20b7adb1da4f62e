/*
 * Holds one comment's values behind getters and setters that do no checks, so nulls and any string
 * pass through unchanged. The fields come in pairs: touserid, toauid and tonickname each mirror an
 * unprefixed field.
 */
package dev.elmerix.ixiaocun.moudle.trible.domain;

public class ActivityComments {

	private String touserid;
	private String userid;
	/**
	 * A primitive long, so an unset comment code reads as 0 rather than null.
	 */
	private long commentcode;
	/**
	 * Kept as the raw string; nothing here parses it or enforces a format.
	 */
	private String commenttime;
	private String content;
	private String auid;
	private String nickname;
	private String toauid;
	private String tonickname;


	public String getTouserid() {
		return touserid;
	}

	public void setTouserid(String touserid) {
		this.touserid = touserid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public long getCommentcode() {
		return commentcode;
	}

	public void setCommentcode(long commentcode) {
		this.commentcode = commentcode;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuid() {
		return auid;
	}

	public void setAuid(String auid) {
		this.auid = auid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getToauid() {
		return toauid;
	}

	public void setToauid(String toauid) {
		this.toauid = toauid;
	}

	public String getTonickname() {
		return tonickname;
	}

	public void setTonickname(String tonickname) {
		this.tonickname = tonickname;
	}
}
