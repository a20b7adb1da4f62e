// Stand-in for RongCloud IM: a rich (text, picture, extra) message body; the app only shows
// those it receives, and nothing in this app makes one.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private String content;
    private String imgUrl;
    private String extra;

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getExtra() {
        return extra;
    }
}
