// Stand-in for RongCloud IM: an image message body (local file and remote uri; the thumbnail is
// not kept).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private String localUri;
    private String remoteUri;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.localUri = str(localUri);
        return message;
    }

    private static String str(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    private static Uri uri(String s) {
        return s == null ? null : Uri.parse(s);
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
}
