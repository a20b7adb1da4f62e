// Stand-in for UMeng share: no share board or platform here; open() logs the share and reports it
// to the listener as done (onResult on the main thread) for the chosen platform, else the first shown.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private String title, text, targetUrl;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    /**
     * The config is ignored and no board appears; the real SDK shows a share board to pick a
     * platform from.
     */
    public void open(ShareBoardConfig config) {
        // With no platform and no or an empty display list, WEIXIN is used.
        final SHARE_MEDIA chosen = platform != null ? platform
                : (displayList != null && displayList.length > 0 ? displayList[0] : SHARE_MEDIA.WEIXIN);
        Log.d("ShareAction", "share to " + chosen + ": " + title + " / " + text + " / " + targetUrl
                + (media != null ? " / " + media.toUrl() : ""));
        final UMShareListener l = listener;
        // onError and onCancel are never called; every share counts as done.
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onResult(chosen);
                }
            });
        }
    }
}
