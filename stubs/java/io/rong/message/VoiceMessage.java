// Stand-in for RongCloud IM: a voice message body (audio file uri, duration in seconds); the app
// only plays those it receives, and nothing in this app makes one.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private String uri;
    private int duration;

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public int getDuration() {
        return duration;
    }
}
