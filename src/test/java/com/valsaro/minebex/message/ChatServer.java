package com.valsaro.minebex.message;

import static org.junit.Assert.assertEquals;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.testing.ApiServer;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.jxmpp.jid.impl.JidCreate;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat server for tests: an XMPP server (Apache Vysper) on 127.0.0.1 and a free port, knowing the signed-in
 * user 7 (whose password is the token of {@link #tokenAnswer()}) and the users a test adds. Clients sign in with
 * PLAIN after STARTTLS (Vysper asks for it), with the server's own certificate, which this JVM is told to trust
 * (tests using it run with Robolectric's ConscryptMode OFF). As a {@code @Rule} it signs user 7 in to the app
 * before the test and afterwards closes the app's chat connection, the test's users and the server.
 */
public final class ChatServer implements TestRule {
    public static final String HOST = "127.0.0.1";
    private static final String KEY_PASSWORD = "chat-test";
    private static final String TOKEN = "t-7";
    private final List<String[]> users = new ArrayList<>();
    private final List<XMPPTCPConnection> connections = new ArrayList<>();
    private int port;

    public ChatServer user(String uid, String password) {
        users.add(new String[] {uid, password});
        return this;
    }

    /** The answer of minebex.im.user.token.get that sends the app here. */
    public String tokenAnswer() {
        return "{\"im_ips\":[\"" + HOST + "\"],\"port\":" + port + ",\"token\":{\"token\":\"" + TOKEN + "\",\"expire\":3600}}";
    }

    /** A plain Smack client signed in as the user. */
    public XMPPTCPConnection signIn(String uid, String password) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(HOST).setHostAddressByNameOrIp(HOST).setPort(port).setUsernameAndPassword(uid, password)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible).build());
        connections.add(connection);
        // The first sign-in loads the server's and Smack's classes into the test's sandbox, which takes a while.
        connection.setReplyTimeout(30_000);
        connection.connect().login();
        connection.setReplyTimeout(2_000);
        return connection;
    }

    /** Runs the main looper until the app's chat connection is signed in, at most 30 s. */
    public static void awaitAppSignedIn() {
        for (int i = 0; i < 3 && !IMManager.getInstance().isConnected(); i++) {
            ApiServer.runUntil(() -> IMManager.getInstance().isConnected());
        }
    }

    /** A chat message with a plain text body, from the connection's user to the uid. */
    public static void send(XMPPTCPConnection from, String toUid, String text) throws Exception {
        Message message = new Message(JidCreate.from(toUid + "@" + HOST), Message.Type.chat);
        message.setBody(text);
        from.sendStanza(message);
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                XMPPServer xmpp = start();
                MinebexUserInfo me = new MinebexUserInfo();
                me.mUId = 7;
                AccountManager.setUserInfo(me);
                try {
                    test.evaluate();
                } finally {
                    IMManager.getInstance().release();
                    AccountManager.logout();
                    for (XMPPTCPConnection connection : connections) {
                        connection.disconnect();
                    }
                    xmpp.stop();
                    System.clearProperty("javax.net.ssl.trustStore");
                    System.clearProperty("javax.net.ssl.trustStorePassword");
                    System.clearProperty("javax.net.ssl.trustStoreType");
                }
            }
        };
    }

    private XMPPServer start() throws Exception {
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
        accounts.addUser(EntityImpl.parse("7@" + HOST), TOKEN);
        for (String[] user : users) {
            accounts.addUser(EntityImpl.parse(user[0] + "@" + HOST), user[1]);
        }
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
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
