/*
 * Receives incoming IM messages and logs them by content type. Text, image, voice, rich-content
 * and discussion-notification messages are rebroadcast with the action "receivemsg" so open
 * screens can update. Then, unless the listener's context is a chat list or chat screen while the
 * app is foreground, it fetches the unread count and posts a system notification that opens the
 * chat list. Any other content type is logged and dropped before the broadcast. The no-argument
 * constructor leaves mContext and notificationManager null, so onReceived needs the Context
 * constructor.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.rongchat.RongChatUnReadListener;
import dev.elmerix.ixiaocun.util.rongchat.RongChatUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

/**
 * @类描述: 应用内，接到自定义消息的时候的广播
 */

@SuppressLint("Instantiatable")
public class MyReceiveMessageListener extends BroadcastReceiver implements RongIMClient.OnReceiveMessageListener {

	/**
	 * Used for the broadcast, the foreground check, building the notification and as the source of
	 * its PendingIntent.
	 */
	private Context mContext;
	private NotificationManager notificationManager;

	@SuppressLint("Instantiatable")
	public MyReceiveMessageListener(Context context) {
		mContext = context;
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public MyReceiveMessageListener() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	@Override
	public boolean onReceived(Message message, int left) {
		// left is only logged; no decision below depends on it.
		LogUtil.d("RongChat", "接收到消息:" + message.getSenderUserId() + ":" + message.getMessageId() + ";"
				+ message.getExtra() + "剩余条数:" + left);
		// 判断消息是否是 im 消息，本例只举例 im 消息
		MessageContent msg = message.getContent();
		if (msg instanceof TextMessage) {// 文本消息
			TextMessage textMessage = (TextMessage) msg;
			textMessage.getExtra();
			LogUtil.d("RongChat", "onReceived-TextMessage:" + textMessage.getJSONUserInfo() + "\n " + textMessage.getContent());

		} else if (msg instanceof ImageMessage) {// 图片消息
			ImageMessage imageMessage = (ImageMessage) msg;
			LogUtil.d("RongChat", "onReceived-ImageMessage:" + imageMessage.getRemoteUri());
		} else if (msg instanceof VoiceMessage) {// 语音消息
			VoiceMessage voiceMessage = (VoiceMessage) msg;
			Uri uri = voiceMessage.getUri();
			LogUtil.d("RongChat", "onReceived-voiceMessage:" + uri.toString());
		} else if (msg instanceof RichContentMessage) {// 图文消息
			RichContentMessage richContentMessage = (RichContentMessage) msg;
			LogUtil.d("RongChat", "onReceived-RichContentMessage:" + richContentMessage.getContent());
		} else if (msg instanceof DiscussionNotificationMessage) {
			DiscussionNotificationMessage discussionNotificationMessage = (DiscussionNotificationMessage) msg;
			LogUtil.d("RongChat", "onReceived-discussionNotificationMessage:getExtra;"
					+ discussionNotificationMessage.getOperator());
		} else {
			// Returning here skips both the broadcast and the notification for unhandled content
			// types.
			LogUtil.d("RongChat", "onReceived-其他消息，自己来判断处理" + msg.toString());
			return false;
		}

		// The whole Message goes in as a Parcelable extra named "message" for any receiver
		// registered for this action.
		Intent intent = new Intent("receivemsg");
		Bundle bundle = new Bundle();
		bundle.putParcelable("message", message);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
		// The empty branch means no notification while a chat screen owns this listener and the
		// app is foreground; any other context, or a background app, falls through to the
		// notification.
		if ((mContext instanceof ChatListActivity || mContext instanceof ChatActivity) && isAppOnForeground()) {

		} else {
			LogUtil.d("RongChat", "接收到招呼消息,开始获取未读条数");
			// The count arrives through the callback, and the notification is posted from inside
			// it, so its text always carries the count returned at that time.
			RongChatUtil.getInstance().getUnRead(new RongChatUnReadListener() {

				@Override
				public void receiveUnReadCount(int unRead) {
					LogUtil.d("RongChat", "接收到招呼消息,未读条数为:" + unRead);
					setNotiType("小村优选", "您有" + unRead + "条新的招呼消息", "");
				}
			});
		}
		return false;
	}

	/**
	 * Returns true only if a running process named exactly like this package has foreground
	 * importance; a null process list counts as not foreground.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = mContext.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null){
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * targitid is only copied onto the intent as an extra; the one caller passes an empty string.
	 */
	private void setNotiType(String title, String msg, String targitid) {
		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setContentInfo(mContext.getString(R.string.app_name));
		builder.setContentText(msg);
		builder.setContentTitle(title);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker("新消息");
		// The pattern alternates off and on durations in ms: wait 0, vibrate 1000, pause 1000,
		// vibrate 1000.
		long[] vibrates = {0, 1000, 1000, 1000};
		builder.setVibrate(vibrates);// 震动:1000为震动1000毫秒，下面的0表示停止0毫秒
		builder.setDefaults(Notification.DEFAULT_ALL);// 呼吸灯.声音
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		Intent intent = new Intent(mContext, ChatListActivity.class);
		intent.putExtra("targitid", targitid);
		intent.putExtra("isBack", false);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		notificationManager.notify(0, notification);
	}
}
