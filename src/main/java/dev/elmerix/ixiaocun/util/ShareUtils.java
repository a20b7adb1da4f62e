/*
 * Opens a bottom share board offering WeChat, WeChat Moments, QQ and QZone, filled with the given
 * title, text, link and optional thumbnail. The board is styled white, with circular item
 * backgrounds, a hidden title and a "取消" cancel button. Callers may pass their own
 * UMShareListener. With null, the shared umShareListener is used, and it only logs the outcome.
 */
package dev.elmerix.ixiaocun.util;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import dev.elmerix.ixiaocun.R;

/**
 * 分享utils
 *
 */

public class ShareUtils {



    /**
     * Fallback callback. Results, errors and cancellations are only logged, and an error whose
     * Throwable is null logs nothing.
     */
    public static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.d("Umeng", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtil.d("Umeng", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.d("Umeng", "platform" + platform);
        }
    };
    public static void doShare(final Activity context, String title, String content, String shardUrl, final String pic, UMShareListener listener) {
        LogUtil.i("分享内容:title:" + title + ";content:" + content + ";shardUrl:" + shardUrl);

        //shareboard 微信样式
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(true);
        config.setMenuItemBackgroundColor(context.getResources().getColor(R.color.white));
        config.setShareboardBackgroundColor(context.getResources().getColor(R.color.white));
        config.setIndicatorColor(context.getResources().getColor(R.color.white));
        config.setTitleVisibility(false);
        config.setCancelButtonText("取消");
        config.setCancelButtonTextColor(context.getResources().getColor(R.color.TC_blue1));

        UMImage thumb = null;
        // A null or empty pic leaves thumb as null, so withMedia receives null.
        if (!TextUtils.isEmpty(pic)) {
            thumb = new UMImage(context, pic);
        }


        // Reassigning the parameter keeps the caller's listener when one is given and otherwise
        // falls back to umShareListener.
        if (listener == null) {
            listener = umShareListener;
        }

        // setDisplayList names the four targets the board offers, and open(config) shows the board
        // with the styling built above.
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                .withTitle(title)
                .withText(content)
                .withMedia(thumb)
                .withTargetUrl(shardUrl)
                .setCallback(listener)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .open(config);
    }
}
