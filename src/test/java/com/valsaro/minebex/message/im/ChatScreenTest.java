package com.valsaro.minebex.message.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Checkable;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.message.ChatServer;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.activity.ChatActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.SecurityUtils;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The chat url names the other user by an encrypted uid. It opens the chat screen, which talks to the chat
 * server the token answer names, or the web chat when the config asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatScreenTest {
    private static final String CHAT_URL = "minebex://bb/im/chat?nick=Mia&euid=" + Uri.encode(SecurityUtils.encrypt("4021"));
    private static final String HISTORY = "minebex.im.history.msg.get";
    @Rule
    public final ApiServer server = new ApiServer();
    @Rule
    public final ChatServer chatServer = new ChatServer().user("4021", "p-4021");

    @Test
    public void aMessageTypedInTheChatReachesTheOtherUserAndTheirReplyShows() throws Exception {
        server.answer("minebex.im.user.token.get", chatServer.tokenAnswer());
        SignedIn.as("s-1");
        XMPPTCPConnection peer = chatServer.signIn("4021", "p-4021");
        BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        peer.addAsyncStanzaListener(stanza -> received.add((Message) stanza), StanzaTypeFilter.MESSAGE);

        ChatActivity chat = Screen.open(CHAT_URL, ChatActivity.class);
        ChatServer.awaitAppSignedIn();
        ((EditText) chat.findViewById(R.id.et_edit)).setText("还有货吗");
        chat.findViewById(R.id.btn_send).performClick();
        Message sent = received.poll(10, TimeUnit.SECONDS);
        ChatServer.send(peer, "7", "有的");
        List<String> texts = Screen.textsOnceShown(chat, "有的");

        assertNotNull("nothing reached the other user", sent);
        assertTrue(sent.getBody(), sent.getBody().contains("还有货吗"));
        assertTrue(texts.toString(), texts.contains("还有货吗") && texts.contains("有的"));
    }

    @Test
    public void theChatUrlOpensTheWebChatWhenTheConfigAsksForIt() {
        SignedIn.as("s-1");
        ConfigManager.updateConfig("{\"h5_im_ab_tests\":true}");
        try {
            ChatActivity chat = Screen.open(CHAT_URL.replace("bb/im/chat", "bb/im/newchat"), ChatActivity.class);

            Intent page = shadowOf(chat).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("uid=4021"));
            assertTrue(chat.isFinishing());
        } finally {
            ConfigManager.updateConfig("{}");
        }
    }

    @Test
    public void aMessageWithTwoLinksShowsTheTextOfBoth() throws Exception {
        server.answer("minebex.im.user.token.get", chatServer.tokenAnswer());
        SignedIn.as("s-1");
        XMPPTCPConnection peer = chatServer.signIn("4021", "p-4021");

        ChatActivity chat = Screen.open(CHAT_URL, ChatActivity.class);
        ChatServer.awaitAppSignedIn();
        ChatServer.send(peer, "7", "<bd type='0'><txt type='2' value='minebex%3A%2F%2Fbd%2Forder%2Flist'>查看订单</txt>"
                + "<txt type='1'>或</txt><txt type='2' value='minebex%3A%2F%2Fbd%2Fmessage%2Fhome'>联系客服</txt></bd>");
        List<String> texts = Screen.textsOnceShown(chat, "查看订单或联系客服");

        assertTrue(texts.toString(), texts.contains("查看订单或联系客服"));
    }

    @Test
    public void turningOnRejectNotifyTellsTheServerAndIsKeptForTheNextChat() {
        server.answer("minebex.im.user.shield.operate", "{\"success\":true}");
        SignedIn.as("s-1");
        ChatActivity chat = Screen.open(CHAT_URL, ChatActivity.class);
        chat.findViewById(R.id.btnOpenDrawer).performClick();
        chat.findViewById(R.id.switch_reject_notify).performClick();

        String query = server.firstQueryFor("minebex.im.user.shield.operate");
        assertTrue(query, ("&" + query + "&").contains("&shield_uid=4021&") && ("&" + query + "&").contains("&type=1&"));
        ChatActivity again = Screen.open(CHAT_URL, ChatActivity.class);
        assertTrue(((Checkable) again.findViewById(R.id.switch_reject_notify)).isChecked());
    }

    @Test
    public void pullingForOlderMessagesWhenNoneOfThemCanBeReadKeepsTheChat() {
        // another user, whose chat holds only the history below
        String url = "minebex://bb/im/chat?nick=Leo&euid=" + Uri.encode(SecurityUtils.encrypt("4022"));
        StringBuilder page = new StringBuilder("{\"history\":[");
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "").append("{\"xml\":\"<message id='h").append(i).append("' from='4022@127.0.0.1' to='7@127.0.0.1'")
                    .append(" type='chat'><body><bd time='16000000").append(10 + i).append("'><txt>第").append(i).append("条</txt></bd></body></message>\"}");
        }
        server.answer(HISTORY, page.append("]}").toString());
        SignedIn.as("s-1");
        ChatActivity chat = Screen.open(url, ChatActivity.class);
        Screen.textsOnceShown(chat, "第20条");
        server.answer(HISTORY, "{\"history\":[{\"xml\":\"<message id='h0' from='4022@127.0.0.1' to='7@127.0.0.1' type='chat'/>\"}]}");

        PullToRefreshBase<?> pull = chat.findViewById(R.id.listview);
        pull.setRefreshing(false);
        ApiServer.runUntil(() -> !pull.isRefreshing());

        assertEquals(server.queries.toString(), 2, server.queriesFor(HISTORY).size());
        assertTrue("the pull never ended", !pull.isRefreshing() && !chat.isFinishing());
    }
}
