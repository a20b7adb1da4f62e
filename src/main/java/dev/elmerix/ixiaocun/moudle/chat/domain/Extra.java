package dev.elmerix.ixiaocun.moudle.chat.domain;

/**
 * The JSON of a chat message's extra: isImage "image" shows a text message as the picture at the
 * URL it holds; title and description (lines split by &lt;br/&gt;) of an order message.
 */
public class Extra {
    private String isImage;
    private String title;
    private String description;

    public String getIsImage() {
        return isImage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
