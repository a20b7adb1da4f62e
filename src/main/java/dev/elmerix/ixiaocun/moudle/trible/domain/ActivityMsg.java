package dev.elmerix.ixiaocun.moudle.trible.domain;

/**
 * One activity message of the user (GET_ACTIVITY_MSG_LIST): msgtype buyer, seller or verify;
 * readflag 1 = read; creatdt yyyyMMddHHmmss.
 */
public class ActivityMsg {

    private String msgno;
    private String msgtype;
    private String title;
    private String content;
    private String creatdt;
    private int readflag;

    public String getMsgno() {
        return msgno;
    }

    public void setMsgno(String msgno) {
        this.msgno = msgno;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatdt() {
        return creatdt;
    }

    public void setCreatdt(String creatdt) {
        this.creatdt = creatdt;
    }

    public int getReadflag() {
        return readflag;
    }

    public void setReadflag(int readflag) {
        this.readflag = readflag;
    }
}
