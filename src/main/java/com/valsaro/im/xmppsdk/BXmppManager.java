package com.valsaro.im.xmppsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.im.xmppsdk.msgchannel.StanzaReceiveListener;
import com.valsaro.im.xmppsdk.util.MessageReceiver;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one XMPP connection of the app (Smack over TCP). The server name, port and resource are set
 * before login; login connects and authenticates on the calling thread, so it must not run on the
 * main thread. Incoming messages go to the message listener, every IQ to the IQ listeners, and an
 * IQ whose child element matches a registered receiver to that receiver with the child's XML.
 */
public final class BXmppManager {
    private static final String TAG = "BXmppManager";
    public static final int DEFAULT_PORT = 5222;

    /** Not connected yet. */
    public static final int STATE_IDLE = 0;
    /** Connected and signed in. */
    public static final int STATE_CONNECTED = 1;
    /** The last connect or login failed, or the connection broke. */
    public static final int STATE_FAILED = 2;
    /** Closed by the app. */
    public static final int STATE_DISCONNECTED = 3;
    /** Connecting or signing in. */
    public static final int STATE_CONNECTING = 4;

    private static volatile BXmppManager instance;

    private final Context context;
    private String serverName;
    private int port = DEFAULT_PORT;
    private String resource;
    private volatile XMPPTCPConnection connection;
    private volatile int state = STATE_IDLE;

    private volatile MessageReceiver messageListener;
    private final List<StanzaReceiveListener> iqListeners = new CopyOnWriteArrayList<>();
    private final Map<String, IQ.BMIQReceiver> receivers = new ConcurrentHashMap<>();
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * Told each time the connection state changes.
     */
    public interface StateListener {
        void onStateChanged(int state);
    }

    private BXmppManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BXmppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BXmppManager.class) {
                if (instance == null) {
                    instance = new BXmppManager(context);
                }
            }
        }
        return instance;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * A port of 0 or less keeps the standard XMPP port.
     */
    public void setPort(int port) {
        this.port = port > 0 ? port : DEFAULT_PORT;
    }

    public void setResorce(String resource) {
        this.resource = resource;
    }

    public String getServerName() {
        return serverName;
    }

    public int getPort() {
        return port;
    }

    /**
     * Connects to the server set by setServerName and signs in as user. The token the IM server
     * issued is the credential; without one the password is used. An open connection is closed
     * first. Blocks until signed in or failed.
     *
     * @param serverTime the server's clock, logged with the attempt
     * @return true once signed in
     */
    public synchronized boolean login(String user, String password, String token, String resource, long serverTime) {
        if (TextUtils.isEmpty(serverName) || TextUtils.isEmpty(user)) {
            setState(STATE_FAILED);
            return false;
        }
        closeConnection();
        setState(STATE_CONNECTING);
        String credential = TextUtils.isEmpty(token) ? password : token;
        String res = !TextUtils.isEmpty(this.resource) ? this.resource : resource;
        try {
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(serverName)
                    .setHostAddressByNameOrIp(serverName)
                    .setPort(port)
                    .setUsernameAndPassword(user, credential == null ? "" : credential)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                    .setSendPresence(true);
            if (!TextUtils.isEmpty(res)) {
                builder.setResource(res);
            }
            XMPPTCPConnection conn = new XMPPTCPConnection(builder.build());
            conn.addConnectionListener(connectionListener);
            conn.addAsyncStanzaListener(messageStanzaListener, StanzaTypeFilter.MESSAGE);
            conn.addAsyncStanzaListener(iqStanzaListener, StanzaTypeFilter.IQ);
            connection = conn;
            Log.d(TAG, "login " + user + "@" + serverName + ":" + port + " server time " + serverTime);
            conn.connect();
            conn.login();
            com.valsaro.im.xmppsdk.util.IMSessionHelper.saveIMUid(context, user);
            setState(STATE_CONNECTED);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            closeConnection();
            setState(STATE_FAILED);
            return false;
        }
    }

    public boolean isConnected() {
        XMPPTCPConnection conn = connection;
        return conn != null && conn.isConnected();
    }

    public boolean isAuthenticated() {
        XMPPTCPConnection conn = connection;
        return conn != null && conn.isAuthenticated();
    }

    public int getState() {
        return state;
    }

    /**
     * Sends a chat message, addressed at the server's domain.
     *
     * @return false when there is no signed-in connection or the message cannot be written
     */
    public boolean sendMessage(com.valsaro.im.xmppsdk.bean.ChatMessage message) {
        if (message == null) {
            return false;
        }
        try {
            return send(IMXmlParseHelper.buildMessage(message, serverName));
        } catch (com.valsaro.im.xmppsdk.exception.IMException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean sendIQ(org.jivesoftware.smack.packet.IQ iq) {
        return send(iq);
    }

    private boolean send(Stanza stanza) {
        XMPPTCPConnection conn = connection;
        if (stanza == null || conn == null || !conn.isAuthenticated()) {
            return false;
        }
        try {
            conn.sendStanza(stanza);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setMessageListener(MessageReceiver listener) {
        this.messageListener = listener;
    }

    public void addIQReceiveListener(StanzaReceiveListener listener) {
        if (listener != null && !iqListeners.contains(listener)) {
            iqListeners.add(listener);
        }
    }

    public void removeIQReceiveListener(StanzaReceiveListener listener) {
        iqListeners.remove(listener);
    }

    /**
     * Routes the IQs with the receiver's element and namespace to it, replacing an earlier
     * receiver of the same pair.
     */
    public void addIQReceiver(IQ.BMIQReceiver receiver) {
        if (receiver == null) {
            return;
        }
        ProviderManager.addIQProvider(receiver.getElement(), receiver.getNamespace(), new RawIQProvider());
        receivers.put(receiver.getKey(), receiver);
    }

    public void removeIQReceiver(IQ.BMIQReceiver receiver) {
        if (receiver != null && receivers.get(receiver.getKey()) == receiver) {
            receivers.remove(receiver.getKey());
        }
    }

    public void addStateListener(StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Closes the connection at the app's wish.
     */
    public synchronized void disConnect() {
        closeConnection();
        setState(STATE_DISCONNECTED);
    }

    private void closeConnection() {
        XMPPTCPConnection conn = connection;
        connection = null;
        if (conn != null) {
            conn.removeConnectionListener(connectionListener);
            conn.removeAsyncStanzaListener(messageStanzaListener);
            conn.removeAsyncStanzaListener(iqStanzaListener);
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(newState);
        }
    }

    private final StanzaListener messageStanzaListener = new StanzaListener() {
        @Override
        public void processStanza(Stanza packet) {
            MessageReceiver listener = messageListener;
            if (listener != null && packet instanceof Message) {
                listener.messageArrive((Message) packet);
            }
        }
    };

    private final StanzaListener iqStanzaListener = new StanzaListener() {
        @Override
        public void processStanza(Stanza packet) {
            for (StanzaReceiveListener listener : iqListeners) {
                listener.receive(packet);
            }
            if (packet instanceof RawIQ) {
                RawIQ iq = (RawIQ) packet;
                IQ.BMIQReceiver receiver = receivers.get(IQ.BMIQReceiver.keyOf(iq.getChildElementName(), iq.getChildElementNamespace()));
                if (receiver != null) {
                    receiver.onReceive(iq, iq.getData());
                }
            }
        }
    };

    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            setState(STATE_CONNECTED);
        }

        @Override
        public void connectionClosed() {
            if (state != STATE_DISCONNECTED) {
                setState(STATE_IDLE);
            }
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            setState(STATE_FAILED);
        }
    };

    /**
     * An IQ whose child element is kept as XML, for a registered receiver to read.
     */
    public static final class RawIQ extends org.jivesoftware.smack.packet.IQ {
        private final String data;

        RawIQ(String element, String namespace, String data) {
            super(element, namespace);
            this.data = data;
        }

        /**
         * The child element as it arrived, e.g. {@code <query xmlns="recentContact">...</query>}.
         */
        public String getData() {
            return data;
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            // The child element is written out whole, so only its name is opened here.
            xml.setEmptyElement();
            return xml;
        }
    }

    private static final class RawIQProvider extends IQProvider<RawIQ> {
        @Override
        public RawIQ parse(XmlPullParser parser, int initialDepth) throws Exception {
            String element = parser.getName();
            String namespace = parser.getNamespace();
            CharSequence xml = PacketParserUtils.parseElement(parser);
            return new RawIQ(element, namespace, xml == null ? "" : xml.toString());
        }
    }
}
