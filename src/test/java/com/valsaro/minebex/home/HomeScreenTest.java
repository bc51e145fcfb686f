package com.valsaro.minebex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.message.ChatServer;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.DateUtils2;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The home screen while it stays open: links that reach it again, the cart count the chat server pushes after the app comes back, and a push popup. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ApiServer server = new ApiServer();
    @Rule
    public final ChatServer chatServer = new ChatServer().user("4021", "p-4021");
    private ActivityController<HomeActivity> home;

    @After
    public void close() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        ConfigManager.updateConfig("{}");
    }

    private HomeActivity open() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the home screen opened by itself
        }
        return home.get();
    }

    @Test
    public void aPushThatReachesTheOpenHomeScreenOpensItsPage() {
        SignedIn.as("s-1");
        open();

        home.newIntent(new Intent(app, HomeActivity.class).putExtra("aactivity", "webview").putExtra("url", "https://m.example.com/sale"));
        ShadowLooper.idleMainLooper();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull("the push opened nothing", page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example.com/sale", page.getStringExtra("url"));
    }

    @Test
    public void aCartCountPushedAfterTheAppCameBackShowsOnTheCartTab() throws Exception {
        ConfigManager.updateConfig("{\"cart_count_use_im\":1}");
        server.answer("minebex.im.user.token.get", chatServer.tokenAnswer());
        SignedIn.as("s-1");
        XMPPTCPConnection pusher = chatServer.signIn("4021", "p-4021");
        HomeActivity screen = open();
        ChatServer.awaitAppSignedIn();

        home.pause().stop();
        home.restart().resume();
        sendHeadline(pusher, "cartcount", "minebex:push", "{\"uid\":7,\"timestamp\":1,\"body\":{\"cartCount\":\"3\"}}");
        TextView badge = screen.findViewById(R.id.tv_badge_cart);
        ApiServer.runUntil(() -> badge.getVisibility() == View.VISIBLE && "3".contentEquals(badge.getText()));

        assertTrue(badge.getVisibility() + " " + badge.getText(), badge.getVisibility() == View.VISIBLE && "3".contentEquals(badge.getText()));
    }

    @Test
    public void aPushPopupStopsItsCountdownOnceItCloses() throws Exception {
        server.answer("minebex.im.user.token.get", chatServer.tokenAnswer());
        SignedIn.as("s-1");
        XMPPTCPConnection shop = chatServer.signIn("4021", "p-4021");
        Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ChatServer.awaitAppSignedIn();
        // The home screen starts listening for pushes 10 s after it asked for the user.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);

        sendHeadline(shop, "apppush", "push",
                "{\"title\":\"Flash sale\",\"content\":\"Linen shirts\",\"gmt_end\":" + DateUtils2.getServerTime(600) + "}");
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

    /** Sends the signed-in app a headline from user 7 carrying one push element with its data in "d". */
    private static void sendHeadline(XMPPTCPConnection from, String element, String namespace, String data) throws Exception {
        Message push = new Message(JidCreate.from("7@" + ChatServer.HOST), Message.Type.headline);
        push.addExtension(StandardExtensionElement.builder(element, namespace).addAttribute("d", data).build());
        from.sendStanza(push);
    }
}
