package com.valsaro.minebex.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IQ.BMIQReceiver;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.util.MessageReceiver;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.im.immodel.IMIpToken;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.im.request.C2CGetIMIpTokenRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's chat connection and the observers listening to it, each under a key.
 * <ul>
 * <li>addObserver / removeObserver: receives messages only.</li>
 * <li>registerObserver: receives messages and starts its push at once (query IQ, sent again after
 * every reconnect); unregisterObserver stops the push (stop IQ) and removes it; releaseObserver
 * removes it without a stop IQ.</li>
 * <li>register: receives messages, its push is started by start and stopped by stop; unregister
 * stops it when started and removes it.</li>
 * <li>subscribe / unsubscribe: for web pages, like addObserver.</li>
 * </ul>
 * Adding any observer connects when the user is signed in and not connected yet: a login token and
 * the chat servers are requested, then the login runs on a background thread.
 */
public final class IMManager implements IMsgService {
    private static final String TAG = "IMManager";
    /** Put before the device id to make the login resource. */
    public static final String RESOURCE_PREFIX = "abd";
    private static final int MAX_TOKEN_RETRY = 5;

    /** Status answers of getConnectionStatus. */
    public static final int STATUS_NOT_CONNECTED = 0;
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_CLIENT_DISCONNECTED = 3;

    private static volatile IMManager instance;

    private final Map<String, Entry> observers = new ConcurrentHashMap<>();
    private List<IMShieldUser> shieldUsers;
    private volatile String currentChat;
    private C2CGetIMIpTokenRequest tokenRequest;
    private int tokenRetries;
    private volatile Thread loginThread;
    private BXmppManager xmppManager;

    private static final class Entry {
        final BaseMsgObserver observer;
        /** The observer's push is on: its query IQ is sent whenever the connection comes up. */
        volatile boolean started;

        Entry(BaseMsgObserver observer, boolean started) {
            this.observer = observer;
            this.started = started;
        }
    }

    private IMManager() {
    }

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    private synchronized BXmppManager xmpp() {
        if (xmppManager == null) {
            xmppManager = BXmppManager.getInstance(AppGlobals.getApplication());
            xmppManager.addStateListener(stateListener);
            xmppManager.setMessageListener(messageReceiver);
        }
        return xmppManager;
    }

    // ---- observers ----

    public void addObserver(String key, BaseMsgObserver observer) {
        put(key, observer, false);
    }

    public void removeObserver(String key) {
        if (key != null) {
            observers.remove(key);
        }
    }

    public void registerObserver(String key, BaseMsgObserver observer) {
        put(key, observer, true);
        Entry entry = key != null ? observers.get(key) : null;
        if (entry != null && isConnected()) {
            sendQuery(entry.observer);
        }
    }

    public void unregisterObserver(String key) {
        Entry entry = key != null ? observers.remove(key) : null;
        if (entry != null && entry.started) {
            sendStop(entry.observer);
        }
    }

    public void register(String key, BaseMsgObserver observer) {
        put(key, observer, false);
    }

    public void start(String key) {
        Entry entry = key != null ? observers.get(key) : null;
        if (entry == null) {
            return;
        }
        entry.started = true;
        if (isConnected()) {
            sendQuery(entry.observer);
        } else {
            connect();
        }
    }

    public void stop(String key) {
        Entry entry = key != null ? observers.get(key) : null;
        if (entry != null && entry.started) {
            entry.started = false;
            sendStop(entry.observer);
        }
    }

    public void unregister(String key) {
        stop(key);
        removeObserver(key);
    }

    public void subscribe(String key, BaseMsgObserver observer) {
        put(key, observer, false);
    }

    private void put(String key, BaseMsgObserver observer, boolean started) {
        if (key == null || observer == null) {
            return;
        }
        observers.put(key, new Entry(observer, started));
        if (isConnected()) {
            observer.onServiceAttached(this);
        } else {
            connect();
        }
    }

    private void sendQuery(BaseMsgObserver observer) {
        IQ query = observer.getQueryIQ();
        if (query == null) {
            return;
        }
        BMIQReceiver receiver = observer.getReceiver(query);
        if (receiver != null) {
            xmpp().addIQReceiver(receiver);
        }
        sendIQ(query);
    }

    private void sendStop(BaseMsgObserver observer) {
        IQ stop = observer.getStopIQ();
        if (stop == null) {
            return;
        }
        if (stop instanceof BaseSimpleIQ) {
            BMIQReceiver receiver = observer.createStopReceiver((BaseSimpleIQ) stop);
            if (receiver != null) {
                xmpp().addIQReceiver(receiver);
            }
        }
        sendIQ(stop);
    }

    // ---- connection ----

    @Override
    public boolean sendIQ(IQ iq) {
        return xmpp().sendIQ(iq);
    }

    /**
     * Sends a chat message a web page wrote: it is stored as in progress and made the newest of
     * its conversation, then sent; when it cannot be sent it is stored as failed. Its receipt
     * (through the observers) confirms it.
     *
     * @param type the page's kind of message ("text", "image", "product", "order")
     * @return false when it could not be sent
     */
    public boolean sendMessage(String type, ChatMessage message) {
        if (message == null) {
            return false;
        }
        Context context = AppGlobals.getApplication();
        if (TextUtils.isEmpty(message.getParticipant())) {
            message.setParticipant(message.getTo());
        }
        message.setmDirect(ChatMessage.Direct.SEND);
        message.setStatus(ChatMessage.Status.INPROGRESS);
        MessageDao messageDao = MessageDao.getInstant(context);
        messageDao.insertMessage(message, ChatMessage.Status.INPROGRESS, true);
        ImMessageHelper.saveMessage(message, message.getFrom(), ConversationDao.getInstant(context));
        boolean sent = isConnected() && xmpp().sendMessage(message);
        if (!sent) {
            LogUtils.d(TAG, "im send failed: " + type + " " + message.getmUniqueId());
            message.setStatus(ChatMessage.Status.FAIL);
            messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.FAIL);
            if (!isConnected()) {
                connect();
            }
        }
        return sent;
    }

    @Override
    public boolean isConnected() {
        return xmpp().isAuthenticated();
    }

    /**
     * 1 connected, 2 the last login failed or the connection broke, 3 closed by the app, 0
     * otherwise (not connected yet, or connecting).
     */
    public int getConnectionStatus() {
        switch (xmpp().getState()) {
            case BXmppManager.STATE_CONNECTED:
                return STATUS_CONNECTED;
            case BXmppManager.STATE_FAILED:
                return STATUS_FAILED;
            case BXmppManager.STATE_DISCONNECTED:
                return STATUS_CLIENT_DISCONNECTED;
            default:
                return STATUS_NOT_CONNECTED;
        }
    }

    /**
     * Connects when the user is signed in and no connection or login is under way.
     */
    public synchronized void connect() {
        if (!AccountManager.isLogin() || isConnected() || loginThread != null) {
            return;
        }
        if (tokenRequest != null && !tokenRequest.isFinished) {
            return;
        }
        tokenRequest = new C2CGetIMIpTokenRequest();
        tokenRequest.setRequestListener(new ApiRequestListener<IMIpToken>() {
            @Override
            public void onSuccess(IMIpToken result) {
                tokenRetries = 0;
                startLogin(result);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                retryToken();
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.sendRequest(tokenRequest);
    }

    private void retryToken() {
        if (tokenRetries < MAX_TOKEN_RETRY && hasObservers()) {
            tokenRetries++;
            connect();
        }
    }

    private boolean hasObservers() {
        return !observers.isEmpty();
    }

    private synchronized void startLogin(final IMIpToken token) {
        if (token == null || token.mToken == null || TextUtils.isEmpty(token.mToken.mToken)
                || token.mImIps == null || token.mImIps.isEmpty() || loginThread != null) {
            return;
        }
        final Context context = AppGlobals.getApplication();
        if (!ImLoginUtils.canConnect(context)) {
            return;
        }
        final String uid = String.valueOf(AccountManager.getUser().mUId);
        final String vid = PreferenceUtils.getString(context, "gt_token");
        final String deviceId = DeviceUtils.getUdid(context);
        final String host = token.mImIps.get(new Random().nextInt(token.mImIps.size()));
        loginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String address = host;
                    String resolved = ImLoginUtils.resolveHost(host);
                    if (!TextUtils.isEmpty(resolved)) {
                        address = resolved;
                    }
                    BXmppManager manager = xmpp();
                    manager.setPort(token.mPort);
                    manager.setServerName(address);
                    manager.setResorce(RESOURCE_PREFIX + deviceId);
                    manager.login(uid, vid, token.mToken.mToken, deviceId, DateUtils2.getServerTime());
                } catch (Exception e) {
                    LogUtils.d(TAG, "im login failed: " + e.getMessage());
                } finally {
                    boolean released;
                    synchronized (IMManager.this) {
                        released = loginThread == null;
                        if (loginThread == Thread.currentThread()) {
                            loginThread = null;
                        }
                    }
                    if (released) {
                        xmpp().disConnect();
                    }
                }
            }
        }, "im-login");
        loginThread.start();
    }

    /**
     * Closes the connection; observers stay and are served again on the next connect.
     */
    public void disconnect() {
        xmpp().disConnect();
    }

    /**
     * Closes the connection at a web page's wish, taking its observer off first.
     */
    public void disconnect(BaseMsgObserver observer) {
        if (observer != null) {
            for (Map.Entry<String, Entry> entry : observers.entrySet()) {
                if (entry.getValue().observer == observer) {
                    observers.remove(entry.getKey());
                }
            }
        }
        disconnect();
    }

    /**
     * Ends chat for this user (sign-out): every observer is released and removed, the connection
     * is closed and the blocked users forgotten. May run on any thread.
     */
    public void release() {
        for (Entry entry : new ArrayList<>(observers.values())) {
            try {
                entry.observer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        observers.clear();
        synchronized (this) {
            if (tokenRequest != null && !tokenRequest.isFinished) {
                tokenRequest.finish();
            }
            tokenRequest = null;
            tokenRetries = 0;
            shieldUsers = null;
            loginThread = null;
        }
        currentChat = null;
        xmpp().disConnect();
    }

    // ---- chat state ----

    /**
     * The chat the user has open, set by the chat page; null when none.
     */
    public void setCurrentChat(String uid) {
        currentChat = uid;
    }

    public boolean isChatting(String uid) {
        return !TextUtils.isEmpty(uid) && TextUtils.equals(uid, currentChat);
    }

    // ---- blocked users ----

    public synchronized List<IMShieldUser> getShieldUsers() {
        if (shieldUsers == null) {
            shieldUsers = IMShieldHelper.loadShieldUsers(AppGlobals.getApplication());
        }
        return shieldUsers;
    }

    public synchronized void addShieldUser(IMShieldUser user) {
        List<IMShieldUser> users = getShieldUsers();
        if (user != null && !users.contains(user)) {
            users.add(user);
        }
    }

    public synchronized void removeShieldUser(IMShieldUser user) {
        getShieldUsers().remove(user);
    }

    public boolean isShielded(String uid) {
        return getShieldUsers().contains(new IMShieldUser(uid));
    }

    // ---- connection callbacks ----

    private final BXmppManager.StateListener stateListener = new BXmppManager.StateListener() {
        @Override
        public void onStateChanged(int state) {
            if (state != BXmppManager.STATE_CONNECTED) {
                return;
            }
            for (Entry entry : new ArrayList<>(observers.values())) {
                try {
                    entry.observer.onServiceAttached(IMManager.this);
                    if (entry.started) {
                        sendQuery(entry.observer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void deliver(BaseMsgObserver observer, Message message) {
        try {
            observer.onReceiveMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final MessageReceiver messageReceiver = new MessageReceiver() {
        @Override
        public void messageArrive(final Message message) {
            for (Entry entry : new ArrayList<>(observers.values())) {
                final BaseMsgObserver observer = entry.observer;
                if (observer.isMsgReceiveCallbackInMainThread()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(observer, message);
                        }
                    });
                } else {
                    deliver(observer, message);
                }
            }
        }
    };
}
