/*
 * Maps IM connection status changes onto ChatActivity's connection-error banner. The banner is
 * shown for network unavailable, connecting, disconnected and server-invalid states, and hidden
 * once connected, when chat content is also loaded. Being kicked offline by another client opens a
 * confirmation dialog activity for a result, passing the message and button labels as a string
 * array. A bad token only shows a toast, and statuses not listed leave the screen unchanged.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.util.LogUtil;

import io.rong.imlib.RongIMClient.ConnectionStatusListener;

class ConnectionStatusChangeListener implements ConnectionStatusListener {
	final ChatActivity activity;

	ConnectionStatusChangeListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(ConnectionStatusListener.ConnectionStatus connectionStatus) {
		LogUtil.d("------连接状态:" + connectionStatus.toString());
		if (connectionStatus == ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
			activity.tv_chat_connectErr.setVisibility(View.VISIBLE);
		} else if (connectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTING) {
			activity.tv_chat_connectErr.setVisibility(View.VISIBLE);
		} else if (connectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
			activity.tv_chat_connectErr.setVisibility(View.GONE);
			// This runs on every CONNECTED event, so the chat content is loaded again after each
			// reconnect, not just the first connect.
			activity.initChatContent(true);
		} else if (connectionStatus == ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
			activity.tv_chat_connectErr.setVisibility(View.VISIBLE);
		} else if (connectionStatus == ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
			// 异地登录
			activity.startActivityForResult(
					new Intent(activity.baseActivity, CommonSimpleDialog.class).putExtra("values",
							new String[]{activity.getString(R.string.kicked_offline_by_other_client),
									activity.getString(R.string.enter), activity.getString(R.string.cancel)}),
					72);

		} else if (connectionStatus == ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
			// The banner is left as it was for a token error; only the toast tells the user.
			Toast.makeText(activity, R.string.token_err, Toast.LENGTH_SHORT).show();
		} else if (connectionStatus == ConnectionStatusListener.ConnectionStatus.SERVER_INVALID) {
			// 融云服务异常
			activity.tv_chat_connectErr.setVisibility(View.VISIBLE);
			Toast.makeText(activity, R.string.rong_server_err, Toast.LENGTH_SHORT).show();
		}
	}
}
