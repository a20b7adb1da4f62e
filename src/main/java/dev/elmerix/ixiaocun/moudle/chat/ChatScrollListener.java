/*
 * Scroll listener for ChatActivity's message list whose only effect is asking the activity for
 * more chat content once scrolling stops with the first row visible.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import android.widget.AbsListView;

class ChatScrollListener implements android.widget.AbsListView.OnScrollListener {
	final ChatActivity activity;

	ChatScrollListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state does any work, so a fling that passes the top loads content once,
		// after it settles, rather than on every scroll frame.
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				if (activity.mListView.getLastVisiblePosition() == activity.mListView.getCount() - 1) {
				}
				// 滑到顶部时加载更早的聊天记录
				if (activity.mListView.getFirstVisiblePosition() == 0) {
					activity.initChatContent(false);
				}
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
