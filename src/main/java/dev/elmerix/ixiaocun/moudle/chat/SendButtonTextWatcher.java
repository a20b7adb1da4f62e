/*
 * Restyles ChatActivity's send button after every edit of the message box. An empty box gives a
 * 32×32 dp icon button with no text. Any text turns it into a 42×32 dp blue button labelled with
 * the send string in white.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.util.CommonUtils;

class SendButtonTextWatcher implements TextWatcher {
	final ChatActivity activity;

	SendButtonTextWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The check reads msgContent rather than the Editable passed in; whitespace-only text
		// counts as non-empty because TextUtils.isEmpty checks only length.
		if (TextUtils.isEmpty(activity.msgContent.getText().toString())) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dip2px(activity, 32), CommonUtils.dip2px(activity, 32));
			lp.rightMargin = CommonUtils.dip2px(activity, 15);
			lp.leftMargin = CommonUtils.dip2px(activity, 10);
			activity.sendBtn.setLayoutParams(lp);
			activity.sendBtn.setBackgroundResource(R.drawable.tab_more);
			activity.sendBtn.setText("");
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dip2px(activity, 42), CommonUtils.dip2px(activity, 32));
			// The right margin drops from 15 to 5 dp as the width grows from 32 to 42, so the span
			// stays the same: 10 + 32 + 15 = 57 dp empty, 10 + 42 + 5 = 57 dp with text.
			lp.rightMargin = CommonUtils.dip2px(activity, 5);
			lp.leftMargin = CommonUtils.dip2px(activity, 10);
			activity.sendBtn.setLayoutParams(lp);
			activity.sendBtn.setBackgroundResource(R.drawable.bg_blue_2dp);
			activity.sendBtn.setTextColor(activity.getResources().getColor(R.color.white));
			activity.sendBtn.setText(R.string.send);
		}
	}
}
