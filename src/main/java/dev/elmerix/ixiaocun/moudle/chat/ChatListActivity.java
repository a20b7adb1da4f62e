/*
 * Lists the IM user's conversations and keeps a cache of the other sides' profiles to label them.
 * loadConversations fetches the list on every resume and every received-message broadcast, then
 * asks the server only for target ids not yet in users. onResponseSuccess fills users and redraws,
 * so rows first show the conversation title and later the nickname and avatar. Tapping a row, or a
 * targitid extra at start, opens ChatActivity with the cached name when there is one.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.chat.domain.UserInfo;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.rongchat.RongChatUtil;
import dev.elmerix.ixiaocun.widget.UnReadText;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招呼消息: the conversations of the connected user with their unread counts, reached from the new
 * message notification (extras targitid, isBack). The names and avatars of the other sides come
 * from the server (GET_IM_USERINFOS); a tap opens the chat.
 */
public class ChatListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lv_chat_list;
    /**
     * Replaced as a whole by each successful load.
     */
    private List<Conversation> conversations = new ArrayList<>();
    /** IM user id → its profile (auid holds the IM user id). */
    private final Map<String, UserInfo> users = new HashMap<>();
    private ConversationAdapter mAdapter;
    /**
     * False when opened from the notification; back then starts MainActivity first.
     */
    private boolean isBack = true;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any received message may change unread counts or the latest text, so the whole list
            // is reloaded.
            loadConversations();
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void initView() {
        initTitleBar("招呼消息", 0, null);
        isBack = getIntent().getBooleanExtra("isBack", true);
        lv_chat_list = (ListView) findViewById(R.id.lv_chat_list);
        mAdapter = new ConversationAdapter(this, conversations, R.layout.item_chat_list);
        lv_chat_list.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        lv_chat_list.setOnItemClickListener(this);
        registerReceiver(receiver, new IntentFilter("receivemsg"));
    }

    @Override
    protected void initData() {
        // Connected again with this screen: no notification while the list shows
        RongChatUtil.getInstance().connect(this, SPUtil.getString(this, SPUtil.IM_TOKEN));
        // With a targitid extra, the matching private chat opens straight away on top of this
        // list.
        String targitid = getIntent().getStringExtra("targitid");
        if (!TextUtils.isEmpty(targitid)) {
            openChat(targitid, Conversation.ConversationType.PRIVATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up counts cleared while a chat was open.
        loadConversations();
    }

    private void loadConversations() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                // The field and the adapter get the same list, so onItemClick's position indexes
                // the rows shown.
                conversations = list;
                mAdapter.setData(conversations);
                List<String> unknown = new ArrayList<>();
                for (Conversation c : list) {
                    // Only ids without a cached profile are requested; when all are known, no
                    // request is made.
                    if (!users.containsKey(c.getTargetId())) {
                        unknown.add(c.getTargetId());
                    }
                }
                if (!unknown.isEmpty()) {
                    getUserInfos(unknown);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed load shows the empty page rather than an error.
                showNonePage(null, 0, "暂无消息");
            }
        });
    }

    private void getUserInfos(List<String> ids) {
        ListRequest<UserInfo, DefaultXiaoCunServerError> req = new ListRequest<UserInfo, DefaultXiaoCunServerError>(
                this, 1, Constant.GET_IM_USERINFOS, this, "userinfo", UserInfo.class);
        Map<String, Object> params = new HashMap<>();
        // The ids go as one JSON form field, for example content={"userids":["a","b"]}.
        params.put("userids", ids);
        req.setParam("content", new Gson().toJson(params));
        addRequestQueue(req, NetConstant.USER_PSINFOS, false);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (tag.getReqId() == NetConstant.USER_PSINFOS) {
            @SuppressWarnings("unchecked")
            List<UserInfo> infos = (List<UserInfo>) data;
            for (UserInfo info : infos) {
                // A later profile with the same auid overwrites the earlier one; the redraw then
                // swaps conversation titles for nicknames.
                users.put(info.getAuid(), info);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation c = conversations.get(position);
        openChat(c.getTargetId(), c.getConversationType());
    }

    /**
     * The conversation type goes as a Serializable extra; ChatActivity falls back to PRIVATE
     * without it.
     */
    private void openChat(String targetId, Conversation.ConversationType type) {
        UserInfo info = users.get(targetId);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("targitId", targetId);
        intent.putExtra("type", type);
        // With no cached profile the name is null, and ChatActivity then fetches it itself.
        intent.putExtra("targidName", info == null ? null : info.getNick_name());
        startActivity(intent);
        doStartAnim();
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.bt_title_left && !isBack) {
            // opened from the notification: the app's main screen may not be there
            jumpToNextActivity(MainActivity.class, false);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isBack) {
            // MainActivity is started before the default back finishes this screen, so the app
            // still has a screen after it.
            jumpToNextActivity(MainActivity.class, false);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Restores notifications for messages that arrive after the list closes.
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener(getApplicationContext()));
        super.onDestroy();
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    /**
     * Draws each row from the shared users cache, so rows must be redrawn once profiles arrive.
     */
    private class ConversationAdapter extends CommonAdapter<Conversation> {

        ConversationAdapter(Context context, List<Conversation> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(BaseViewHolder holder, Conversation c, int position, ViewGroup parent) {
            UserInfo info = users.get(c.getTargetId());
            // Until the profile arrives, the row falls back to the conversation's own title and an
            // empty image URL.
            holder.setText(R.id.tv_chatlist_name, info == null ? c.getConversationTitle() : info.getNick_name());
            holder.setImageByUrl(R.id.iv_chatlist_avart, info == null ? "" : info.getAvatar_url() + "-small",
                    ImageUtil.getAvartImgOption(context, 44));
            MessageContent latest = c.getLatestMessage();
            // Only text and image messages get a preview: text shows its content, an image shows
            // [图片], and any other kind shows an empty line.
            holder.setText(R.id.tv_chatlist_content, latest instanceof TextMessage ? ((TextMessage) latest).getContent()
                    : latest instanceof ImageMessage ? "[图片]" : "");
            holder.setText(R.id.tv_chatlist_time, DateUtils.getDataFormat(c.getSentTime()));
            ((UnReadText) holder.getView(R.id.un_chatlist_num)).setNum(String.valueOf(c.getUnreadMessageCount()));
        }
    }
}
