// Stand-in for the RongCloud IM client: an in-memory IM inside this process, no server.
// connect(token) takes the user id from the token, which the backend stand-in issues as
// "<userid>.<random>". Each user has conversations of stored messages (ids, times, sent and read
// state, unread counts). A private message is stored in the sender's conversation and, as a
// received message, in the target's; when the target is the user connected here it also goes to
// the OnReceiveMessageListener (a target not connected gets it on its next connect). Callbacks
// run on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class RongIMClient {
    /** IPC_DISCONNECT: no user connected; RC_CONN_USER_OR_PASSWD_ERROR: a bad token. */
    public enum ErrorCode { IPC_DISCONNECT, RC_CONN_USER_OR_PASSWD_ERROR }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus status);
    }

    /** One user's data: conversations by "TYPE:targetId", and received messages not yet delivered. */
    private static class Store {
        final Map<String, List<Message>> conversations = new LinkedHashMap<>();
        final List<Message> pending = new ArrayList<>();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;

    private final Map<String, Store> stores = new HashMap<>();
    private String userId;
    private int nextMessageId = 1;

    /** Nothing to set up: the IM lives in this process. */
    public static void init(Context ctx) {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
        return INSTANCE;
    }

    private synchronized void doConnect(String token, final ConnectCallback callback) {
        // The token is never checked with a server: everything before its first dot is the user
        // id, so "u7.k3" connects as u7, while "u7", ".k3" or "u7." fail.
        int dot = token == null ? -1 : token.indexOf('.');
        if (dot <= 0 || dot == token.length() - 1) {
            userId = null;
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
                }
            });
            return;
        }
        final String id = token.substring(0, dot);
        userId = id;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        // Both statuses are posted back to back, with no network step between them.
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(id);
            }
        });
        // Messages queued while this user was away are delivered in order, with left counting
        // down: three pending give 2, 1, 0.
        Store store = store(id);
        List<Message> offline = new ArrayList<>(store.pending);
        store.pending.clear();
        for (int i = 0; i < offline.size(); i++) {
            deliver(offline.get(i), offline.size() - 1 - i);
        }
    }

    /**
     * pushContent and pushData are ignored: no push is sent.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                               String pushContent, String pushData, final SendMessageCallback callback,
                               final ResultCallback<Message> resultCallback) {
        final Message copy = sending(send(type, targetId, content));
        post(new Runnable() {
            @Override
            public void run() {
                // Failure only comes when send could not store the message (no user connected, or
                // a null target, type or content), and it is reported as IPC_DISCONNECT.
                boolean ok = sent(copy);
                if (callback != null) {
                    if (ok) callback.onSuccess(copy.getMessageId());
                    else callback.onError(copy.getMessageId(), ErrorCode.IPC_DISCONNECT);
                }
                if (resultCallback != null) {
                    if (ok) resultCallback.onSuccess(copy);
                    else resultCallback.onError(ErrorCode.IPC_DISCONNECT);
                }
            }
        });
        return copy;
    }

    /** There is no file server: the local image stands as the remote one. */
    public Message sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                    String pushContent, String pushData, final SendImageMessageCallback callback) {
        if (content instanceof ImageMessage && ((ImageMessage) content).getRemoteUri() == null) {
            ((ImageMessage) content).setRemoteUri(((ImageMessage) content).getLocalUri());
        }
        final Message copy = sending(send(type, targetId, content));
        post(new Runnable() {
            @Override
            public void run() {
                boolean ok = sent(copy);
                if (callback == null) return;
                callback.onAttached(copy);
                if (ok) {
                    // No upload happens, so progress is reported once, straight at 100.
                    callback.onProgress(copy, 100);
                    callback.onSuccess(copy);
                } else {
                    callback.onError(copy, ErrorCode.IPC_DISCONNECT);
                }
            }
        });
        return copy;
    }

    /** The caller's copy of a stored message: SENDING until the posted callback marks it SENT. */
    private static Message sending(Message stored) {
        Message copy = copy(stored);
        if (stored.getSentStatus() == Message.SentStatus.SENT) copy.setSentStatus(Message.SentStatus.SENDING);
        return copy;
    }

    private static boolean sent(Message copy) {
        if (copy.getSentStatus() != Message.SentStatus.SENDING) return false;
        copy.setSentStatus(Message.SentStatus.SENT);
        return true;
    }

    /** Stores the sent message and hands the target its received copy (every conversation is
     *  private); with nobody connected the message is only marked FAILED. */
    private synchronized Message send(Conversation.ConversationType type, String targetId, MessageContent content) {
        long now = System.currentTimeMillis();
        Message message = Message.obtain(targetId, type, content);
        // The sender's message and the target's copy take consecutive ids, e.g. 1 and 2 for the
        // first send in the process.
        message.setMessageId(nextMessageId++);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(userId);
        message.setSentTime(now);
        message.setReceivedTime(now);
        message.setReceivedStatus(new Message.ReceivedStatus(1));
        if (userId == null || targetId == null || type == null || content == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return message;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        conversation(store(userId), type, targetId).add(message);
        Message received = copy(message);
        received.setMessageId(nextMessageId++);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setTargetId(userId);
        received.setSentStatus(Message.SentStatus.RECEIVED);
        received.setReceivedStatus(new Message.ReceivedStatus(0));
        conversation(store(targetId), type, userId).add(received);
        // Sending to oneself puts both copies in the same conversation and delivers the received
        // one at once with left 0.
        if (targetId.equals(userId)) {
            deliver(received, 0);
        } else {
            store(targetId).pending.add(received);
        }
        return message;
    }

    private void deliver(Message received, final int left) {
        final Message copy = copy(received);
        post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener listener = receiveListener;
                if (listener != null) listener.onReceived(copy, left);
            }
        });
    }

    /** The newest count messages, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** Up to count messages older than oldestMessageId (all when it is -1 or less), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> result = null;
        synchronized (this) {
            if (userId != null) {
                result = new ArrayList<>();
                List<Message> all = conversation(store(userId), type, targetId);
                for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                    // Any oldestMessageId of 0 or less means no limit; with ids 2, 4, 6, 8 stored,
                    // oldest 6 and count 1 give only 4.
                    if (oldestMessageId <= 0 || all.get(i).getMessageId() < oldestMessageId) {
                        result.add(copy(all.get(i)));
                    }
                }
            }
        }
        answer(callback, result);
    }

    /** The current user's conversations, latest activity first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> result = null;
        synchronized (this) {
            if (userId != null) {
                result = new ArrayList<>();
                for (List<Message> messages : store(userId).conversations.values()) {
                    // Lists left empty by lookups, such as clearMessagesUnreadStatus on a new
                    // target, are skipped.
                    if (messages.isEmpty()) continue;
                    Message last = messages.get(messages.size() - 1);
                    result.add(new Conversation(last.getConversationType(), last.getTargetId(), unread(messages), copy(last)));
                }
                Collections.sort(result, new Comparator<Conversation>() {
                    @Override
                    public int compare(Conversation a, Conversation b) {
                        return b.getLatestMessageId() - a.getLatestMessageId();
                    }
                });
            }
        }
        answer(callback, result);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        Integer total = null;
        synchronized (this) {
            if (userId != null) {
                total = 0;
                for (List<Message> messages : store(userId).conversations.values()) total += unread(messages);
            }
        }
        answer(callback, total);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (this) {
            if (userId != null) {
                // Sent messages are marked read too; an unknown target gets an empty conversation
                // and still answers true.
                for (Message m : conversation(store(userId), type, targetId)) m.getReceivedStatus().setRead();
                done = true;
            }
        }
        answer(callback, done);
    }

    /** Stores the given read/listened state on the message; false when this user has no such id. */
    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus,
                                         ResultCallback<Boolean> callback) {
        Boolean found = null;
        synchronized (this) {
            if (userId != null) {
                found = false;
                for (List<Message> messages : store(userId).conversations.values()) {
                    for (Message m : messages) {
                        if (m.getMessageId() == messageId) {
                            m.setReceivedStatus(new Message.ReceivedStatus(receivedStatus.getFlag()));
                            found = true;
                        }
                    }
                }
            }
        }
        answer(callback, found);
    }

    private static int unread(List<Message> messages) {
        int n = 0;
        for (Message m : messages) {
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()) n++;
        }
        return n;
    }

    private Store store(String user) {
        Store store = stores.get(user);
        if (store == null) {
            store = new Store();
            stores.put(user, store);
        }
        return store;
    }

    private static List<Message> conversation(Store store, Conversation.ConversationType type, String targetId) {
        String key = type + ":" + targetId;
        List<Message> list = store.conversations.get(key);
        if (list == null) {
            list = new ArrayList<>();
            store.conversations.put(key, list);
        }
        return list;
    }

    /**
     * Callers only ever get copies, so changing a returned message leaves the stored one as it
     * was.
     */
    private static Message copy(Message m) {
        Message c = Message.obtain(m.getTargetId(), m.getConversationType(), m.getContent());
        c.setMessageId(m.getMessageId());
        c.setMessageDirection(m.getMessageDirection());
        c.setSenderUserId(m.getSenderUserId());
        c.setSentStatus(m.getSentStatus());
        c.setReceivedStatus(new Message.ReceivedStatus(m.getReceivedStatus().getFlag()));
        c.setSentTime(m.getSentTime());
        c.setReceivedTime(m.getReceivedTime());
        c.setExtra(m.getExtra());
        return c;
    }

    /** A null value means no user is connected: the callback gets IPC_DISCONNECT. */
    private static <T> void answer(final ResultCallback<T> callback, final T value) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (value == null) callback.onError(ErrorCode.IPC_DISCONNECT);
                else callback.onSuccess(value);
            }
        });
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener listener = statusListener;
                if (listener != null) listener.onChanged(newStatus);
            }
        });
    }

    private static void post(Runnable runnable) {
        // Callbacks are always queued, never run inline, even when called on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
