package com.valsaro.minebex.message;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/**
 * The message center url opens the message center, which shows the message rows the server gives, the unread
 * count (capped) in its title, and the chats of users who write to the signed-in user, under the names the server gives.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageCenterScreenTest {
    private static final String CENTER = "beidian.message.center.get";
    @Rule
    public final ApiServer server = new ApiServer();
    @Rule
    public final ChatServer chatServer = new ChatServer().user("4021", "p-4021");

    @Test
    public void showsTheRowsOfTheAnswerAndTheUnreadCountUpTo999() {
        server.answer(CENTER, "{\"success\":true,\"notification_unread_count\":1200,\"row_data\":["
                + "{\"title\":\"物流通知\",\"target\":\"minebex://bd/message/list?type=1\",\"unread_count\":2},"
                + "{\"title\":\"优惠活动\",\"target\":\"minebex://bd/message/list?type=2\",\"unread_count\":0}]}");
        SignedIn.as("s-1");

        C2CMessageCenterActivity screen = Screen.open("minebex://bd/message/home", C2CMessageCenterActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "物流通知");

        assertTrue(server.queries.toString(), !server.queriesFor(CENTER).isEmpty());
        assertTrue(texts.toString(), texts.contains("消息中心 (999+)"));
        assertTrue(texts.toString(), texts.contains("物流通知") && texts.contains("优惠活动"));
    }

    @Test
    public void aMessageFromAnotherUserListsTheirChatUnderTheNameTheServerGives() throws Exception {
        server.answer("minebex.im.user.token.get", chatServer.tokenAnswer());
        server.answer("minebex.im.contacts.get", "{\"users\":[{\"uid\":\"4021\",\"nick\":\"Mia的小店\"}]}");
        SignedIn.as("s-1");
        XMPPTCPConnection other = chatServer.signIn("4021", "p-4021");

        C2CMessageCenterActivity screen = Screen.open("minebex://bd/message/home", C2CMessageCenterActivity.class);
        ChatServer.awaitAppSignedIn();
        ChatServer.send(other, "7", "在吗");
        List<String> texts = Screen.textsOnceShown(screen, "Mia的小店");

        assertTrue(server.firstQueryFor("minebex.im.contacts.get"), server.firstQueryFor("minebex.im.contacts.get").contains("contacts=4021"));
        assertTrue(texts.toString(), texts.contains("Mia的小店") && texts.contains("在吗"));
    }
}
