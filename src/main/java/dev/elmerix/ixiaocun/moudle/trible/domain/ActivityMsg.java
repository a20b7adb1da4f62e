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

    public String getMsgtype() {
        return msgtype;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatdt() {
        return creatdt;
    }

    public int getReadflag() {
        return readflag;
    }

    public void setReadflag(int readflag) {
        this.readflag = readflag;
    }
}
