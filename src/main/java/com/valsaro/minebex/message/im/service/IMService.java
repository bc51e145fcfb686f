/*
 * Bound Android service that owns one XMPP client connection. Binding triggers a login, and
 * unbinding posts a disconnect that a main-thread Handler runs ten minutes later. A login needs an
 * IM token and a host list from a token API: loginIm uses a cached ipToken or requests one, and
 * the listener for that request picks a random host and runs doLogin on a background thread, which
 * resolves hosts ending in com through a DNS cache. Connection callbacks are forwarded to
 * listeners kept in a static map, and queued offline messages are re-sent once the connection
 * authenticates. The service also keeps the shielded-user list, per-uid session keys and chat
 * notifications.
 */
package com.valsaro.minebex.message.im.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.event.BadgeRefreshEvent;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.im.IMShieldHelper;
import com.valsaro.minebex.im.immodel.IMIpToken;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.im.immodel.IMShieldUserList;
import com.valsaro.minebex.im.request.C2CGetIMIpTokenRequest;
import com.valsaro.minebex.im.request.GetShieldUsersRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.ImSmackClient;
import com.valsaro.minebex.message.im.activity.ChatActivity;
import com.valsaro.minebex.message.im.event.ShieldListEvent;
import com.valsaro.minebex.message.im.websupport.ExtendIMEventListener;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.dns.dnscache.DnsUtils;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.service.IMBaseService;
import com.valsaro.im.xmppsdk.util.IMNotificationHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

@Deprecated
public class IMService extends IMBaseService {
    /**
     * Cap, in characters, on the message text shown in a notification summary before it is cut and
     * " [...]" is appended; see buildNotification.
     */
    private static final int MAX_SUMMARY_LENGTH = 50;
    /**
     * Returned from onBind; clients cast it to IMBinder and call getService to reach this instance
     * directly.
     */
    private IBinder binder = new IMBinder();
    /**
     * True from onBind or onRebind until onUnbind; read through isBound.
     */
    private boolean bound;
    /**
     * Set by startKeepAlive and never reset in this class; when true, a bind restarts the
     * ten-minute disconnect countdown instead of cancelling it.
     */
    private boolean keepAlive;

    /** 消息推送相关**/
    private IMNotificationHelper notificationHelper;
    /**
     * Per-sender count of notifications, taken from the notification helper and incremented in
     * buildNotification.
     */
    private Map<String, Integer> notificationCountMap;
    private Map<String, Integer> notificationIdMap;
    /**
     * One Intent reused for every notification; buildNotification overwrites its "param" extra
     * each time before wrapping it in a PendingIntent.
     */
    private Intent chatIntent;

    /**
     * Partial wake lock created in onCreate and held only while showNotification builds a
     * notification.
     */
    protected PowerManager.WakeLock wakeLock;
    private Vibrator vibrator;

    private GetMessageBadgeRequest messageBadgeRequest;
    /**
     * Shielded users, seeded in onCreate and replaced wholesale by handleShieldUsers; it may be
     * null, which isShielded treats as an empty list.
     */
    private List<IMShieldUser> shieldUsers;
    /**
     * Token request that is in flight or was last sent; requestIpToken sends no new one while this
     * one is unfinished.
     */
    private C2CGetIMIpTokenRequest ipTokenRequest;

    /**
     * Budget for token requests: requestIpToken refuses once reconnectCount exceeds 5, so at most
     * 6 requests go out after onBind resets the count to 0.
     */
    private static final int MAX_RECONNECT_COUNT = 5;
    /**
     * Static, so messages queued while offline outlive a single service instance in the same
     * process; onAuthenticated drains the queue.
     */
    private static final ConcurrentLinkedQueue<ChatMessage> offlineMessages =
            new ConcurrentLinkedQueue<>();
    /**
     * Static tag-to-listener map shared by all instances; every connection callback goes to each
     * entry, while the dispatch methods reach only ExtendIMEventListener entries.
     */
    private static ConcurrentHashMap<String, IMEventListener> eventListeners = new ConcurrentHashMap<String, IMEventListener>();

    /**
     * Creates the list on first use; duplicates are not filtered, so adding the same user twice
     * leaves two entries.
     */
    public synchronized void addShieldUser(IMShieldUser shieldUser) {
        if (shieldUsers == null) {
            shieldUsers = new ArrayList<>();
        }
        shieldUsers.add(shieldUser);
    }

    /**
     * List.remove drops only the first entry that IMShieldUser's equals matches.
     */
    public synchronized void removeShieldUser(IMShieldUser shieldUser) {
        if (shieldUsers != null) {
            shieldUsers.remove(shieldUser);
        }
    }

    /**
     * Matches by building a throwaway IMShieldUser from the uid and calling contains, so the
     * result depends on how IMShieldUser defines equals; a null list shields no one.
     */
    public boolean isShielded(String uid) {
        if (shieldUsers != null) {
            IMShieldUser shieldUser = new IMShieldUser(uid);
            return shieldUsers.contains(shieldUser);
        }
        return false;
    }

    /**
     * Returns the field itself, which may be null.
     */
    public List<IMShieldUser> getShieldUsers() {
        return shieldUsers;
    }

    private boolean shieldListLoaded;//屏蔽列表从接口获取到了

    /**
     * Uid of the chat screen currently open, as set by callers; null when none is set.
     */
    private String currentChatUid;

    // 以uid为key，保存session的sessionKey
    private ConcurrentHashMap<String, Integer> sessionMap;
    /**
     * Value that putSession stores against each uid: 0 after clearSessions, and a random 0 to 9998
     * after each authentication.
     */
    private int sessionKey = 0;
    private final String TAG = "IM_Service";

    /**
     * Copied from LogUtils.debugMode in onCreate; it only decides whether a redirect headline
     * shows a toast.
     */
    private boolean isDebug;// 是否是测试版

    /**
     * 10 * 60 * 1000 = 600000 ms, so ten minutes pass between an unbind and the delayed
     * disconnect.
     */
    private final int DISCONNECT_DELAY_MS = 10 * 60 * 1000;

    /**
     * Created when the service is constructed on the main thread, so disconnectTask runs on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Latest token response; it is cleared on a redirect headline or on bad login data, so the
     * next loginIm asks the API again.
     */
    private IMIpToken ipToken;

    private ImSmackClient imClient;

    /**
     * Background login thread, non-null while a login runs; disconnectIm interrupts and clears it,
     * and the thread clears it itself when it finishes.
     */
    private Thread connectThread;

    private String uid;
    /**
     * Holds the device udid, passed to doLogin as deviceId; the IM token itself comes from
     * ipToken.
     */
    private String token;
    private String gtToken;
    /**
     * Picked at random from ipToken.mImIps; an empty list leaves the previous value in place.
     */
    private String imIp;//im host

    /**
     * Static; true from the moment a token request is sent until its listener fires, and
     * isConnecting treats it as a login in progress.
     */
    private static boolean isTokenRequesting;

    /**
     * Static count of token requests, reset in onBind but not in onRebind.
     */
    private static int reconnectCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onEventMainThread receive IMEvent posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        isDebug = LogUtils.debugMode;
        imClient = new ImSmackClient(this);
        sessionMap = new ConcurrentHashMap<>();
        // Seeds the list from IMShieldHelper's stored copy, which handleShieldUsers writes.
        shieldUsers = IMShieldHelper.loadShieldUsers(this);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Partial wake lock tagged with the package name; showNotification pairs acquire with
        // release in a finally block.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName());
        initNotificationHelper();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "IMService onBind");
        // Each fresh bind restores the full token-request budget.
        reconnectCount = 0;
        // Without keepAlive, any disconnect still pending from an earlier unbind is cancelled;
        // with keepAlive the ten-minute countdown restarts instead, so the connection still drops
        // ten minutes after binding.
        if (!keepAlive) {
            handler.removeCallbacks(disconnectTask);
        } else {
            resetDisconnectTimer();
        }
        // Login errors are only printed, so binding still succeeds; loginIm may return before any
        // connection exists because it may only request a token.
        if (!isImAuthenticated()) {
            try {
                loginIm();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bound = true;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "IMService onRebind");
        if (!keepAlive) {
            handler.removeCallbacks(disconnectTask);
        } else {
            resetDisconnectTimer();
        }
        if (!isImAuthenticated()) {
            try {
                loginIm();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRebind(intent);
        bound = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "IMService onUnbind");
        // 解绑后延时断开IM连接
        scheduleDisconnect(DISCONNECT_DELAY_MS);
        super.onUnbind(intent);
        bound = false;
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "IMService onStartCommand");
        // If the system kills the service, it is not recreated just because it was started.
        return Service.START_NOT_STICKY;
    }

    /**
     * A single shared Runnable, so removeCallbacks cancels exactly what scheduleDisconnect,
     * disconnectNow and resetDisconnectTimer posted.
     */
    private Runnable disconnectTask = new Runnable() {
        @Override
        public void run() {
            Log.d("IM", "执行断连任务");
            disconnectIm();
        }
    };

    @Override
    public void onDestroy() {
        Log.d(TAG, "IMService onDestroy");
        EventBus.getDefault().unregister(this);
        // Drops any pending delayed disconnect before disconnecting directly, so the task cannot
        // run after destruction.
        handler.removeCallbacks(disconnectTask);
        disconnectIm();
        super.onDestroy();
    }

    /**
     * EventBus delivers IMEvent here on the main thread. Type 2 carries a Headline, and a business
     * value of "redirect" drops the cached token, disconnects and requests a new token. The
     * listener for that request then logs in to a freshly picked host, within the reconnectCount
     * budget.
     */
    public void onEventMainThread(IMEvent event){
        if (event != null){
            if (event.getType() == 2){
                Log.d(TAG, "headline comming");
                Object obj = event.getObj();
                if (obj instanceof Headline){
                    if (TextUtils.equals("redirect", ((Headline) obj).getmBusiness())){
                        if (isDebug){
                            ToastUtils.show("IP切换啦 重新登陆啦");
                        }
                        ipToken = null;
                        disconnectIm();
                        requestIpToken();
                    }

                }
            }
        }
    }

    public class IMBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    public boolean isBound() {
        return bound;
    }

    /**
     * Marks the service as keep-alive and pauses the client's sending.
     */
    public void startKeepAlive() {
        keepAlive = true;
        imClient.pauseSending();
    }

    /**
     * IM推送初始化
     */
    private void initNotificationHelper() {
        // Called once from onCreate; buildNotification depends on these maps and on chatIntent
        // being set.
        notificationHelper = IMNotificationHelper.getInstance(getApplicationContext());
        notificationCountMap = notificationHelper.getNotificationCountMap();
        notificationIdMap = notificationHelper.getNotificationIdMap();
        chatIntent = new Intent(this, ChatActivity.class);
    }

    /**
     * Logs in at once if the cached token is usable; otherwise it requests a token and
     * ipTokenListener continues the login asynchronously. Example: a token with hosts [a, b] logs
     * in to a or b at random. With an empty host list imIp keeps its old value, and if that is
     * empty the token is dropped and IMException is thrown.
     */
    public void loginIm() throws IMException {
        // Appending "" turns the account id into a String.
        uid = AccountManager.getUser().mUId + "";//当前登陆用户
        gtToken = PreferenceUtils.getString(AppGlobals.getApplication(), "gt_token");//个推token
        token = DeviceUtils.getUdid(AppGlobals.getApplication());
        if (ipToken != null && ipToken.mToken != null){
            String mToken = ipToken.mToken.mToken;//im token
            if (!TextUtils.isEmpty(mToken)) {
                if (ipToken.mImIps != null && ipToken.mImIps.size() > 0) {
                    int length = ipToken.mImIps.size();
                    int index = new Random().nextInt(length);
                    imIp = ipToken.mImIps.get(index);
                }
                // Clearing ipToken makes the next loginIm fetch a fresh token instead of retrying
                // the same data.
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(imIp)){
                    ipToken = null;
                    throw new IMException("登陆信息有误");
                }
                doLogin(uid, mToken, gtToken, token, imIp);
            } else {
                // A cached token with an empty token string is treated as having no token.
                requestIpToken();
            }

        }else {
            requestIpToken();
        }

    }

    public boolean isImAuthenticated() {
        if (imClient != null) {
            return imClient.isAuthenticated();
        }
        return false;
    }

    /**
     * 连接
     */
    private synchronized void doLogin(final String uid, final String token, final String gtToken, final String deviceId, final String ip) {
        // 没有网络不连接
        if (checkNetwork()) {
            // doLogin is synchronized on the service, like the thread's finally block, so checking
            // and assigning connectThread cannot interleave with the thread clearing it. A login
            // or token request already under way makes this call a no-op.
            if (isConnecting()) {
                return;
            }
            // The DNS lookup must run off the main thread, so the whole login runs on a new
            // thread; any failure is only logged.
            connectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //ip以com结尾时，先用httpdns解析，解析不到则用原地址
                        String loginIp = ip;
                        // A host ending in com is looked up in the DNS cache first, and an empty
                        // result falls back to the host name itself.
                        if (ip.endsWith("com")){
                            String httpIp = resolveHost(ip);
                            if (TextUtils.isEmpty(httpIp)){
                                loginIp = ip;
                            } else {
                                loginIp = httpIp;
                            }
                        }


                        imClient.login(uid, token, gtToken, deviceId, loginIp);
                    } catch (Exception e) {
                        Log.d(TAG, "登陆失败");
                        e.printStackTrace();
                    }  finally {
                        // Clears the field only if no newer login thread has replaced it
                        // meanwhile.
                        synchronized (IMService.this) {
                            if (connectThread == Thread.currentThread()) {
                                connectThread = null;
                            }
                        }
                    }
                }
            });
            connectThread.start();
        }
    }

    /**
     * Returns the first cached record's address formatted as an IP string, or null when there is
     * no record or the lookup throws; Throwable is caught so a DNS library error falls back to the
     * host name.
     */
    private String resolveHost(String host) {
        try {
            // 调用Dns-Cache的方法，获取ip。这里注意：调用时候请放在一个子线程。
            DnsRecord[] hostIps = DnsCacheManager.getInstance().lookup(host);
            if (hostIps != null && hostIps.length > 0) {
                DnsRecord hostIp = hostIps[0];
                if (hostIp != null) {
                    return DnsUtils.formatIp(hostIp.address);
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * A pending token request also counts as connecting, so doLogin does not start while
     * isTokenRequesting is set.
     */
    public boolean isConnecting() {
        if (connectThread == null && !isTokenRequesting) {
            return false;
        }
        Log.d(TAG, "a connection is still goign on!");
        return true;
    }

    /**
     * 延时断连
     */
    private void scheduleDisconnect(int delayMs) {
        Log.d("IM", "延时断线");
        // Earlier postings stay queued; removeCallbacks, whether called directly or through
        // resetDisconnectTimer, or in onDestroy, clears them all at once.
        handler.postDelayed(disconnectTask, delayMs);
    }

    /**
     * 立即断连
     */
    public void disconnectNow() {
        Log.d("IM", "立即断线");
        // Posted rather than run directly, so the disconnect runs on the handler's thread after
        // the work already queued there.
        handler.post(disconnectTask);
    }

    /**
     * 重置延时断连
     */
    public void resetDisconnectTimer() {
        Log.d("IM", "重置延时断线");
        // Removing first leaves a single pending disconnect, due ten minutes from now.
        handler.removeCallbacks(disconnectTask);
        handler.postDelayed(disconnectTask, DISCONNECT_DELAY_MS);
    }

    /**
     * Interrupts and clears any login thread and disconnects the client only if it is
     * authenticated. It then always calls onDisconnect, so sessions are cleared and listeners are
     * told even when nothing was connected.
     */
    private void disconnectIm() {
        if (connectThread != null && connectThread.isAlive()) {
            connectThread.interrupt();
            connectThread = null;
        }
        if (imClient != null && imClient.isAuthenticated()) {
            imClient.disconnect();
        }
        Log.d(TAG, "try to disconnect im");
        onDisconnect();
    }

    /**
     * Needs an authenticated connection and a network; if either is missing, a toast is shown and
     * the message is dropped, not queued as in sendOrQueue.
     */
    public void sendMessage(ChatMessage msg) {
        if (!isImAuthenticated()){
            ToastUtils.show("连接已断开");
            return;
        }
        if (imClient != null && checkNetwork()) {
            imClient.sendAndSave(msg);
        }
    }

    public void sendNotice(ChatMessage msg) {
        if (!isImAuthenticated()){
            ToastUtils.show("连接已断开");
            return;
        }
        if (imClient != null && checkNetwork() && isImAuthenticated()) {
            // Same guards as sendMessage, but the message goes through the client's image send
            // path.
            imClient.sendImageAndSave(msg);
        }
    }

    public void sendReceipt(ChatMessage msg) {
        if (!isImAuthenticated()){
            ToastUtils.show("连接已断开");
            return;
        }
        if (imClient != null && checkNetwork() && isImAuthenticated()) {
            // Forwards to imClient.resendMessage behind the same guards as sendMessage.
            imClient.resendMessage(msg);
        }
    }

    /**
     * With a network but no authenticated connection, the message is queued for onAuthenticated
     * instead of dropped; with no network it is dropped after checkNetwork's toast.
     */
    public void sendOrQueue(ChatMessage msg) {
        if (imClient != null && checkNetwork()) {
            if (isImAuthenticated()) {
                imClient.sendAndSave(msg);
            } else {
                addOfflineMessage(msg);
            }
        }
    }

    /**
     * Behaves exactly like sendOrQueue, including sendAndSave on the connected path.
     */
    public void sendOrQueueReceipt(ChatMessage msg) {
        if (imClient != null && checkNetwork()) {
            if (isImAuthenticated()) {
                imClient.sendAndSave(msg);
            } else {
                addOfflineMessage(msg);
            }
        }
    }

    public void sendRead(ChatMessage msg) {
        if (!isImAuthenticated()){
            ToastUtils.show("连接已断开");
            return;
        }
        if (imClient != null && checkNetwork() && isImAuthenticated()) {
            // Forwards to imClient.retryMessage behind the same guards as sendMessage.
            imClient.retryMessage(msg);
        }
    }

    public void sendAck(ChatMessage msg) {
        if (!isImAuthenticated()){
            ToastUtils.show("连接已断开");
            return;
        }
        if (imClient != null && checkNetwork() && isImAuthenticated()) {
            // Forwards to imClient.retryImageMessage behind the same guards as sendMessage.
            imClient.retryImageMessage(msg);
        }
    }

    public void sendIq(IQ iq) {
        if (!isImAuthenticated()){
            ToastUtils.show("连接已断开");
            return;
        }
        if (imClient != null && checkNetwork() && isImAuthenticated()) {
            imClient.sendIQParket(iq);
        }
    }

    /**
     * Skips the not-connected toast, but checkNetwork still shows its toast when offline.
     */
    public void sendIqQuietly(IQ iq) {
        if (!isImAuthenticated()){
            return;
        }
        if (imClient != null && checkNetwork() && isImAuthenticated()) {
            imClient.sendIQParket(iq);
        }
    }

    /**
     * Only listeners implementing ExtendIMEventListener receive this; the concurrent map lets
     * listeners be added or removed during the loop without a ConcurrentModificationException.
     */
    public void dispatchChatMessage(ChatMessage msg, String message) {
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            if (listener instanceof ExtendIMEventListener) {
                ((ExtendIMEventListener) listener).onChatMessageStatus(msg, message);
            }
        }
    }

    public void dispatchMessage(Message message) {
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            if (listener instanceof ExtendIMEventListener) {
                ((ExtendIMEventListener) listener).onXmppMessage(message);
            }
        }
    }

    /**
     * The duplicate check relies on ChatMessage's equals and scans the whole queue.
     */
    public void addOfflineMessage(ChatMessage msg) {
        // 避免重发离线消息
        if (!offlineMessages.contains(msg)) {
            offlineMessages.add(msg);
        }
    }

    public void removeOfflineMessage(ChatMessage msg) {
        offlineMessages.remove(msg);
    }

    /**
     * An existing tag keeps its listener, so a second listener under the same tag is ignored;
     * callers must remove the tag before adding again.
     */
    public void addEventListener(String tag, IMEventListener listener) {
        if (!eventListeners.containsKey(tag)) {
            eventListeners.put(tag, listener);
        }
    }

    public void removeEventListener(String tag) {
        if (eventListeners.containsKey(tag)) {
            eventListeners.remove(tag);
        }
    }

    // ----------------------------------------------------------------------------
    // 重写，分发给具体的listener实现

    @Override
    public void onLogining() {
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            listener.onLogining();
        }
    }

    /**
     * Order matters: sessions are cleared before a new random key is drawn, so later putSession
     * calls store the new key, and listeners hear of the login before queued messages go out.
     */
    @Override
    public void onAuthenticated() {
        Log.d("IM", "IM登陆成功");
        clearSessions();
        sessionKey = new Random().nextInt(9999);
        // Resets the IM unread count kept in BadgeUtils.
        BadgeUtils.getMessageBadge().mImMessageCount = 0;
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            listener.onAuthenticated();
        }
        // Drains the queue by message type: 0 goes to sendMessage, 1 to sendNotice, 2 to
        // sendOrQueue and 3 to sendOrQueueReceipt. A message of any other type is polled and
        // discarded.
        synchronized (offlineMessages) {
            while (!offlineMessages.isEmpty()) {
                ChatMessage chatMessage = offlineMessages.poll();
                Log.d("IM_Service", "发送离线消息");
                int type = chatMessage.getMsgType();
                switch (type) {
                    case 0:
                        sendMessage(chatMessage);
                        break;
                    case 1:
                        sendNotice(chatMessage);
                        break;
                    case 2:
                        sendOrQueue(chatMessage);
                        break;
                    case 3:
                        sendOrQueueReceipt(chatMessage);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void requestMessageBadge() {
        if (!AccountManager.isLogin()) {
            return;
        }
        if (messageBadgeRequest != null && !messageBadgeRequest.isFinished) {
            return;
        }
        messageBadgeRequest = new GetMessageBadgeRequest();
        messageBadgeRequest.setRequestListener(badgeListener);
        ApiBlockChecker.sendRequest(messageBadgeRequest);
    }

    private ApiRequestListener badgeListener = new ApiRequestListener() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onSuccess(Object obj) {
            handleBadge((BdMessageBadge) obj);
        }

        public void handleBadge(BdMessageBadge badge) {
            if (badge != null) {
                //刷新消息中心未读消息数
                BadgeUtils.saveBadge(badge);
                EventBus.getDefault().post(badge);
                //通知更新角标
                EventBus.getDefault().post(new BadgeRefreshEvent());
            }

        }
    };

    @Override
    public void onConnect() {
        Log.d("IM", "IM连接成功");
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            listener.onConnect();
        }
    }

    @Override
    public void onDisconnect() {
        // Also called directly by disconnectIm, so listeners are told even when no connection was
        // up.
        Log.d("IM", "IM断开");
        // 先清除session
        clearSessions();
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            listener.onDisconnect();
        }
    }

    @Override
    public void onExceptionDisconnect() {
        Log.d("IM", "IM异常断连");
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            listener.onExceptionDisconnect();
        }
    }

    @Override
    public void onReconnecting() {
        Log.d("IM", "IM重连中...");
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            listener.onReconnecting();
        }
    }

    /**
     * Requests a new token before telling listeners; that token leads to a fresh doLogin through
     * ipTokenListener, within the reconnectCount budget.
     */
    @Override
    public void tokenIsDisable() {
        Log.d("IM", "失效token");
        requestIpToken();
        for (String key : eventListeners.keySet()) {
            IMEventListener listener = eventListeners.get(key);
            listener.tokenIsDisable();
        }
    }

    /**
     * Records the uid under the current sessionKey and ignores empty uids; hasSession then stays
     * true until the next clearSessions, which runs on every authentication and every disconnect.
     */
    public void putSession(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            sessionMap.put(uid, sessionKey);
        }
    }

    public boolean hasSession(String uid) {
        return sessionMap.containsKey(uid);
    }

    public void clearSessions() {
        sessionMap.clear();
        sessionKey = 0;
        Log.d("IM_Service", "清除session");
    }

    public String getCurrentChatUid() {
        return currentChatUid;
    }

    public void setCurrentChatUid(String uid) {
        currentChatUid = uid;
    }

    public void clearCurrentChatUid() {
        currentChatUid = null;
    }

    private ApiRequestListener<IMIpToken> ipTokenListener = new ApiRequestListener<IMIpToken>() {
        @Override
        public void onComplete() {
            isTokenRequesting = false;
        }

        @Override
        public void onError(Exception e) {
            // A failed request at once asks for another, and requestIpToken's budget check ends
            // the retries.
            isTokenRequesting = false;
            requestIpToken();
            e.printStackTrace();
        }

        @Override
        public void onSuccess(IMIpToken ipToken) {
            handleToken(ipToken);
        }

        public void handleToken(IMIpToken result){
            // isTokenRequesting must be cleared before doLogin, or isConnecting would make doLogin
            // return without logging in.
            isTokenRequesting = false;
            ipToken = result;
            // A null result or null token field throws NullPointerException here, and the catch
            // turns that into another token request.
            try {
                String mToken = ipToken.mToken.mToken;//im token
                if (ipToken.mImIps != null && ipToken.mImIps.size() > 0) {//im host
                    int length = ipToken.mImIps.size();
                    int index = new Random().nextInt(length);
                    imIp = ipToken.mImIps.get(index);
                }
                // Uses the uid, gtToken and device token captured by the last loginIm.
                doLogin(uid, mToken, gtToken, token, imIp);
            } catch (Exception e) {
                requestIpToken();
                e.printStackTrace();
            }
        }
    };

    /**
     * Three checks in order: an unfinished request blocks, an exhausted budget blocks, otherwise a
     * request is sent. Example: after onBind sets reconnectCount to 0, calls that see counts 0
     * through 5 send, and a call that sees 6 returns.
     */
    private void requestIpToken() {
        if (ipTokenRequest != null && !ipTokenRequest.isFinished) {
            return;
        }
        if (reconnectCount > MAX_RECONNECT_COUNT) {//限制重新请求的次数
            return;
        }
        reconnectCount ++;
        ipTokenRequest = new C2CGetIMIpTokenRequest();
        ipTokenRequest.setRequestListener(ipTokenListener);
        ApiBlockChecker.sendRequest(ipTokenRequest);
        // Read by isConnecting so that doLogin waits for the token.
        isTokenRequesting = true;
    }

    private GetShieldUsersRequest shieldUsersRequest;
    ApiRequestListener<IMShieldUserList> shieldUsersListener = new ApiRequestListener<IMShieldUserList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onSuccess(IMShieldUserList result) {
           handleShieldUsers(result);
        }

        // A non-null list replaces shieldUsers and is saved locally; a null result or null list
        // keeps the current list. The ShieldListEvent is posted in every case, including a null
        // result.
        public void handleShieldUsers(IMShieldUserList result){
            if (result != null) {
                shieldListLoaded = true;
                if (result.mShieldUsers != null) {
                    shieldUsers = result.mShieldUsers;
                    IMShieldHelper.saveShieldUsers(IMService.this, result.mShieldUsers);
                }
            }
            EventBus.getDefault().post(new ShieldListEvent(ShieldListEvent.TYPE_SHIELD_LIST));
        }
    };

    private void requestShieldUsers() {
        if (shieldUsersRequest != null && !shieldUsersRequest.isFinished) {
            return;
        }
        shieldUsersRequest = new GetShieldUsersRequest();
        shieldUsersRequest.setRequestListener(shieldUsersListener);
        ApiBlockChecker.sendRequest(shieldUsersRequest);
    }

    /**
     * Shows the network-error toast whenever it returns false, so every send path toasts when
     * offline.
     */
    private boolean checkNetwork() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            return true;
        } else {
            ToastUtils.show("网络异常");
            return false;
        }
    }

    public void clearUnreadCount(String fromBid) {
        if (notificationHelper != null) {
            notificationHelper.resetNotificationCounter(fromBid);
        }
    }

    public void clearNotification(String fromBid) {
        if (notificationHelper != null) {
            notificationHelper.clearNotification(fromBid);
        }
    }

    public void showNotification(String fromBid, String nick, String rawText,
                                 Bitmap avatarBitmap, String msgId) {
        try {
            // The lock is held only while the notification is built; an empty nick shows nothing,
            // and exceptions are printed while the finally block still releases the lock.
            wakeLock.acquire();
            if (!TextUtils.isEmpty(nick)) {
                buildNotification(fromBid, nick,
                        rawText, avatarBitmap, msgId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            wakeLock.release();
        }
    }

    private void buildNotification(String fromBid, String nick, String rawText,
                                   Bitmap avatarBitmap, String msgId) {
        // Increments the sender's notification count before the notification is built.
        int count = 0;
        if (notificationCountMap.containsKey(fromBid)) {
            count = notificationCountMap.get(fromBid);
        }
        count += 1;
        notificationCountMap.put(fromBid, count);

        // Cuts the text at the first newline, or at 50 characters when the text or the newline
        // position is longer; short text without a newline stays whole, and a leading newline
        // gives index 0 and no cut. Example: "hi\nthere" becomes "nick:hi [...]", and a
        // 60-character line gives its first 50 characters plus " [...]".
        int truncatedIndex = rawText.indexOf('\n');
        if (truncatedIndex < 0) {
            truncatedIndex = 0;
        }

        if (truncatedIndex > MAX_SUMMARY_LENGTH || rawText.length() > MAX_SUMMARY_LENGTH) {
            truncatedIndex = MAX_SUMMARY_LENGTH;
        }

        String txtMessage = nick + ":"
                + ((truncatedIndex > 0) ? (rawText.substring(0, truncatedIndex) + " [...]")
                : rawText);

        // The id from the helper is also the PendingIntent request code; distinct ids give
        // distinct PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras for a repeated id.
        int notificationId = notificationHelper.addNewNotification(fromBid);
        C2CIMParams chatParams = new C2CIMParams();
        chatParams.setmNick(nick);
        chatParams.setmAvater(msgId);
        chatParams.setmUid(fromBid);
        chatIntent.putExtra("param", chatParams);
        // Tapping reuses an existing ChatActivity in the task and clears the activities above it.
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent chatPendingIntent = PendingIntent.getActivity(this, notificationId, chatIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Falls back to a bundled default avatar when no bitmap is given.
        if (avatarBitmap == null) {
            avatarBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.avatar_default_mother);
        }
        NotificationHelper builder = new NotificationHelper(this, notificationId);
        // rawText is passed whole, and the cut summary txtMessage is passed separately.
        builder.showRemoteLayoutWithBitmap(chatPendingIntent, nick, rawText, DisplayUtils.getNotificationIcon(), avatarBitmap, txtMessage);
    }
}
