/*
 * Models one forum post as a LitePal DataSupport subclass, so the library can persist it. Besides
 * the server fields, it carries a local read flag that the list adapter uses to shade rows. Counts
 * and the date are held as strings, next to a picture list, a user and a nested list of posts of
 * the same type.
 */
package dev.elmerix.ixiaocun.moudle.forum.domain;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ForumList extends DataSupport {
    private int _id;
    /**
     * Set by callers; the adapter reads it to choose the background and title colours.
     */
    private boolean isRead;
    /**
     * A nested list of ForumList items, so one instance can wrap a list of posts.
     */
    private List<ForumList> post;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public List<ForumList> getPost() {

        return post;
    }

    public void setPost(List<ForumList> post) {
        this.post = post;
    }

    /**
	 * 文章编码
	 */
	private String post_code;
	/**
	 * 状态
	 */
	private String state;
	/**
	 * 文章类型
	 */
	private String post_type;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 发布日期
	 */
	private String post_datetime;
	/**
	 * 照片数据
	 */
	private List<Pic> pic;
	/**
	 * 板块编码
	 */
	private String board_code;
	/**
	 * 评论数
	 */
	private String comment_number;
	/**
	 * 关注数
	 */
	private String follow_number;
	/**
	 * 评论标志
	 */
	private String comment_flag;
	/**
	 * 关注标志
	 */
	private String follow_flag;
	/**
	 * 用户信息
	 */
	private User user;

	/**
	 * Leaves every field at its default: null strings and lists, 0 for _id, false for isRead.
	 */
	public ForumList() {
	}

	/**
	 * Sets every server field, but leaves _id at 0, isRead false and post null.
	 */
	public ForumList(String post_code, String state, String post_type,
			String title, String post_datetime, List<Pic> pic,
			String board_code, String comment_number, String follow_number,
			String comment_flag, String follow_flag, User user) {
		super();
		this.post_code = post_code;
		this.state = state;
		this.post_type = post_type;
		this.title = title;
		this.post_datetime = post_datetime;
		this.pic = pic;
		this.board_code = board_code;
		this.comment_number = comment_number;
		this.follow_number = follow_number;
		this.comment_flag = comment_flag;
		this.follow_flag = follow_flag;
		this.user = user;
	}

	public String getPost_code() {
		return post_code;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPost_type() {
		return post_type;
	}

	public void setPost_type(String post_type) {
		this.post_type = post_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPost_datetime() {
		return post_datetime;
	}

	public void setPost_datetime(String post_datetime) {
		this.post_datetime = post_datetime;
	}

	/**
	 * May be null; the adapter treats null like an empty list when choosing layouts.
	 */
	public List<Pic> getPic() {
		return pic;
	}

	public void setPic(List<Pic> pic) {
		this.pic = pic;
	}

	public String getBoard_code() {
		return board_code;
	}

	public void setBoard_code(String board_code) {
		this.board_code = board_code;
	}

	/**
	 * Returned as a string and passed straight into a format string by the adapter, with no number
	 * parsing.
	 */
	public String getComment_number() {
		return comment_number;
	}

	public void setComment_number(String comment_number) {
		this.comment_number = comment_number;
	}

	public String getFollow_number() {
		return follow_number;
	}

	public void setFollow_number(String follow_number) {
		this.follow_number = follow_number;
	}

	public String getComment_flag() {
		return comment_flag;
	}

	public void setComment_flag(String comment_flag) {
		this.comment_flag = comment_flag;
	}

	public String getFollow_flag() {
		return follow_flag;
	}

	public void setFollow_flag(String follow_flag) {
		this.follow_flag = follow_flag;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
