package com.valsaro.minebex.message;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The message center url opens the message center, which asks the server for its messages and puts the unread count, capped, in its title. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterScreenTest {
    private static final String CENTER = "beidian.message.center.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theTitleCountsTheUnreadNotificationsUpTo999() {
        server.answer(CENTER, "{\"success\":true,\"notification_unread_count\":1200}");
        SignedIn.as("s-1");

        C2CMessageCenterActivity screen = Screen.open("minebex://bd/message/home", C2CMessageCenterActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "消息中心 (999+)");

        assertTrue(server.queries.toString(), !server.queriesFor(CENTER).isEmpty());
        assertTrue(texts.toString(), texts.contains("消息中心 (999+)"));
    }
}
