/*
 * Tests chat between a seeded seller and a signed-in user through the test server's IM service.
 * The first test opens a chat from the seller's profile and sends a text, then a picture. The
 * second has the seller send two messages before the user connects, and follows the unread count
 * from the notification through the chat list down to zero. Tokens are built locally, so both
 * sides can connect from this one device.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.SellerInfoActivity;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.rongchat.RongChatUtil;
import dev.elmerix.ixiaocun.widget.img.PickNativePics;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1: chat with a seller through the RongCloud stand-in; messages to this user and their count. */
public class ChatTest extends AppTest {

    /** An IM token of user as the server issues them (IM_TOKEN): the auid, a dot and a random part. */
    private static String token(User user) {
        // The suffix is fixed, so the same user always gets the same token.
        return user.auid + ".0123456789abcdef";
    }

    /** This device's user's token, stored as LoginActivity stores it. */
    private static String imToken(User user) {
        String token = token(user);
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.saveToSP(app, SPUtil.IM_TOKEN, token);
        // The IM user id stored is the user's auid.
        SPUtil.saveToSP(app, SPUtil.IM_USERID, user.auid);
        return token;
    }

    private static User seller() {
        // Finds the seller by its seeded phone number among the server's users; the test fails at
        // once if the seed data lacks it.
        for (User u : TestServer.get().core().users.values()) {
            if ("13800138000".equals(u.phone)) {
                return u;
            }
        }
        throw new AssertionError("no seeded seller");
    }

    /** The seller, connected on this device for a moment, sends text to user. */
    private static void sellerSends(User seller, User user, String text) {
        // Connecting with the seller's token makes the seller the sender. The private
        // conversation's target id is the user's auid, and the callbacks are left null.
        RongIMClient.connect(token(seller), null);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.auid,
                TextMessage.obtain(text), null, null, null, null);
    }

    @Test
    public void contactASellerAndSendAMessage() {
        User me = Users.signedIn("13700001234");
        // The token is stored before any chat screen is built, since ChatActivity is then started
        // with no extra token.
        imToken(me);
        User seller = seller();
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), SellerInfoActivity.class).putExtra("auid", seller.auid);
        SellerInfoActivity info = Robolectric.buildActivity(SellerInfoActivity.class, profile).setup().get();
        // The seller's name on screen shows the profile has loaded from the server.
        TestServer.await(() -> Screen.texts(info).contains("村民小王"));
        info.findViewById(R.id.btn_sellerinfo_contact).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // A hidden connection-error label marks the IM connection as made.
        TestServer.await(() -> chat.tv_chat_connectErr.getVisibility() != android.view.View.VISIBLE);
        assertTrue(Screen.texts(chat).contains("村民小王"));
        chat.msgContent.setText("苹果还有吗");
        assertTrue(Screen.tap(chat, "发送"));
        // The message counts as sent only when its status becomes SENT, and its target must be the
        // seller.
        TestServer.await(() -> chat.mData.size() == 1 && chat.mData.get(0).getSentStatus() == Message.SentStatus.SENT);
        assertTrue(Screen.texts(chat).contains("苹果还有吗"));
        assertEquals(seller.auid, chat.mData.get(0).getTargetId());

        // with the box empty the button picks a picture, which goes as an image message
        chat.sendBtn.performClick();
        // The send button with an empty box starts PickNativePics instead of sending.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(PickNativePics.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/Pictures/apple.png"));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
        TestServer.await(() -> chat.mData.size() == 2 && chat.mData.get(1).getSentStatus() == Message.SentStatus.SENT);
        assertEquals("file:///sdcard/Pictures/apple.png", ((ImageMessage) chat.mData.get(1).getContent()).getRemoteUri().toString());
    }

    @Test
    public void messagesWhileAwayRaiseTheUnreadCountUntilRead() {
        User me = Users.signedIn("13700001234");
        String myToken = imToken(me);
        User seller = seller();
        // Both messages are sent before the user connects, so they wait as unread.
        sellerSends(seller, me, "有的，刚到货");
        sellerSends(seller, me, "要几斤？");
        Application app = RuntimeEnvironment.getApplication();
        RongChatUtil.getInstance().connect(app, myToken);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The two messages show as a single notification whose text carries the count 2.
        TestServer.await(() -> shadowOf(nm).getAllNotifications().size() == 1
                && "您有2条新的招呼消息".equals(shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));

        // The notification's pending intent opens the chat list.
        Intent list = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ChatListActivity.class.getName(), list.getComponent().getClassName());
        ActivityController<ChatListActivity> listController = Robolectric.buildActivity(ChatListActivity.class, list).setup();
        ChatListActivity chats = listController.get();
        // The seller's row shows the name, the latest message and the unread count "2".
        TestServer.await(() -> Screen.texts(chats).containsAll(Arrays.asList("村民小王", "要几斤？", "2")));

        assertTrue(Screen.tap(chats, "村民小王"));
        Intent open = shadowOf(chats).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        TestServer.await(() -> chat.mData.size() == 2);
        assertTrue(Screen.texts(chat).containsAll(Arrays.asList("有的，刚到货", "要几斤？")));
        // An array, so the lambda can write to it; -1 means no answer yet.
        final int[] unread = {-1};
        RongChatUtil.getInstance().getUnRead(count -> unread[0] = count);
        // Opening the chat has marked both messages read.
        TestServer.await(() -> unread[0] == 0);
        // Pausing and resuming makes the list read the counts again, which drops the "2" badge.
        listController.pause().resume();
        TestServer.await(() -> !Screen.texts(chats).contains("2"));
    }
}
