/*
 * Called by the chat adapter with a list position; it marks that message in mData as read and
 * redraws the list.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import io.rong.imlib.model.Message;

class MessageReadListener implements ChatContentAdapter.ReadVoidMessageListener {
	final ChatActivity activity;

	MessageReadListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void msgRead(int pos) {
		// Positions past the end are ignored, e.g. pos 5 with 5 messages loaded.
		if (activity.mData != null && activity.mData.size() > pos) {
			Message message = activity.mData.get(pos);
			message.getReceivedStatus().setRead();
			activity.mAdapter.notifyDataSetChanged();
		}
	}
}
