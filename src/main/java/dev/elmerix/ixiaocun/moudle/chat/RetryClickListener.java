/*
 * Handles the retry tap on a chat item by sending its content again through ChatActivity. Text
 * messages are resent with their text and image messages with their local URI as a string. Other
 * content types and null entries are ignored.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import android.view.View;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

class RetryClickListener implements ChatContentAdapter.ReTryLikeClick {
	final ChatActivity activity;

	RetryClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickOnItem(int position, View view) {
		// position must be a valid index into mData, since it is read without a bounds check.
		Message message = activity.mData.get(position);
		if (message != null && message.getContent() instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) message.getContent();
			activity.sendTextMsg(textMessage.getContent());
		} else if (message != null && message.getContent() instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			activity.sendImageMessage(imageMessage.getLocalUri().toString());
		}
	}
}
