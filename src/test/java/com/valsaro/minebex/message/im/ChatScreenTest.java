package com.valsaro.minebex.message.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.activity.ChatActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.SecurityUtils;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The chat url names the other user by an encrypted uid. It opens the chat screen, which talks to the chat
 * server the token answer names (an XMPP server on 127.0.0.1 here), or the web chat when the config asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatScreenTest {
    private static final String HOST = "127.0.0.1";
    private static final String KEY_PASSWORD = "chat-test";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aMessageTypedInTheChatReachesTheOtherUserAndTheirReplyShows() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        XMPPServer xmpp = startChatServer(port);
        XMPPTCPConnection peer = null;
        try {
            server.answer("minebex.im.user.token.get",
                    "{\"im_ips\":[\"" + HOST + "\"],\"port\":" + port + ",\"token\":{\"token\":\"t-7\",\"expire\":3600}}");
            MinebexUserInfo me = new MinebexUserInfo();
            me.mUId = 7;
            AccountManager.setUserInfo(me);
            SignedIn.as("s-1");
            peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(HOST)
                    .setHostAddressByNameOrIp(HOST).setPort(port).setUsernameAndPassword("4021", "p-4021")
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible).build());
            peer.connect().login();
            BlockingQueue<Message> received = new LinkedBlockingQueue<>();
            peer.addAsyncStanzaListener(stanza -> received.add((Message) stanza), StanzaTypeFilter.MESSAGE);

            ChatActivity chat = Screen.open("minebex://bb/im/chat?nick=Mia&euid=" + Uri.encode(SecurityUtils.encrypt("4021")), ChatActivity.class);
            ApiServer.runUntil(() -> IMManager.getInstance().isConnected());
            ((EditText) chat.findViewById(R.id.et_edit)).setText("还有货吗");
            chat.findViewById(R.id.btn_send).performClick();
            Message sent = received.poll(10, TimeUnit.SECONDS);
            Message reply = new Message(JidCreate.from("7@" + HOST), Message.Type.chat);
            reply.setBody("有的");
            peer.sendStanza(reply);
            List<String> texts = Screen.textsOnceShown(chat, "有的");

            assertNotNull("nothing reached the other user", sent);
            assertTrue(sent.getBody(), sent.getBody().contains("还有货吗"));
            assertTrue(texts.toString(), texts.contains("还有货吗") && texts.contains("有的"));
        } finally {
            IMManager.getInstance().release();
            AccountManager.logout();
            if (peer != null) {
                peer.disconnect();
            }
            xmpp.stop();
            System.clearProperty("javax.net.ssl.trustStore");
        }
    }

    @Test
    public void theChatUrlOpensTheWebChatWhenTheConfigAsksForIt() {
        SignedIn.as("s-1");
        ConfigManager.updateConfig("{\"h5_im_ab_tests\":true}");
        try {
            ChatActivity chat = Screen.open("minebex://bb/im/newchat?nick=Mia&euid=" + Uri.encode(SecurityUtils.encrypt("4021")), ChatActivity.class);

            Intent page = shadowOf(chat).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("uid=4021"));
            assertTrue(chat.isFinishing());
        } finally {
            ConfigManager.updateConfig("{}");
        }
    }

    /**
     * An XMPP server for 127.0.0.1 that knows the signed-in user 7 (the token is their password) and user 4021.
     * Its clients sign in over TLS (the server's own certificate, which this JVM is told to trust).
     */
    private static XMPPServer startChatServer(int port) throws Exception {
        File keystore = new File("target/chat-server.jks");
        if (!keystore.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "chat", "-keyalg", "RSA", "-dname", "CN=" + HOST, "-ext", "SAN=IP:" + HOST,
                    "-validity", "3650", "-storetype", "JKS", "-keystore", keystore.getPath(),
                    "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD).inheritIO().start();
            assertEquals(0, keytool.waitFor());
        }
        System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEY_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
        AccountManagement accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
        accounts.addUser(EntityImpl.parse("7@" + HOST), "t-7");
        accounts.addUser(EntityImpl.parse("4021@" + HOST), "p-4021");
        XMPPServer xmpp = new XMPPServer(HOST);
        TCPEndpoint endpoint = new TCPEndpoint();
        endpoint.setPort(port);
        xmpp.addEndpoint(endpoint);
        xmpp.setStorageProviderRegistry(storage);
        xmpp.setTLSCertificateInfo(keystore, KEY_PASSWORD);
        xmpp.start();
        return xmpp;
    }
}
