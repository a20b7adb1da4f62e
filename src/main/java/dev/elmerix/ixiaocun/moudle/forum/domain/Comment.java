/*
 * Holds one comment or reply as read from the server and carries it between screens as a
 * Parcelable. ForumDetailActivity sends it to the comment screen and takes the changed copy back.
 * writeToParcel and CREATOR must write and read the same fields in the same order.
 */
package dev.elmerix.ixiaocun.moudle.forum.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子的评论或评论的回复: the commenter, the text, its time (yyyyMMddHHmmss), likes (like_flag "1"
 * when the current user liked it) and the number of replies.
 */
public class Comment implements Parcelable {
    private String comment_code;
    private String content;
    private String datetime;
    private User user;
    /**
     * Both counters are plain ints, so they read 0 when not set.
     */
    private int like_number;
    private String like_flag;
    private int comment_number;

    public Comment() {
    }

    public String getComment_code() {
        return comment_code;
    }

    public String getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }

    public User getUser() {
        return user;
    }

    public int getLike_number() {
        return like_number;
    }

    public void setLike_number(int like_number) {
        this.like_number = like_number;
    }

    public String getLike_flag() {
        return like_flag;
    }

    public void setLike_flag(String like_flag) {
        this.like_flag = like_flag;
    }

    public int getComment_number() {
        return comment_number;
    }

    public void setComment_number(int comment_number) {
        this.comment_number = comment_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment_code);
        dest.writeString(content);
        dest.writeString(datetime);
        // A 0/1 marker records whether a user follows, so a null user comes back as null. Only the
        // auid, avatar URL and nickname are written for the user.
        dest.writeInt(user == null ? 0 : 1);
        if (user != null) {
            dest.writeString(user.getAuid());
            dest.writeString(user.getAvatar_url());
            dest.writeString(user.getNick_name());
        }
        dest.writeInt(like_number);
        dest.writeString(like_flag);
        dest.writeInt(comment_number);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            Comment c = new Comment();
            c.comment_code = in.readString();
            c.content = in.readString();
            c.datetime = in.readString();
            // The reads mirror the write order exactly. A field added on one side must be added on
            // the other at the same place, or every later value is read into the wrong field.
            if (in.readInt() == 1) {
                c.user = new User();
                c.user.setAuid(in.readString());
                c.user.setAvatar_url(in.readString());
                c.user.setNick_name(in.readString());
            }
            c.like_number = in.readInt();
            c.like_flag = in.readString();
            c.comment_number = in.readInt();
            return c;
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
