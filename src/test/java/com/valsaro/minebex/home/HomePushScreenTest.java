package com.valsaro.minebex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.message.ChatServer;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.DateUtils2;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Signed in, the home screen shows a push that reaches it over chat (an apppush headline) in a popup at its top, which closes by itself. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomePushScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();
    @Rule
    public final ChatServer chatServer = new ChatServer().user("4021", "p-4021");

    @Test
    public void aPushPopupStopsItsCountdownOnceItCloses() throws Exception {
        server.answer("minebex.im.user.token.get", chatServer.tokenAnswer());
        SignedIn.as("s-1");
        XMPPTCPConnection shop = chatServer.signIn("4021", "p-4021");
        Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ChatServer.awaitAppSignedIn();
        // The home screen starts listening for pushes 10 s after it asked for the user.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);

        Message push = new Message(JidCreate.from("7@" + ChatServer.HOST), Message.Type.headline);
        push.addExtension(StandardExtensionElement.builder("apppush", "push").addAttribute("d",
                "{\"title\":\"Flash sale\",\"content\":\"Linen shirts\",\"gmt_end\":" + DateUtils2.getServerTime(600) + "}").build());
        shop.sendStanza(push);
        ApiServer.runUntil(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && Screen.find(shown.getContentView(), "Flash sale") != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView seconds = popup.getContentView().findViewById(com.valsaro.beishop.bdbase.R.id.tv_countdown_second);

        // The popup closes by itself a few seconds after it shows; its countdown stops with it.
        ApiServer.runUntil(() -> !popup.isShowing());
        String left = seconds.getText().toString();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertFalse(popup.isShowing());
        assertEquals(left, seconds.getText().toString());
    }
}
