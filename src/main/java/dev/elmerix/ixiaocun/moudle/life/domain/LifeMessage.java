/*
 * Holds one message record as plain fields with getters and setters and does no parsing or checks
 * of its own. Dates, states and types stay as the strings they were set with, and toString prints
 * all twelve fields.
 */
package dev.elmerix.ixiaocun.moudle.life.domain;

public class LifeMessage {
    /**
     * The int fields (shoptype, mark, readflag) start at 0 until set, so an unset value reads the
     * same as an explicit 0.
     */
    private int shoptype;
    private String code;
    /**
     * creatdatetime and createdt are separate fields, and neither setter converts or syncs them.
     */
    private String creatdatetime;
    private int mark;
    private String orderstate;
    private String content;
    private String msgtype;
    private String title;
    private String createdt;
    private String extras;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreatdatetime() {
        return creatdatetime;
    }

    public void setCreatdatetime(String creatdatetime) {
        this.creatdatetime = creatdatetime;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public int getShoptype() {
        return shoptype;
    }

    public void setShoptype(int shoptype) {
        this.shoptype = shoptype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    /**
     * Declared mid-class, but toString lists msgno first.
     */
    private String msgno;

    public String getMsgno() {
        return msgno;
    }

    public void setMsgno(String msgno) {
        this.msgno = msgno;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedt() {
        return createdt;
    }

    public void setCreatedt(String createdt) {
        this.createdt = createdt;
    }

    /**
     * Stored as a raw int, so the class gives no meaning to any value.
     */
    private int readflag;

    public int getReadflag() {
        return readflag;
    }

    public void setReadflag(int readflag) {
        this.readflag = readflag;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in quotes even when it is null, so an unset title prints as
        // title='null' and looks the same as the text "null".
        return "LifeMessage{" +
                "msgno='" + msgno + '\'' +
                ", msgtype='" + msgtype + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", createdt='" + createdt + '\'' +
                ", readflag=" + readflag +
                ", orderstate='" + orderstate + '\'' +
                ", shoptype=" + shoptype +
                ", code='" + code + '\'' +
                ", creatdatetime='" + creatdatetime + '\'' +
                ", mark=" + mark +
                ", extras='" + extras + '\'' +
                '}';
    }
}
