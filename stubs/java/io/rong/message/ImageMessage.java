// Stand-in for RongCloud IM: an image message body (thumbnail, local file and remote uri).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private String thumUri;
    private String localUri;
    private String remoteUri;
    private String extra;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = str(thumUri);
        message.localUri = str(localUri);
        return message;
    }

    private static String str(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    private static Uri uri(String s) {
        return s == null ? null : Uri.parse(s);
    }

    public Uri getThumUri() {
        return uri(thumUri);
    }

    public Uri getLocalUri() {
        return uri(localUri);
    }

    public Uri getRemoteUri() {
        return uri(remoteUri);
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = str(remoteUri);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
