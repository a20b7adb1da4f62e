// Stand-in for RongCloud IM: a text message body with an optional extra string.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    /** The sender's UserInfo as JSON (id, name, portrait), or null when none is attached. */
    public JSONObject getJSONUserInfo() {
        UserInfo info = getUserInfo();
        if (info == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("id", info.getUserId());
            json.put("name", info.getName());
            json.put("portrait", info.getPortraitUri() == null ? null : info.getPortraitUri().toString());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
