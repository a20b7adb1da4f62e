/*
 * One process-wide instance, built lazily by getInstance, wraps the RongIM client: connect
 * registers a message listener and opens the connection, getUnRead hands the total unread count to
 * a listener, getUserInfo always returns a non-null UserInfo, and playAmr plays one voice clip at
 * a time. The only state kept between calls is mPlayer, the player of the last clip.
 */
package dev.elmerix.ixiaocun.util.rongchat;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import dev.elmerix.ixiaocun.moudle.chat.MyReceiveMessageListener;
import dev.elmerix.ixiaocun.util.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * 融云聊天工具：连接、未读数、语音播放、消息中的用户信息
 */
public class RongChatUtil {
    private static RongChatUtil instance;
    /**
     * The player of the last clip; replaced on each playAmr call and never released otherwise.
     */
    private MediaPlayer mPlayer;

    /**
     * synchronized so two first calls on different threads cannot build two instances.
     */
    public static synchronized RongChatUtil getInstance() {
        if (instance == null) {
            instance = new RongChatUtil();
        }
        return instance;
    }

    /**
     * 用服务器下发的 im token 连接融云；收到的消息交给以 context 创建的 MyReceiveMessageListener
     */
    public void connect(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            LogUtil.e("RongChat", "im token 为空,不连接");
            return;
        }
        // The listener is set before connecting, and each connect replaces it with a new one bound
        // to the given context.
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener(context));
        // The result only reaches the log: callers learn nothing about success or failure from
        // this method.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                LogUtil.d("RongChat", "连接成功:" + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e("RongChat", "连接失败:" + errorCode);
            }
        });
    }

    /**
     * 当前用户所有会话的未读消息数，出错时为0
     */
    public void getUnRead(final RongChatUnReadListener listener) {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A null count is reported as 0, so the listener always receives a plain int.
                listener.receiveUnReadCount(count == null ? 0 : count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // An error also reports 0, so callers cannot tell a failed lookup from no unread
                // messages.
                listener.receiveUnReadCount(0);
            }
        });
    }

    /**
     * 消息附带的发送者信息，没有时为空的用户信息
     */
    public UserInfo getUserInfo(MessageContent content) {
        if (content != null && content.getUserInfo() != null) {
            return content.getUserInfo();
        }
        // Empty id and name with a null portrait uri, so callers can read fields without a null
        // check.
        return new UserInfo("", "", null);
    }

    /**
     * 播放语音消息，前一条未播完的先停止
     */
    public void playAmr(Context context, Uri uri) {
        try {
            if (mPlayer != null) {
                // The previous player is released first, which stops a clip still playing.
                mPlayer.release();
            }
            // MediaPlayer.create returns null when it cannot prepare the uri; then nothing plays.
            mPlayer = MediaPlayer.create(context, uri);
            if (mPlayer != null) {
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtil.e("RongChat", "语音播放失败:" + e.getMessage());
        }
    }
}
