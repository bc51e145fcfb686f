package com.valsaro.minebex.message;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message center asks the server for its messages and puts the unread count, capped, in its title. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterScreenTest {
    private static final String CENTER = "beidian.message.center.get";
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.out();
        server.stop();
    }

    @Test
    public void theTitleCountsTheUnreadNotificationsUpTo999() {
        server.answer(CENTER, "{\"success\":true,\"notification_unread_count\":1200}");
        SignedIn.as("s-1");

        Activity screen = Robolectric.buildActivity(C2CMessageCenterActivity.class).setup().get();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("消息中心 (999+)"));

        assertTrue(server.queriesFor(CENTER).toString(), !server.queriesFor(CENTER).isEmpty());
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("消息中心 (999+)"));
    }
}
