/*
 * Runs one RongCloud conversation screen. It reads the target and conversation type from the
 * intent, connects with the stored IM token, and fills mData with messages, oldest first, for
 * ChatContentAdapter to draw. Incoming messages arrive by broadcast and are appended only when
 * they belong to this conversation. Sent messages are appended at once and redrawn when the send
 * callback reports its outcome. mData is shared by the receiver, the load callbacks and the send
 * path, and each change is pushed to the adapter with setDatas.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.moudle.chat.domain.UserInfo;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.rongchat.RongChatUtil;
import dev.elmerix.ixiaocun.widget.img.PickNativePics;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天: a conversation with one IM user (extras targitId, type, targidName) through RongCloud.
 * Connects with the stored im token; the connection listener loads the latest messages once
 * connected, scrolling to the top loads earlier ones. Empty input makes the button pick a picture,
 * text makes it send. Received messages come in by the "receivemsg" broadcast.
 */
public class ChatActivity extends BaseActivity {
    /** How many messages one load brings. */
    private static final int PAGE = 20;
    /**
     * Request code for the picture picker, checked in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    /** This screen for the helper listeners of this package (BaseActivity's field is protected). */
    final BaseActivity baseActivity = this;
    ListView mListView;
    TextView tv_chat_connectErr;
    EditText msgContent;
    Button sendBtn;
    List<Message> mData = new ArrayList<>();
    ChatContentAdapter mAdapter;

    private String targitId;
    private Conversation.ConversationType type;
    /**
     * True while an earlier page is being fetched, so repeated scroll triggers don't start
     * overlapping history loads; both callback branches clear it.
     */
    private boolean loadingEarlier;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = intent.getParcelableExtra("message");
            // Messages of another target or conversation type are ignored. A match is appended,
            // scrolled to and marked read at once, since this screen is showing it.
            if (message != null && message.getConversationType() == type && targitId.equals(message.getTargetId())) {
                mData.add(message);
                mAdapter.setDatas(mData);
                mListView.setSelection(mData.size() - 1);
                RongIMClient.getInstance().clearMessagesUnreadStatus(type, targitId, null);
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        targitId = getIntent().getStringExtra("targitId");
        type = (Conversation.ConversationType) getIntent().getSerializableExtra("type");
        // A caller that passes no type gets a private chat.
        if (type == null) {
            type = Conversation.ConversationType.PRIVATE;
        }
        initTitleBar(getIntent().getStringExtra("targidName"), 0, null);
        mListView = (ListView) findViewById(R.id.lv_chat);
        tv_chat_connectErr = (TextView) findViewById(R.id.tv_chat_connectErr);
        msgContent = (EditText) findViewById(R.id.et_chat_input);
        sendBtn = (Button) findViewById(R.id.btn_chat_send);
        // The adapter gets the same mData list, plus the retry and voice-read listeners, which act
        // through this screen.
        mAdapter = new ChatContentAdapter(mData, this);
        mAdapter.setReTryLikeClick(new RetryClickListener(this));
        mAdapter.setReadVoidMessageListener(new MessageReadListener(this));
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mListView.setOnScrollListener(new ChatScrollListener(this));
        msgContent.addTextChangedListener(new SendButtonTextWatcher(this));
        sendBtn.setOnClickListener(this);
        registerReceiver(receiver, new IntentFilter("receivemsg"));
    }

    @Override
    protected void initData() {
        // Without a target nothing can be loaded or sent, so the screen closes before connecting.
        if (TextUtils.isEmpty(targitId)) {
            showToast("聊天对象不存在");
            finish();
            return;
        }
        // The title is left empty here; onResponseSuccess sets it from the USER_PSINFOS reply.
        if (TextUtils.isEmpty(getIntent().getStringExtra("targidName"))) {
            getTargetInfo();
        }
        // Registered before connecting so the listener sees the outcome of this connect call.
        RongIMClient.setConnectionStatusListener(new ConnectionStatusChangeListener(this));
        String token = SPUtil.getString(this, SPUtil.IM_TOKEN);
        // With no stored token the connect step is skipped and the error banner is shown, leaving
        // the list empty.
        if (TextUtils.isEmpty(token)) {
            tv_chat_connectErr.setVisibility(View.VISIBLE);
            showToast(getString(R.string.token_err));
        } else {
            // Connected again with this screen, so a message of this chat raises no notification
            RongChatUtil.getInstance().connect(this, token);
        }
    }

    /** The name of the other side for the title, when the caller had none. */
    private void getTargetInfo() {
        BeanRequest<UserInfo, DefaultXiaoCunServerError> req = new BeanRequest<>(this, 0,
                Constant.GET_IM_PSINFOS + targitId, this, UserInfo.class);
        addRequestQueue(req, NetConstant.USER_PSINFOS, false);
    }

    /**
     * reload: the latest messages replace the list and the conversation is marked read; else the
     * page before the oldest message shown is put in front.
     */
    void initChatContent(final boolean reload) {
        // An earlier page needs the oldest shown message as its anchor, so an empty list cannot
        // page back; a page already in flight also blocks another.
        if (!reload && (mData.isEmpty() || loadingEarlier)) {
            return;
        }
        RongIMClient.ResultCallback<List<Message>> callback = new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                loadingEarlier = false;
                // The fetched page is reversed before use so it matches the list's oldest-first
                // order, where index 0 is the anchor for history paging.
                Collections.reverse(messages);
                if (reload) {
                    // A fresh list replaces mData rather than clearing it, then the view scrolls
                    // to the last, newest row.
                    mData = new ArrayList<>(messages);
                    mAdapter.setDatas(mData);
                    mListView.setSelection(mData.size() - 1);
                    RongIMClient.getInstance().clearMessagesUnreadStatus(type, targitId, null);
                } else if (!messages.isEmpty()) {
                    mData.addAll(0, messages);
                    mAdapter.setDatas(mData);
                    // Keeps the row the user was on in place: with 20 earlier messages put in
                    // front, the former first message is now at index 20.
                    mListView.setSelection(messages.size());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Clearing the flag lets the next scroll to the top try again after a failed load.
                loadingEarlier = false;
            }
        };
        if (reload) {
            RongIMClient.getInstance().getLatestMessages(type, targitId, PAGE, callback);
        } else {
            loadingEarlier = true;
            // The id of the oldest message shown marks where the earlier page ends; PAGE caps it
            // at 20 messages.
            RongIMClient.getInstance().getHistoryMessages(type, targitId, mData.get(0).getMessageId(), PAGE, callback);
        }
    }

    /** The sender shown with a message: this user's IM id, nickname and avatar. */
    private void attachUser(MessageContent content) {
        // With no stored avatar, the sender info gets a null URI.
        String avatar = SPUtil.getString(this, SPUtil.IM_AVATAR);
        content.setUserInfo(new io.rong.imlib.model.UserInfo(SPUtil.getString(this, SPUtil.IM_USERID),
                SPUtil.getString(this, SPUtil.IM_NICKNAME), TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar)));
    }

    void sendTextMsg(String text) {
        TextMessage content = TextMessage.obtain(text);
        attachUser(content);
        // sendMessage returns the local message before the outcome is known. showSent appends it,
        // and both callbacks only redraw rows, so that row reflects the result.
        Message message = RongIMClient.getInstance().sendMessage(type, targitId, content, null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        mAdapter.notifyDataSetChanged();
                        showToast("发送失败");
                    }
                }, null);
        showSent(message);
    }

    void sendImageMessage(String localUri) {
        // The same local file URI is passed for both image arguments of ImageMessage.obtain.
        ImageMessage content = ImageMessage.obtain(Uri.parse(localUri), Uri.parse(localUri));
        attachUser(content);
        Message message = RongIMClient.getInstance().sendImageMessage(type, targitId, content, null, null,
                new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        mAdapter.notifyDataSetChanged();
                        showToast("发送失败");
                    }

                    @Override
                    public void onSuccess(Message message) {
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onProgress(Message message, int progress) {
                    }
                });
        showSent(message);
    }

    private void showSent(Message message) {
        // A null result from the send call is not shown, so the list holds only messages the
        // client returned.
        if (message == null) {
            return;
        }
        mData.add(message);
        mAdapter.setDatas(mData);
        mListView.setSelection(mData.size() - 1);
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.btn_chat_send) {
            String text = msgContent.getText().toString();
            // Empty input turns the button into a picture picker limited to one picture; otherwise
            // the text is sent and the input cleared.
            if (TextUtils.isEmpty(text)) {
                startActivityForResult(new Intent(this, PickNativePics.class).putExtra("picsLimit", 1), PICK_IMAGE);
            } else {
                sendTextMsg(text);
                msgContent.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("photos");
            if (photos != null && !photos.isEmpty()) {
                sendImageMessage("file://" + photos.get(0));
            }
        } else if (requestCode == NetConstant.RONG_OFFLINE_BY_OTHER_CLIENT) {
            // 异地登录: 确定 connects this device again, 取消 leaves the chat
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("res", false)) {
                RongChatUtil.getInstance().connect(this, SPUtil.getString(this, SPUtil.IM_TOKEN));
            } else {
                // Back on the dialog returns RESULT_CANCELED, so it also lands here and leaves the
                // chat.
                finish();
            }
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (tag.getReqId() == NetConstant.USER_PSINFOS && data != null) {
            // The reply's nickname fills the title the caller left empty.
            title_name.setText(((UserInfo) data).getNick_name());
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Cleared so no connection change calls into this closed screen.
        RongIMClient.setConnectionStatusListener(null);
        // Messages that come after this screen closes raise the notification again
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener(getApplicationContext()));
        super.onDestroy();
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
