/*
 * Runs the bottom-tab home screen. switchTab works out the analytics target, top margin and
 * status-bar style for a tab index, then shows a fragment class resolved from an action string
 * through FragmentSwitcher and remembers each class name in fragmentNameMap so it survives a state
 * save. Alongside the tabs it handles IM messages (a system notification in the background, a
 * popup and dialog in the foreground), starts message polling and the cart-count observer, and
 * reacts to many EventBus events. As a hybrid container it forwards resume, result, close and
 * share callbacks to LifeCycle listeners kept by class name. onCreate shows the first tab before
 * registering with EventBus; onStop pauses polling and observers, and every onStart after the
 * first resumes them.
 */
package com.valsaro.minebex.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.event.ShareSuccessEvent;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.UpdateListener;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.uranus.Uranus;
import com.valsaro.android.uranus.UranusState;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountLoginEvent;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.monitor.LaunchMonitor;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.cartim.CartBodyModel;
import com.valsaro.minebex.cartim.CartCountMessageObserver;
import com.valsaro.minebex.compat.DnsLogAdapter;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.ServiceCloseEvent;
import com.valsaro.minebex.compat.WebViewFragment;
import com.valsaro.minebex.compat.launch.LaunchPoster;
import com.valsaro.minebex.compat.view.ProductShowDialog;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.im.BaseMsgObserver;
import com.valsaro.minebex.im.DropDownPushObserver;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.im.ImMessageHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.cdn.CdnPreferences;
import com.valsaro.minebex.interfaces.HybridContextListener;
import com.valsaro.minebex.model.HomeTabNameModel;
import com.valsaro.minebex.model.HomeTabTwoModel;
import com.valsaro.minebex.model.HwOpenEvent;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.outlink.BackViewManager;
import com.valsaro.minebex.redpacketrain.RedPacketRouteInfo;
import com.valsaro.minebex.redpacketrain.RedPacketTrainManager;
import com.valsaro.minebex.splash.SplashAdsActivity;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdAppState;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.DialogPriorityManager;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.bdmessage.MessagePopupManager;
import com.valsaro.beishop.bdbase.event.ActivityEvent;
import com.valsaro.beishop.bdbase.event.AddressEvent2;
import com.valsaro.beishop.bdbase.event.AtmosphereEvent;
import com.valsaro.beishop.bdbase.event.BannerEvent;
import com.valsaro.beishop.bdbase.event.TabChangedEvent;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.event.RedPacketRainEvent;
import com.valsaro.beishop.bdbase.event.IntentEvent;
import com.valsaro.beishop.bdbase.event.LogoutEvent;
import com.valsaro.beishop.bdbase.event.MessageEvent;
import com.valsaro.beishop.bdbase.event.OrderEvent;
import com.valsaro.beishop.bdbase.event.ResultEvent;
import com.valsaro.beishop.bdbase.event.SearchEvent;
import com.valsaro.beishop.bdbase.event.ToastEvent;
import com.valsaro.beishop.bdbase.event.ToggleEvent;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.bdbase.request.GetBeidianMessageBadgeRequest;
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.dns.dnscache.log.DnsLogManager;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.exception.IMException;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.NodeList;

/**
 * Every route listed here opens this activity; when it is already running, routeByTarget in
 * onNewIntent maps the router_target extra to a tab.
 */
@Router(bundleName = "Compat", login = false, value = {"bd/mart/home", "bd/shop/home", "bd/shop/recruit", "bd/home/tab_two", "bd/fanli/home", "bd/mart/home_old", "bb/trade/maincart", "bd/user/mine", "bd/mine/home"})
public class HomeActivity extends BdBaseActivity implements View.OnClickListener, LifeCycleListener, HybridContextListener {
    // Public tab ids passed in the "tab" extra and to switchTab. They share values with the INDEX_
    // constants, so either set selects the same case: TAB_DISCOVERY is 6 like INDEX_WEB, and
    // TAB_RESERVED (5) has no case of its own, so switchTab falls through to the fanli fragment.
    public static final int TAB_DISCOVERY = 6;
    public static final int TAB_FANLI = 0;
    public static final int TAB_MINE = 4;
    public static final int TAB_HOME = 1;
    public static final int TAB_SHOP = 2;
    public static final int TAB_CART = 3;
    public static final int TAB_RESERVED = 5;
    // Request code that links openFileChooser to the branch in onActivityResult that delivers the
    // picked file.
    public static final int REQUEST_PICK_FILE = 100;
    // Serves both as the PendingIntent request code and as the notification id, so each new
    // customer-service notification replaces the previous one.
    public static final int NOTIFICATION_ID = 999;
    // Values passed to postGuideCheck. showGuideOverlay acts on 1, 2 and 4 only; GUIDE_CART
    // reaches it but matches no branch.
    public static final int GUIDE_SHOW_DIALOG = 1;
    public static final int GUIDE_MINE = 2;
    public static final int GUIDE_CART = 3;
    public static final int GUIDE_VIP = 4;

    // Case labels in switchTab and the values stored in tabStates. INDEX_BRAND (7) and
    // INDEX_MESSAGE (8) have no public TAB_ counterpart.
    private static final int INDEX_FANLI = 0;
    private static final int INDEX_MART = 1;
    private static final int INDEX_SHOP = 2;
    private static final int INDEX_MINE = 4;
    private static final int INDEX_CART = 3;
    private static final int INDEX_BRAND = 7;
    private static final int INDEX_WEB = 6;
    private static final int INDEX_MESSAGE = 8;
    private static final float TITLE_BAR_HEIGHT_DP = 11;
    private static final String SERVER_CHAT_PREFIX = "beiguanjia";
    // Key under which imMessageObserver is registered with IMManager; onDestroy removes the
    // observer by this same key.
    private static final String IM_FLOAT_TAG = "FloatMessage";

    // Shows and removes fragments by tab key and class name; created in onCreate before any tab is
    // shown.
    private FragmentSwitcher fragmentHelper;

    // Index of the last tab that switchTab accepted. Login-gated tabs use it to restore the old
    // highlight when they redirect to login, and it is saved across recreation.
    private int selectedTab;

    private BdBadgeTextView cartBadge;

    // Time of the last back press that showed the exit toast; a second press within 2000 ms of it
    // closes the screen.
    private long lastBackPressTime;

    private LaunchPoster launchHelper;

    // Product passed in the "browse_item" extra. showBrowseProduct shows it once and then sets it
    // to an empty string so it is not shown again.
    private String browseItem;

    // Created lazily by messagePollTask and reused after that; onStop unregisters it and onDestroy
    // releases it.
    private DropDownPushObserver messageHandler;

    private View mainContainer;

    private ImageView topBarBg;

    // Created only when the config takes the cart count from IM; otherwise it stays null and the
    // badge comes from badge requests.
    private CartCountMessageObserver cartIm;

    // Height value from StatusBarHelper that switchTab uses as the default titleHeight and the
    // atmosphere code reuses on API 21 to 23.
    private int statusBarHeight;

    // tabViews and tabStates are parallel arrays: updateTabSelection highlights tabViews[i] when
    // tabStates[i] equals the chosen index.
    private final View[] tabViews = new View[6];

    private final int[] tabStates = new int[6];

    // Maps a tab key such as "tab_2" or "tab_web_6" to a fragment class name. It is a HashMap so
    // it can be put into the saved-state bundle.
    private HashMap<String, String> fragmentNameMap = new HashMap<>();

    // Makes sure the final launch mark (5) is logged only on the first window focus.
    private boolean firstWindowFocus = true;
    // Last flag received in a ToggleEvent. The atmosphere code inverts it to decide the light flag
    // passed to the status-bar helper.
    private boolean statusBarLight = true;
    // Set when an "updatelogin" string event restarts the screen.
    private boolean loginPending = false;
    private boolean updateChecked = false;
    /**
     * 黑色状态栏
     */
    private boolean blackTheme = false;
    /**
     * 是否收到氛围主题
     */
    private boolean customTheme = false;
    // Set by the mine-guide branch of showGuideOverlay from the stored one-time flag.
    private boolean guideShown = false;

    private static final String GUIDE_VIP_KEY = "home_vip_guide";

    private static final int MAX_RETRY_TAB = 100;
    private static final int DELAY_MS = 1000;
    /**
     * 轮询消息计时任务
     */
    Runnable messagePollTask = new Runnable() {
        @Override
        public void run() {
            if (messageHandler == null) {
                // Created once and then reused, so each later onStart registers the same observer
                // again instead of making a new one.
                messageHandler = new DropDownPushObserver();
            }
            messageHandler.register();
        }
    };
    // onCreate already starts polling through loadUserInfo, so the first onStart skips scheduling
    // to avoid a second poll.
    private boolean skipFirstStart = true;

    // Message text from the latest ToastEvent, stored before the cart guide check is posted.
    private String pendingProductItem;
    private TextView mineText;
    private TextView brandText;
    private ImageView brandIcon;
    // Gets each incoming IM message on the IM thread (isMsgReceiveCallbackInMainThread returns
    // false), so all UI work below is moved onto the UI thread.
    private BaseMsgObserver imMessageObserver = new BaseMsgObserver() {
        @Override
        public void onReceiveMessage(Message message) {
            // Null and headline-type messages are dropped before any parsing.
            if (message == null || message.getType() == Message.Type.headline) {
                return;
            }
            // A parse failure leaves the message null, and the method returns at the next check.
            ChatMessage parsedMsg = null;
            try {
                parsedMsg = IMXmlParseHelper.parseReceiveMessageToMsg(message);
            } catch (IMException e) {
                e.printStackTrace();
            }
            final ChatMessage msg = parsedMsg;

            // Receipts are not chat content, so they are neither stored nor shown.
            if (msg == null || msg.isReceipt()) {
                return;
            }

            // A message counts as a server chat only if its headline keys include "push" and the
            // first "push" element's text equals "10003". Any parse error leaves it a normal chat.
            boolean isServerChat = false;
            try {
                List<String> keys = IMXmlParseHelper.getHeadlineKeyList(message);
                isServerChat = keys != null && !keys.isEmpty() && keys.contains("push")
                        && TextUtils.equals("10003", HomeActivity.getHeadlineValue(message, "push"));
            } catch (IMException e) {
                e.printStackTrace();
            }
            final boolean serverChat = isServerChat;

            // Only normal chats go into the local conversation store, and IMEvent(1) tells
            // listeners the store changed; server chats are shown but never saved.
            if (!serverChat) {
                ImMessageHelper.saveMessage(msg, msg.getParticipant(), ConversationDao.getInstant(HomeActivity.this));
                EventBus.getDefault().post(new IMEvent(1));
            }

            // Group messages are tracked by group id, others by participant. This id decides
            // whether that chat is already open and becomes the notification's target.
            String mUid;
            if (msg.isGroup()) {
                mUid = msg.getGroupId();
            } else {
                mUid = msg.getParticipant();
            }

            // In the background, a notification is built only if that chat is not already open.
            // The else-if below still notifies for server chats when the chat is open.
            if (!AppGlobals.isForeground()) {
                if (!IMManager.getInstance().isChatting(mUid)) {
                    try {
                        // The target activity class is loaded by name at runtime. If it cannot be
                        // found, the exception is caught and no notification is shown.
                        Class<? extends Activity> imActivityClz = serverChat ?
                                (Class<? extends Activity>) Class.forName("com.valsaro.minebex.compat.PersistWebViewActivity") :
                                (Class<? extends Activity>) Class.forName("com.valsaro.minebex.message.im.activity.ChatActivity");
                        Intent intent = new Intent(HomeActivity.this, imActivityClz);
                        C2CIMParams params = new C2CIMParams();
                        params.setmUid(mUid);
                        intent.putExtra("param", params);
                        intent.putExtra("source_type", "im_push");
                        if (serverChat) {
                            String customServerUri = ConfigManager.getInstance().getCustomServerChat();
                            Bundle b = new Bundle();
                            b.putString("router_target", "bb/base/customer");
                            if (!customServerUri.startsWith("http")) {
                                Set<String> paramNames = Uri.parse(customServerUri).getQueryParameterNames();
                                for (String param : paramNames) {
                                    b.putString(param, Uri.parse(customServerUri).getQueryParameter(param));
                                }
                            } else {
                                b.putString("url", customServerUri);
                            }
                            intent.putExtras(b);
                            showChatNotification(intent, msg);
                        } else {
                            // Normal chats use the shared IM notification helper together with the
                            // conversation store.
                            ImMessageHelper.showNotification(mUid, msg, ConversationDao.getInstant(HomeActivity.this), intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (serverChat) {
                    // The chat is open but the message is a server chat, so it gets the same
                    // customer-service web notification as the branch above.
                    try {
                        Class<? extends Activity> imActivityClz = (Class<? extends Activity>) Class.forName("com.valsaro.minebex.compat.PersistWebViewActivity");
                        Intent intent = new Intent(HomeActivity.this, imActivityClz);
                        String customServerUri = ConfigManager.getInstance().getCustomServerChat();
                        Bundle b = new Bundle();
                        b.putString("router_target", "bb/base/customer");
                        if (!customServerUri.startsWith("http")) {
                            Set<String> paramNames = Uri.parse(customServerUri).getQueryParameterNames();
                            for (String param : paramNames) {
                                b.putString(param, Uri.parse(customServerUri).getQueryParameter(param));
                            }
                        } else {
                            b.putString("url", customServerUri);
                        }
                        intent.putExtras(b);
                        showChatNotification(intent, msg);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // In the foreground the popup model is built on the UI thread. A null model means
                // an unknown contact in a normal chat, and then nothing is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final NotificationModel model = buildChatNotificationModel(msg,
                                ConversationDao.getInstant(HomeActivity.this), serverChat);
                        if (model != null) {
                            // Shows both the message popup and a reusable dialog. The dialog's
                            // buttons are bound again each time, so they always act on the latest
                            // model.
                            new MessagePopupManager().setBizType("BIZ_TYPE_IM").show(model);
                            if (messageDialog == null) {
                                messageDialog = new CommonAlertDialog(HomeActivity.this);
                            }
                            messageDialog.setMessageText("您有一条新消息");
                            messageDialog.setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                }
                            });
                            messageDialog.setOkButton("去看看", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // "bd_im" opens the message home route and "customer" opens
                                    // the configured server chat. Any other source leaves an empty
                                    // target.
                                    String targetUrl = "";
                                    if ("bd_im".equals(model.source)) {
                                        targetUrl = BdUtils.buildSchemeUrl("bd/message/home");
                                    } else if ("customer".equals(model.source)) {
                                        targetUrl = ConfigManager.getInstance().getCustomServerChat();
                                    }
                                    RouterUtils.tryOpenRoute(HomeActivity.this, targetUrl);
                                    messageDialog.dismiss();

                                    Map<String, Object> extras = new HashMap<>();
                                    extras.put("source", model.source);
                                    EventTracker.getInstance().logEvent("消息_弹框_点击", extras);
                                }
                            });
                            // The dialog is checked against a destroyed activity before showing,
                            // because showing a dialog on a dead window fails.
                            if (BdUtils.isActivityDestroyed(HomeActivity.this)) {
                                return;
                            }
                            // If the dialog is already visible it is not shown again, but its
                            // buttons now point at the newest message.
                            if (!messageDialog.isShowing()) {
                                messageDialog.show();
                            }
                        }
                    }
                });
            }
        }

        @Override
        protected boolean isMsgReceiveCallbackInMainThread() {
            return false;
        }
    };
    // Set when a MessageEvent says messages changed; the next onResume clears it and fetches the
    // badge once.
    private boolean needReload = false;

    // Set by ActivityEvent. Until then BannerEvent never shows the red-packet popup.
    private boolean redPacketActive = false;
    private CommonAlertDialog messageDialog;

    // Held from openFileChooser until onActivityResult delivers a URI, then cleared so it is
    // called at most once.
    private ValueCallback<Uri> fileChooserCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the window a translucent pixel format before any content is set.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A logout launch goes straight to the login screen with CLEAR_TOP, resets the login type
        // and finishes before the layout is inflated. "logout" is forwarded only when the logout
        // was not made by the user.
        if (getIntent() != null && getIntent().getBooleanExtra("logout", false)) {
            Intent intentLogin = new Intent();
            intentLogin.setClass(this, BdUtils.getActivityClass("bd/user/login"));
            if (!getIntent().getBooleanExtra("byUser", false)) {
                intentLogin.putExtra("logout", true);
            }
            intentLogin.putExtra("visitor", getIntent().getBooleanExtra("visitor", false));
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentLogin);
            BdLoginState.loginType = 0;
            finish();
            return;
        } else {
            // 统计启动时间
            LaunchMonitor.getInstance().mark(3);
        }
        setSwipeBackEnable(false);
        useToolBarHelper(false);
        setContentView(R.layout.layout_activity_home);
        // Stores the domain-switch setting from HomeConfig before the views are built.
        HomeConfig.saveDomainSwitchEnabled();

        browseItem = getIntent().getStringExtra("browse_item");
        statusBarHeight = StatusBarHelper.getCompatStatusBarColor(this);
        fragmentHelper = new FragmentSwitcher(this);
        initViews();
        // After recreation, the tab, fragment map and browse item are restored. restoreFragments
        // then removes the fragments the system brought back, so switchTab shows them again under
        // the same keys.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("selected_tab_type");
            fragmentNameMap = (HashMap<String, String>) savedInstanceState.getSerializable("fragment_name_map");
            browseItem = savedInstanceState.getString("browse_item");
            if (fragmentNameMap == null) {
                fragmentNameMap = new HashMap<>();
            }
            restoreFragments();
        } else {
            // On a fresh start the tab comes from the "tab" extra, and the fanli tab is the
            // default.
            selectedTab = getIntent().getIntExtra("tab", TAB_FANLI);
        }

        // The first tab is shown before EventBus registration, so the TabChangedEvent and
        // BannerEvent it posts do not reach this activity's own handlers.
        switchTab(selectedTab, null);
        EventBus.getDefault().register(this);
        // fetch message badge
        fetchMessageBadge();

        initDnsLog();

        // A deep link in the launch intent may open another route at once.
        handleLaunchIntent();

        reportPushStatus();

        // LaunchPoster uses the inherited mNLHandler to run its work when the main thread is idle.
        launchHelper = new LaunchPoster(this, mNLHandler);
        launchHelper.runIdle();

        // Starts IM listening and message polling, fetching the user first when none is cached.
        loadUserInfo();

        // Posts a login event again for a session that is already logged in, so subscribers set up
        // their state.
        if (AccountManager.isLogin()) {
            EventBus.getDefault().post(new AccountLoginEvent());
        }
        // Two notification channels are created only when the push type is 2 and the device is on
        // API 26 or higher, where channels exist.
        if (2 == UranusState.getPushType() &&
                Build.VERSION.SDK_INT >= 26){
            createNotificationChannel("bd_message_notify","通知消息", NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel("bd_message_sell","营销消息", NotificationManager.IMPORTANCE_DEFAULT);
        }
        // Registers the IM cart-count observer if the config asks for it.
        initCartIm();
        // 统计启动时间
        LaunchMonitor.getInstance().mark(4);
    }

    // Only called from the API 26 branch in onCreate, which is why this can target Android O.
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelID, String channelNAME, int level) {
        NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
        NotificationManager manager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    // Installs the DNS log adapter only when host-switch logging is enabled and the CDN host is
    // one of the two hosts named below; otherwise DNS logging is left as it is.
    private void initDnsLog() {
        if (!HomeConfig.isOpenHostSwitchLogEnabled()) {
            return;
        }
        if (!("b1.cdn.example".equals(CdnPreferences.getCdnHost(AppGlobals.context)) ||
                "b2.cdn.example".equals(CdnPreferences.getCdnHost(AppGlobals.context)))) {
            return;
        }
        DnsLogManager.getInstance().setLogAdapter(new DnsLogAdapter());
    }

    // Posts the guide check to the handler so it runs after the event that caused it has finished
    // dispatching, not inside it.
    public void postGuideCheck(final int tab) {
        mNLHandler.post(new Runnable() {
            @Override
            public void run() {
                showGuideOverlay(tab);
            }
        });
    }

    /**
     * 新手引导浮层
     */
    public void showGuideOverlay(int tab) {
        // Looks up all the overlay images on every call, although only the VIP branch uses them.
        final FrameLayout popu = (FrameLayout) findViewById(R.id.ll_popu);
        final ImageView img_shop_guide1 = (ImageView) findViewById(R.id.img_shop_guide1);
        final ImageView img_shop_guide2 = (ImageView) findViewById(R.id.img_shop_guide2);
        final ImageView img_shop_guide3 = (ImageView) findViewById(R.id.img_shop_guide3);
        final ImageView img_shop_guide4 = (ImageView) findViewById(R.id.img_shop_guide4);
        final ImageView img_shop_guide6 = (ImageView) findViewById(R.id.img_shop_guide6);
        final ImageView img_shop_guide7 = (ImageView) findViewById(R.id.img_shop_guide7);
        final ImageView img_shop_guide8 = (ImageView) findViewById(R.id.img_shop_guide8);

        // GUIDE_SHOW_DIALOG only passes the turn to the next queued dialog.
        if (tab == GUIDE_SHOW_DIALOG) {
            DialogPriorityManager.getInstance().showNext();
        }
        //我的店引导逻辑
        if (tab == GUIDE_MINE) {

            // Mine guide, for the login type checked below only. The first call stores 1 in
            // preferences; after this branch guideShown is true on every call, and no view is
            // shown here.
            if (!BdLoginState.isBdLoginType()) {
                return;
            }
            SharedPreferences sharedPreferences = getSharedPreferences("mine_guide_5170", Context.MODE_PRIVATE);
            int isShow = sharedPreferences.getInt("mine_guide_5170", 0);
            guideShown = isShow != 0;
            if (isShow == 0) {
                guideShown = true;
                sharedPreferences.edit().putInt("mine_guide_5170", 1).apply();
            }
        }
        // VIP guide, shown once per install through a preference flag. Each tap on the overlay
        // moves from image 3 to 4 to 6 and then hides the overlay.
        if (tab == GUIDE_VIP) {

            SharedPreferences sharedPreferences = getSharedPreferences("home_guide_vip_5100", Context.MODE_PRIVATE);
            int isShow = sharedPreferences.getInt("home_guide_vip_5100", 0);
            if (isShow == 0) {
                sharedPreferences.edit().putInt("home_guide_vip_5100", 1).apply();
                popu.setVisibility(View.VISIBLE);
                img_shop_guide1.setVisibility(View.GONE);
                img_shop_guide2.setVisibility(View.GONE);
                img_shop_guide3.setVisibility(View.VISIBLE);
                img_shop_guide4.setVisibility(View.GONE);
                img_shop_guide6.setVisibility(View.GONE);
                img_shop_guide7.setVisibility(View.GONE);
                img_shop_guide8.setVisibility(View.GONE);
                popu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (img_shop_guide3.getVisibility() == View.VISIBLE) {
                            img_shop_guide3.setVisibility(View.GONE);
                            img_shop_guide4.setVisibility(View.VISIBLE);
                        } else if (img_shop_guide4.getVisibility() == View.VISIBLE) {
                            img_shop_guide4.setVisibility(View.GONE);
                            img_shop_guide6.setVisibility(View.VISIBLE);
                        } else if (img_shop_guide6.getVisibility() == View.VISIBLE) {
                            img_shop_guide6.setVisibility(View.GONE);
                            popu.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    // Two-step guide: the first tap swaps view one for view two. Any later tap hides the click
    // view, logs a click event and posts a LogoutEvent.
    private void bindGuideClick(final View clickView, final View one, final View two) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (one.getVisibility() == View.VISIBLE && two.getVisibility() == View.GONE) {
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.VISIBLE);
                } else {
                    clickView.setVisibility(View.GONE);
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("e_name", "我的店_新手引导页_知道了_点击");
                    EventTracker.getInstance().logTypedEvent("event_click", extras);
                    EventBus.getDefault().post(new LogoutEvent());
                }
            }
        });
    }

    // Fetches user info only when none is cached or the uid is 0. Success and error both end by
    // registering the IM listener and scheduling polling, so IM starts either way.
    private void loadUserInfo() {
        MinebexUserInfo userInfo = AccountManager.getUser();
        if (userInfo == null || userInfo.mUId == 0) {
            UserInfoGetRequest request = new UserInfoGetRequest();
            request.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    handleUserInfo((BdUserInfo) result);
                }

                public void handleUserInfo(BdUserInfo data) {
                    // Stores the user, posts a "login_init_push" message and a badge update
                    // request. This activity answers the request through fetchMessageBadge.
                    AccountManager.setUserInfo(data);

                    android.os.Message m = android.os.Message.obtain();
                    m.obj = "login_init_push";
                    EventBus.getDefault().post(m);
                    EventBus.getDefault().post(new MessageEvent("BDMessageUpdateRequest"));
                    registerImListener();
                    scheduleMessagePoll();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Exception e) {
                    registerImListener();
                    scheduleMessagePoll();
                }
            });
            ApiBlockChecker.sendRequest(request);
        } else {
            registerImListener();
            scheduleMessagePoll();
        }
    }

    // Clears the IM event flag and registers imMessageObserver under IM_FLOAT_TAG.
    private void registerImListener() {
        IMEvent.sIsSendEvent = false;
        IMManager.getInstance().addObserver(IM_FLOAT_TAG, imMessageObserver);
    }

    // The first message poll runs 10000 ms after this call; onStop removes the pending task.
    private void scheduleMessagePoll() {
        getHandler().postDelayed(messagePollTask, 10000);
    }

    // Creates the observer at most once, and only in IM cart-count mode. onStart registers it
    // again after each stop.
    private void initCartIm() {
        if (cartIm == null) {
            if (HomeConfig.isCartCountUseIm()) {
                cartIm = new CartCountMessageObserver();
                cartIm.registerObserver();
            }
        }
    }

    // Logs whether notifications are enabled as "1" or "0".
    private void reportPushStatus() {
        Map<String, Object> map = new HashMap<>();
        boolean enable = NotificationManagerCompat.from(AppGlobals.getApplication()).areNotificationsEnabled();
        map.put("e_name", "推送通知_展示");
        map.put("push_status", String.valueOf(enable ? 1 : 0));
        EventTracker.getInstance().logTypedEvent("push_status", map);
    }

    // 获取push，h5跳转 native的uri
    private void handleLaunchIntent() {
        // 来自lanuch,h5跳转
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String originUri = uri.toString().replace("beidianapp://", "beidian://");
            boolean open = false;

            Uri.Builder builder = Uri.parse(originUri).buildUpon();
            if (uri.getQueryParameter("open_source") != null) {
                builder.appendQueryParameter("source", uri.getQueryParameter("open_source"));
            } else {
                builder.appendQueryParameter("source", "evoke");
            }
            builder.appendQueryParameter("detail", originUri);
            uri = builder.build();


            // The rebuilt URI is written back to the intent so later readers see the source and
            // detail parameters. If the router opens it, extra handling stops.
            getIntent().setData(uri);
            if (HBRouter.open(this, uri)) {
                open = true;
            }
            if (open) {
                return;
            }
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            String refresh = b.getString("refresh");
            // refresh="1" restarts the home screen, but the aactivity routing below still runs on
            // this instance.
            if (!TextUtils.isEmpty(refresh) && TextUtils.equals(refresh, "1")) {
                restartHome();
            }
            String activity = b.getString("aactivity");
            // "detail" needs an iid other than -1. "webview" and "outer_uri" wrap their URL,
            // URL-encoded, into the webview route.
            if (TextUtils.equals(activity, "detail") && b.getInt("iid", -1) != -1) {
                HBRouter.open(this, BdUtils.buildSchemeUrl("bd/product/detail"), b);
            } else if (TextUtils.equals(activity, "webview") && !TextUtils.isEmpty(b.getString("url"))) {
                HBRouter.open(this, "minebex://bb/base/webview?url=" + URLEncoder.encode(b.getString("url")));
            } else if (TextUtils.equals(activity, "outer_uri") && !TextUtils.isEmpty(b.getString("login_outer_uri"))) {
                HBRouter.open(this, "minebex://bb/base/webview?url=" + URLEncoder.encode(b.getString("login_outer_uri")));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before fetching, so one MessageEvent update leads to one badge request
        // on resume.
        if (needReload) {
            needReload = false;
            fetchMessageBadge();
        }
        if (lifeCycleListeners != null) {
            // Forwards resume to every registered hybrid listener that implements
            // OnResumeListener.
            for (Map.Entry<String, LifeCycle> entry : lifeCycleListeners.entrySet()) {
                LifeCycle listener = entry.getValue();
                if (listener instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) listener).onResume(this);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (skipFirstStart) {
            skipFirstStart = false; // skip first call to onStart
        } else {
            // Every start after the first restarts the message poll and cart observer that onStop
            // paused.
            scheduleMessagePoll();
            if (cartIm != null) {
                cartIm.registerObserver();
            }
        }

    }

    // The title is fixed and the text is taken from the message. A fixed request code with
    // FLAG_UPDATE_CURRENT means the newest intent extras replace those of an earlier pending
    // notification.
    private void showChatNotification(Intent intent, ChatMessage message) {
        String title = "商城平台客服";
        String content = IMXmlParseHelper.getMessageStr(message);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(AppGlobals.getApplication(),
                NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper notificationHelper = new NotificationHelper(AppGlobals.getApplication(), NOTIFICATION_ID);
        notificationHelper.show(pendingIntent, title, content, DisplayUtils.getNotificationIcon(), null, DateUtils2.timestamp());
    }

    /**
     * 收到服务push,bd_im,or customer,build
     */
    private NotificationModel buildChatNotificationModel(ChatMessage msg, ConversationDao dao, boolean isCustomerService) {
        ChatContact contact = null;
        String mUid = msg.getFrom();
        if (!TextUtils.isEmpty(mUid) && dao != null) {
            contact = dao.getContact(msg.getFrom());
        }
        NotificationModel model = null;
        if (contact != null) {
            model = new NotificationModel();
            model.title = contact.getmNick();
            model.mImg = contact.getmAvatar();
            model.desc = IMXmlParseHelper.getMessageStr(msg);
            model.source = "bd_im";
        }

        if (isCustomerService) {
            if (model == null) {
                model = new NotificationModel();
            }
            if (TextUtils.isEmpty(model.title)) {
                model.title = "商城平台客服";
            }
            model.desc = IMXmlParseHelper.getMessageStr(msg);
            model.source = "customer";
        }
        return model;
    }

    // Returns the text of the first element with the given tag name, or "" when there is none. Any
    // exception, including a decode failure, is rethrown as an IMException.
    public static String getHeadlineValue(Message msg, String name) throws IMException {
        try {
            NodeList push = IMXmlParseHelper.decodedRoot(msg).getElementsByTagName(name);
            if (push == null || push.getLength() <= 0) {
                return "";
            }
            return push.item(0).getTextContent();

        } catch (Exception e) {
            e.printStackTrace();
            throw new IMException("消息体解析出错或当前版本不支持该消息类型");
        }
    }

    // Does nothing when updates are disabled or the config update type is not 0. The update agent
    // is initialised on first use.
    private void checkUpdate(final Activity activity, final boolean force) {
        if (Consts.DISABLE_UPDATE) {
            return;
        }
        if (ConfigManager.getInstance().getUpdateType() != 0) {
            return;
        }
        HBUpdateAgent update = HBUpdateAgent.getInstance();
        if (update == null) {
            HBUpdateAgent.init(AppGlobals.getApplication());
            update = HBUpdateAgent.getInstance();
        }
        update.setUpdateListener(new UpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse response) {
                // Status 0 posts the response as a sticky event so subscribers that register later
                // still get it. Status 1 shows the "up to date" toast only for a forced check.
                switch (updateStatus) {
                    case 0:
                        EventBus.getDefault().postSticky(response);
                        break;
                    case 1:
                        if (force) {
                            DToast.showToast(activity, "当前是最新版本");
                        }
                        break;
                }
            }
        });
        if (force) {
            update.forceUpdate();
        } else {
            update.update();
        }
    }

    // Only runs while logged in. A successful result is cached and posted, and the BdMessageBadge
    // handler then refreshes the cart badge; errors are ignored.
    private void fetchMessageBadge() {
        if (AccountManager.isLogin()) {
            GetBeidianMessageBadgeRequest request = new GetBeidianMessageBadgeRequest();
            request.setRequestListener(new SimpleListener() {
                @Override
                public void onSuccess(Object result) {
                    handleBadge((BdMessageBadge) result);
                }

                public void handleBadge(BdMessageBadge result) {
                    BadgeUtils.saveBadge(result);
                    EventBus.getDefault().post(result);
                }

                @Override
                public void onError(Exception e) {
                }
            });
            addRequestToQueue(request);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same logout redirect as onCreate, but without CLEAR_TOP or the visitor extra.
        if (intent.getBooleanExtra("logout", false)) {
            Intent intentLogin = new Intent();
            intentLogin.setClass(this, BdUtils.getActivityClass("bd/user/login"));
            if (!intent.getBooleanExtra("byUser", false))
                intentLogin.putExtra("logout", true);
            startActivity(intentLogin);
            BdLoginState.loginType = 0;
            finish();
        } else {
            // setIntent comes first, so handleLaunchIntent reads the new intent and not the one
            // that started the screen.
            setIntent(intent);
            routeByTarget(intent);
            handleLaunchIntent();
        }
    }

    // Maps known router targets to tabs, so "bb/trade/maincart" gives TAB_CART. An empty target or
    // "bd/mart/home" uses the tab extra instead.
    private void routeByTarget(Intent intent) {
        String target = intent.getStringExtra("router_target");
        if (!TextUtils.isEmpty(target) && !TextUtils.equals("bd/mart/home", target)) {
            if (TextUtils.equals("bd/shop/home", target) || TextUtils.equals("bd/shop/recruit", target)) {
                switchTab(TAB_SHOP, null);
            } else if (TextUtils.equals("bb/trade/maincart", target)) {
                switchTab(TAB_CART, null);
            } else if (TextUtils.equals("bd/user/mine", target)
                    || TextUtils.equals("bd/mine/home", target)) {
                switchTab(TAB_MINE, null);
            } else if (TextUtils.equals("bd/discovery/home", target)
                    || TextUtils.equals("bd/home/tab_two", target)
                    || TextUtils.equals("bd/super_sale/home", target)) {
                switchTab(TAB_DISCOVERY, null);
            } else if (TextUtils.equals("bd/fanli/home", target)) {
                switchTab(TAB_FANLI, null);
            } else if (TextUtils.equals("bd/mart/home_old", target)) {
                switchTab(TAB_HOME, null);
            } else if (TextUtils.equals("bb/base/webview", target)) {
                switchTab(INDEX_BRAND, null);
            } else if (TextUtils.equals("bb/base/webview", target)) {
                switchTab(INDEX_MESSAGE, null);
            }
        } else {
            // A string "tab" extra, parsed, overrides the int extra. A negative result skips
            // switching, and otherwise an IntentEvent lets the shown fragment read the intent.
            String tabStr = intent.getStringExtra("tab");
            int tab = intent.getIntExtra("tab", TAB_FANLI);
            if (!TextUtils.isEmpty(tabStr)) {
                tab = DisplayUtils.parseInt(tabStr);
            }
            if (tab >= 0) {
                switchTab(tab, null);
                IntentEvent event = new IntentEvent(intent);
                EventBus.getDefault().post(event);
            }
        }
    }

    private void initViews() {
        mainContainer = findViewById(R.id.ll_main);
        topBarBg = (ImageView) findViewById(R.id.view_topbar_bg);
        // The six tab ids must all exist in the layout, because the loop below sets a listener on
        // each entry. tabStates ties tab_mine to index 4, tab_brand to 7 and tab_message to 8.
        tabViews[0] = findViewById(R.id.tab_fanli);
        tabViews[4] = findViewById(R.id.tab_brand);
        tabViews[1] = findViewById(R.id.tab_home);
        tabViews[2] = findViewById(R.id.tab_shop);
        tabViews[3] = findViewById(R.id.tab_mine);
        tabViews[5] = findViewById(R.id.tab_message);

        // No view is tied to index 3 or 6, so the cart and discovery tabs highlight nothing.
        tabStates[0] = 0;
        tabStates[1] = 1;
        tabStates[2] = 2;
        tabStates[3] = 4;
        tabStates[4] = 7;
        tabStates[5] = 8;

        cartBadge = (BdBadgeTextView) findViewById(R.id.tv_badge_cart);
        brandIcon = (ImageView) findViewById(R.id.iv_discovery_2);
        brandText = (TextView) findViewById(R.id.tab_discovery_text);
        mineText = (TextView) findViewById(R.id.tab_mine_text);
        refreshTabTitles();
        HomeTabNameModel homeTabNameModel = HomeConfig.getHomeTabName();
        // The seller label is applied after the buyer label, so it wins if both login checks are
        // true.
        if (homeTabNameModel != null) {
            if (BdLoginState.isThirdPartyType() && !TextUtils.isEmpty(homeTabNameModel.tabFiveNameBuyer)) {
                mineText.setText(homeTabNameModel.tabFiveNameBuyer);
            }
            if (BdLoginState.isBdLoginType() && !TextUtils.isEmpty(homeTabNameModel.tabFiveNameSeller)) {
                mineText.setText(homeTabNameModel.tabFiveNameSeller);
            }
        }
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(this);
        }
        // Sets the cart badge from the cached badge before any request returns.
        updateCartBadge(BadgeUtils.getMessageBadge());
        maybeCrashForTest();
    }

    // Shows tabViews[1] only when the config enables it. The brand label uses the buyer name for
    // third-party or logged-out users, otherwise the seller name, and falls back to the string
    // resource when the chosen name is empty.
    private void refreshTabTitles() {
        HomeTabTwoModel homeTabTwoModel = HomeConfig.getHomeTabWebV2();
        if (HomeConfig.isShowMyStore()) {
            tabViews[1].setVisibility(View.VISIBLE);
        } else {
            tabViews[1].setVisibility(View.GONE);
        }
        if (homeTabTwoModel != null) {
            brandIcon.setBackgroundResource(R.drawable.selecter_home_tab_brand);
            if ((BdLoginState.isThirdPartyType() || !AccountManager.isLogin()) && !TextUtils.isEmpty(homeTabTwoModel.homeTabTwoNameBuyer)) {
                brandText.setText(homeTabTwoModel.homeTabTwoNameBuyer);
            } else if (BdLoginState.isBdLoginType() && !TextUtils.isEmpty(homeTabTwoModel.homeTabTwoNameSeller)) {
                brandText.setText(homeTabTwoModel.homeTabTwoNameSeller);
            } else {
                brandText.setText(getResources().getText(R.string.app_home_brand));
            }
        } else {
            brandIcon.setBackgroundResource(R.drawable.selecter_home_tab_brand);
            brandText.setText(getResources().getText(R.string.app_home_brand));
        }
    }

    // Debug-only crash test. Preference value 1 adds a crash tab and throws at once during
    // onCreate; value 2 appends a tab that throws when tapped.
    private void maybeCrashForTest() {
        /***********************
         *下面的功能需要在Debug模式下才生效
         ***********************/
        if (LogUtils.debugMode) {
            int crashStyle = PreferenceUtils.get(this, "pref_key_tab_crash_test", Integer.valueOf(0));
            if (crashStyle > 0) {
                LinearLayout bar = (LinearLayout) findViewById(R.id.home_bottom);
                TextView crash = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                crash.setText("崩溃");
                crash.setGravity(Gravity.CENTER);
                crash.setLayoutParams(params);
                crash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        throw new NullPointerException("this NullPointerException use for test!");
                    }
                });
                if (crashStyle == 1) {
                    bar.addView(crash, 0);
                    throw new NullPointerException("this NullPointerException use for test!");
                } else if (crashStyle == 2) {
                    bar.addView(crash);
                }
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are the ones onCreate reads back when savedInstanceState is present.
        outState.putSerializable("fragment_name_map", fragmentNameMap);
        outState.putInt("selected_tab_type", selectedTab);
        outState.putString("browse_item", browseItem);
    }


    /**
     * 去启动页
     */
    public void showSplashAds(ArrayList<Ads> bean) {
        if (bean == null || bean.size() == 0) {
            return;
        }

        for (int i = 0; i < bean.size(); i++) {
            Ads ads = bean.get(i);
            int count = PreferenceUtils.get(this, ads.img, Integer.valueOf(0));
            count++;
            PreferenceUtils.putInt(this, ads.img, count);
        }

        Intent intent = new Intent(this, SplashAdsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("show_splash_ads_bundle", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    // Removes each saved fragment class so switchTab shows it again. The map entries are kept, so
    // the same keys are reused without a new lookup.
    private void restoreFragments() {
        if (fragmentNameMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entryName : fragmentNameMap.entrySet()) {
            if (entryName == null) {
                continue;
            }
            fragmentHelper.removeFragment(entryName.getValue());
        }
    }

    // Works in two passes over the index. The first sets the analytics target and layout flags in
    // the bundle, and the second shows the fragment or sends the user to login. selectedTab
    // changes only when the final condition passes.
    public void switchTab(int index, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        boolean switchTab = true;
        boolean lightStatusBar = true;
        boolean fitStatus = true;
        // The status-bar helper defaults to statusBarHeight; tabs that draw under the status bar
        // set it to 0.
        int titleHeight = statusBarHeight;

        switch (index) {
            case INDEX_FANLI:
                bundle.putString("analyse_target", "bd/fanli/home");
                fitStatus = false;
                lightStatusBar = false;
                titleHeight = 0;
                break;
            case INDEX_MART:
                bundle.putString("analyse_target", "bd/mart/home");
                // The mart tab keeps the top margin only when no atmosphere image is set. With an
                // image on API 21+, the light flag is the inverse of statusBarLight.
                fitStatus = isAtmosphereEmpty();
                if (!isAtmosphereEmpty() && Build.VERSION.SDK_INT >= 21) {
                    lightStatusBar = !statusBarLight;
                    titleHeight = 0;
                }
                break;
            case INDEX_SHOP:
                // Without the store home, the shop tab shows the recruit web page, and the bundle
                // ends with analyse_target "bd/shop/recruit".
                if (!BdLoginState.isBdLoginType() && !HomeConfig.isStoreHomeShown()) {
                    bundle.putString("analyse_target", "bd/shop/feature");
                    bundle.putString("analyse_target", "bd/shop/recruit");
                    bundle.putString("url", HomeConfig.getShopRecruit());
                    bundle.putBoolean("from_home", true);
                    fitStatus = false;
                    lightStatusBar = false;
                    titleHeight = 0;
                } else if (AccountManager.isLogin()) {
                    bundle.putString("analyse_target", "bd/shop/home");
                    fitStatus = false;
                    titleHeight = 0;
                }
                break;
            case INDEX_CART:
                if (AccountManager.isLogin()) {
                    bundle.putString("analyse_target", "bb/trade/maincart");
                    titleHeight = 0;
                }
                break;
            case INDEX_MINE:
                if (AccountManager.isLogin()) {
                    bundle.putString("analyse_target", "bd/user/mine");
                    fitStatus = false;
                    lightStatusBar = false;
                    titleHeight = 0;
                }
                break;
            // Same value as TAB_DISCOVERY. Logged-out users are rejected unless visitors are
            // enabled. Otherwise the seller URL is used first, then the buyer or visitor URL, then
            // the super-sale page.
            case INDEX_WEB: {
                HomeTabTwoModel tabTwoModel = HomeConfig.getHomeTabWebV2();
                if (!AccountManager.isLogin() && (tabTwoModel == null || tabTwoModel.homeTabWebEnableVisitor != 1)) {
                    switchTab = false;
                    break;
                }
                refreshTabTitles();
                fitStatus = false;
                titleHeight = 0;
                if (tabTwoModel != null && BdLoginState.isBdLoginType() && tabTwoModel.homeTabWebEnableSeller == 1 && !TextUtils.isEmpty(tabTwoModel.homeTabWebUrlSeller)) {
                    bundle.putString("analyse_target", "bd/home/tab_two");
                    bundle.putString("url", tabTwoModel.homeTabWebUrlSeller);
                    bundle.putBoolean("from_home", true);
                } else if (tabTwoModel != null && ((BdLoginState.isThirdPartyType() && tabTwoModel.homeTabWebEnableBuyer == 1 && !TextUtils.isEmpty(tabTwoModel.homeTabTwoNameBuyer))
                        || tabTwoModel.homeTabWebEnableVisitor == 1)) {
                    bundle.putString("analyse_target", "bd/home/tab_two");
                    bundle.putString("url", tabTwoModel.homeTabWebUrlBuyer);
                    bundle.putBoolean("from_home", true);
                } else {
                    bundle.putString("analyse_target", "bd/super_sale/home");
                    lightStatusBar = false;
                }
                break;
            }
            case INDEX_BRAND:
                bundle.putString("analyse_target", "bb/base/webview");
                bundle.putString("url", "https://m.shop.example/brand/museum.html");
                bundle.putString("title", "品牌馆");
                fitStatus = false;
                titleHeight = 0;
                break;
            case INDEX_MESSAGE:
                bundle.putString("analyse_target", "bb/base/weex");
                bundle.putString("url", "https://weex.shop.example/dist/weex/message/wealth.js");
                bundle.putString("title", "我的资产");
                bundle.putBoolean("hide_status_bar", true);
                bundle.putBoolean("hide_left_back", true);
                titleHeight = 0;
                break;
            default:
                break;
        }

        // The content sits above the bottom bar. Its top margin is the status-bar height only when
        // fitStatus holds on API 21+, and always 0 once an atmosphere theme has arrived.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int heightPadding = 0;
        if (fitStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                heightPadding = DisplayUtils.getStatusBarHeight(this);
            }
        }
        if (customTheme) {
            heightPadding = 0;
        }
        lp.setMargins(0, heightPadding, 0, 0);
        lp.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_all);
        mainContainer.setLayoutParams(lp);
        mainContainer.requestLayout();
        // The tab is highlighted before the login checks; each login-gated branch puts the
        // highlight back on selectedTab before opening the login route.
        updateTabSelection(index);


        switch (index) {
            case INDEX_MART:
                showFragment(INDEX_MART, "beibeiaction://minebex/home_frame_fragment", bundle);
                break;
            case INDEX_SHOP:
                // The store fragment needs a login. The recruit page is shown as a web fragment
                // under the key "tab_web_2".
                if (BdLoginState.isBdLoginType() || HomeConfig.isStoreHomeShown()) {
                    if (AccountManager.isLogin()) {
                        showFragment(INDEX_SHOP, "beibeiaction://minebex/store_home_fragment", bundle);
                    } else {
                        updateTabSelection(selectedTab);
                        HBRouter.open(this, "beibeiaction://beidian/ask_login");
                    }
                } else {
                    showFragmentOrWeb(INDEX_SHOP, "beibeiaction://minebex/web_fragment", bundle, true);
                }
                break;
            case INDEX_CART:
                if (AccountManager.isLogin()) {
                    showFragment(INDEX_CART, "beibeiaction://minebex/cart_home_fragment", bundle);
                } else {
                    updateTabSelection(selectedTab);
                    HBRouter.open(this, "beibeiaction://beidian/ask_login");
                }
                break;
            case INDEX_MINE:
                if (AccountManager.isLogin()) {
                    showFragment(INDEX_MINE, "beibeiaction://minebex/mine_home_fragment", bundle);
                } else {
                    updateTabSelection(selectedTab);
                    HBRouter.open(this, "beibeiaction://beidian/ask_login");
                }
                break;
            // Seller and buyer or visitor pages share the key "tab_web_6", while the super-sale
            // fragment uses "tab_6", the key onTrimMemory drops.
            case TAB_DISCOVERY:
                HomeTabTwoModel tabTwoModel = HomeConfig.getHomeTabWebV2();
                if (AccountManager.isLogin() || (tabTwoModel != null && tabTwoModel.homeTabWebEnableVisitor == 1)) {
                    if (tabTwoModel != null && BdLoginState.isBdLoginType() && tabTwoModel.homeTabWebEnableSeller == 1 && !TextUtils.isEmpty(tabTwoModel.homeTabWebUrlSeller)) {
                        showFragmentOrWeb(TAB_DISCOVERY, "beibeiaction://minebex/web_fragment", bundle, true);
                    } else if (tabTwoModel != null && ((BdLoginState.isThirdPartyType() && tabTwoModel.homeTabWebEnableBuyer == 1 && !TextUtils.isEmpty(tabTwoModel.homeTabTwoNameBuyer))
                            || tabTwoModel.homeTabWebEnableVisitor == 1)) {
                        showFragmentOrWeb(TAB_DISCOVERY, "beibeiaction://minebex/web_fragment", bundle, true);
                    } else {
                        showFragment(TAB_DISCOVERY, "beibeiaction://minebex/super_sell_fragment", bundle);
                    }
                } else {
                    updateTabSelection(selectedTab);
                    HBRouter.open(this, "beibeiaction://beidian/ask_login");
                    switchTab = false;
                }
                break;
            case INDEX_BRAND:
                if (AccountManager.isLogin()) {
                    showFragment(INDEX_BRAND, "beibeiaction://minebex/web_fragment", bundle);
                } else {
                    updateTabSelection(selectedTab);
                    HBRouter.open(this, "beibeiaction://beidian/ask_login");
                }
                break;
            case INDEX_MESSAGE:
                if (AccountManager.isLogin()) {
                    showFragment(INDEX_MESSAGE, "beibeiaction://minebex/weex/wx_dev_fragment", bundle);
                } else {
                    updateTabSelection(selectedTab);
                    HBRouter.open(this, "beibeiaction://beidian/ask_login");
                }
                break;
            // Any index without a case, including 0 and 5, shows the fanli fragment under the key
            // "tab_0".
            default:
                showFragment(INDEX_FANLI, "beibeiaction://minebex/fanli_home_fragment", bundle);
                break;
        }
        // Applies the style and records the tab when logged in or when the tab needs no login. A
        // logged-out cart tap leaves selectedTab and the status bar as they were. Reselecting
        // posts DialogEvent; a change posts TabChangedEvent.
        if (AccountManager.isLogin() || index == TAB_HOME || index == INDEX_FANLI || (index == INDEX_SHOP && !HomeConfig.isStoreHomeShown())
                || (index == TAB_DISCOVERY && switchTab)) {
            applyStatusBarStyle(index, titleHeight, lightStatusBar);
            if (selectedTab == index) {
                EventBus.getDefault().post(new DialogEvent(selectedTab));
            } else {
                EventBus.getDefault().post(new TabChangedEvent(index));
            }
            selectedTab = index;
            EventBus.getDefault().post(new BannerEvent());
        }
    }

    private void showFragment(int index, String action, Bundle bundle) {
        showFragmentOrWeb(index, action, bundle, false);
    }

    // The key is "tab_", plus "web_" for web pages, plus the index; for example web index 6 gives
    // "tab_web_6". The class is looked up once per key, and an action with no target shows
    // nothing.
    private void showFragmentOrWeb(int index, String action, Bundle bundle, boolean shouldWeb) {
        String key = "tab_" + (shouldWeb ? "web_" : "") + index;
        if (!fragmentNameMap.containsKey(key)) {
            Class clz = (Class) MineBexActionManager.getTarget(action);
            if (clz != null) {
                fragmentNameMap.put(key, clz.getName());
            }
        }
        if (fragmentNameMap.get(key) != null) {
            fragmentHelper.showFragment(key, fragmentNameMap.get(key), bundle);
        }
    }

    private void updateTabSelection(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(tabStates[i] == index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the shop tab, for third-party users without the store home, back first steps back
            // through the web history.
            if (selectedTab == TAB_SHOP && (BdLoginState.isThirdPartyType() && !HomeConfig.isStoreHomeShown())) {
                WebViewFragment webViewFragment = (WebViewFragment) fragmentHelper.findFragment("com.valsaro.minebex.compat.WebViewFragment");
                if (webViewFragment != null && webViewFragment.canGoBack()) {
                    webViewFragment.backWithWebView();
                    return true;
                }
            }

            // The first press shows a toast and stores the time. A second press within 2000 ms
            // shuts down services and finishes, so a press 1500 ms later exits while one 2500 ms
            // later shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                DToast.showToast(this, getResources().getString(R.string.press_back_twice));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                EventBus.getDefault().post(new ServiceCloseEvent());
                ToastUtils.cancelAll();
                AppGlobals.updateActiveTime(false);
                BackViewManager.release();

                // With push type 7 the launcher badge is reset to 0 before exiting.
                if (UranusState.getPushType() == 7)
                    clearHuaweiBadge();

                BdAppState.setRunning(false);
                if (!isFinishing()) {
                    finish();
                }
            }
            // Back is always consumed here, whether or not the activity finishes.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(OrderEvent event) {
        // An OrderEvent only passes the turn to the next queued dialog.
        postGuideCheck(GUIDE_SHOW_DIALOG);
    }

    // EventBus matches this handler to any posted android.os.Message, so it checks for the one
    // string that concerns it.
    public void onEventMainThread(android.os.Message msg) {
        if (msg != null && msg.obj != null && msg.obj instanceof String && "show_browse_product".equals(msg.obj)) {
            showBrowseProduct();
        }
    }

    public void onEventMainThread(ToastEvent event) {
        if (event == null) return;
        // Keeps the toast text; the GUIDE_CART check that follows matches no branch in
        // showGuideOverlay.
        pendingProductItem = event.message;
        postGuideCheck(GUIDE_CART);
    }

    public void onEventMainThread(AddressEvent2 event) {
        postGuideCheck(GUIDE_VIP);
    }

    public void onEventMainThread(ResultEvent event) {
        // Only result code 1001 runs the mine guide check.
        if (event.code == 1001) {
            postGuideCheck(GUIDE_MINE);
        }
    }

    public void onEventMainThread(BdMessageBadge event) {
        updateCartBadge(event);
    }

    public void onEventMainThread(CartBodyModel model) {
        if (model != null && cartBadge != null) {
            // An empty cart count hides the badge. Otherwise the count is parsed as an integer, so
            // it must hold digits only.
            if (TextUtils.isEmpty(model.getCartCount())) {
                cartBadge.setVisibility(View.GONE);
            } else {
                cartBadge.setVisibility(View.VISIBLE);
                int count = Integer.valueOf(model.getCartCount());
                cartBadge.setSmallBadge(count);
            }
        }
    }

    // EventBus dispatches by runtime class, so any ArrayList posted on the bus arrives here and is
    // treated as splash ads.
    public void onEventMainThread(ArrayList<Ads> bean) {
        LaunchMonitor.getInstance().onSplashAds();
        showSplashAds(bean);
    }

    public void onEventMainThread(MessageEvent event) {
        // A message update only marks a reload for the next resume, while an update request
        // fetches the badge at once.
        if (event.isBdMessageUpdate()) {
            needReload = true;
        } else if (event.isBdMessageUpdateRequest()) {
            fetchMessageBadge();
        }
    }

    // Receives every String posted on the bus; only "updatelogin" reloads the login type and
    // restarts the screen.
    public void onEventMainThread(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("updatelogin")) {
                BdLoginState.reloadLoginType();
                loginPending = true;
                restartHome();
            }
        }
    }

    public void onEventMainThread(SearchEvent event) {
        if (event != null)
            restartHome();
    }

    // Finishes and starts a fresh instance with no animation. The new intent has no extras, so it
    // opens on the fanli tab.
    public void restartHome() {
        finish();
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    public void onEventMainThread(ToggleEvent event) {
        // The flag is always stored, but the status bar changes only when an atmosphere image is
        // set. On API 21 to 23 a not-light flag passes statusBarHeight; other versions pass 0 with
        // the inverted flag.
        statusBarLight = event.flag;
        if (isAtmosphereEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 23) {
            if (!statusBarLight) {
                StatusBarHelper.setStatusBarColor(this, statusBarHeight, true);
            } else {
                StatusBarHelper.setStatusBarColor(this, 0, false);
            }
        } else {
            StatusBarHelper.setStatusBarColor(this, 0, !statusBarLight);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab view id to its tab constant; brand and message use the INDEX_ values,
        // which have no public TAB_ constant.
        int id = v.getId();
        if (id == R.id.tab_home) {
            switchTab(TAB_HOME, null);
        } else if (id == R.id.tab_shop) {
            switchTab(TAB_SHOP, null);
        } else if (id == R.id.tab_cart) {
            switchTab(TAB_CART, null);
        } else if (id == R.id.tab_mine) {
            switchTab(TAB_MINE, null);
        } else if (id == R.id.tab_discovery) {
            switchTab(TAB_DISCOVERY, null);
        } else if (id == R.id.tab_fanli) {
            switchTab(TAB_FANLI, null);
        } else if (id == R.id.tab_brand) {
            switchTab(INDEX_BRAND, null);
        } else if (id == R.id.tab_message) {
            switchTab(INDEX_MESSAGE, null);
        }
    }

    private void updateCartBadge(BdMessageBadge model) {
        // Ignored in IM cart-count mode, where CartBodyModel events drive the badge instead. A
        // count of 0 or less hides it.
        if (model != null && cartBadge != null && !HomeConfig.isCartCountUseIm()) {
            if (model.mCartNumber <= 0) {
                cartBadge.setVisibility(View.GONE);
            } else {
                cartBadge.setVisibility(View.VISIBLE);
                cartBadge.setSmallBadge(model.mCartNumber);
            }
        }
    }

    private void applyStatusBarStyle(int index, int titleHeight, boolean lightStatusBar) {
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusHeight = DisplayUtils.getStatusBarHeight(this);
        }
        ViewGroup.LayoutParams lp = topBarBg.getLayoutParams();
        // The top bar background is 44 dp plus the status-bar height on API 21+; for example, if
        // 44 dp is 132 px and the status bar is 72 px, the height is 204 px.
        lp.height = DisplayUtils.dp2px(44.0F) + statusHeight;
        topBarBg.setLayoutParams(lp);
        // The message and cart tabs take their background from an atmosphere scene image; other
        // tabs only set the status-bar style.
        switch (index) {
            case INDEX_MESSAGE:
                applyNavBarBackground("scene_navigationbar_message", titleHeight, lightStatusBar);
                break;
            case TAB_DISCOVERY:
                StatusBarHelper.setStatusBarColor(this, titleHeight, lightStatusBar);
                break;
            case INDEX_CART:
                applyNavBarBackground("scene_navigationbar_cart", titleHeight, lightStatusBar);
                break;
            default:
                StatusBarHelper.setStatusBarColor(this, titleHeight, lightStatusBar);
                break;
        }
        // An atmosphere theme overrides the per-tab style: a black theme always passes true, and
        // other themes pass the inverse of statusBarLight.
        if (customTheme) {
            boolean light = blackTheme ? true : !statusBarLight;
            StatusBarHelper.setStatusBarColor(this, 0, light);
        }
        if (topBarBg.getVisibility() == View.GONE) {
            topBarBg.setVisibility(View.VISIBLE);
        }
    }

    // True when no background URL is set for the index scene; this makes the mart tab and
    // ToggleEvent use the default layout.
    private boolean isAtmosphereEmpty() {
        String imageUrl = BaseAtmosphereConfig.getBackgroundUrl("scene_statusbar_titlebar_navigationbar_index");
        if (TextUtils.isEmpty(imageUrl)) {
            return true;
        }
        return false;
    }

    // With no image, the bar turns white and statusBarHeight is used. With an image, API 21 to 23
    // also use statusBarHeight, while other versions use the tab's titleHeight, and the image is
    // loaded into the top bar.
    private void applyNavBarBackground(String key, int titleHeight, boolean lightStatusBar) {
        String imageUrl = BaseAtmosphereConfig.getBackgroundUrl(key);
        if (TextUtils.isEmpty(imageUrl)) {
            topBarBg.setBackgroundColor(getResources().getColor(R.color.white));
            StatusBarHelper.setStatusBarColor(this, statusBarHeight, lightStatusBar);
            return;
        }
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 23) {
            StatusBarHelper.setStatusBarColor(this, statusBarHeight, lightStatusBar);
        } else {
            StatusBarHelper.setStatusBarColor(this, titleHeight, lightStatusBar);
        }
        ImageLoader.with(AppGlobals.getApplication())
                .newRequest()
                .load(imageUrl)
                .into(topBarBg);
    }

    public void onEventMainThread(AtmosphereEvent event) {
        if (event == null || event.atmosphere == null) {
            return;
        }
        // Once a theme arrives it stays on for this instance and applies from the next switchTab.
        // Only "black" sets blackTheme.
        customTheme = true;
        if ("black".equals(event.atmosphere.themeColor)) {
            blackTheme = true;
        } else {
            blackTheme = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses polling and the cart observer and drops any poll task still pending, so no
        // message work runs while stopped; onStart starts them again.
        if (messageHandler != null) {
            messageHandler.unregister();
        }
        if (cartIm != null) {
            cartIm.unregisterObserver();
        }
        if (messagePollTask != null) {
            getHandler().removeCallbacks(messagePollTask);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before the base teardown. The IM observer is removed only for
        // a logout made by the user; otherwise it stays registered with IMManager.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (getIntent() != null && getIntent().getBooleanExtra("logout", false) && getIntent().getBooleanExtra("byUser", false)) {
            IMManager.getInstance().removeObserver(IM_FLOAT_TAG);
        }
        if (messageHandler != null) {
            messageHandler.release();
        }
        if (cartIm != null) {
            cartIm.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstWindowFocus) {
            // 统计启动时间 - 加载完毕
            LaunchMonitor.getInstance().mark(5);
            firstWindowFocus = false;

        }
    }

    private void showBrowseProduct() {
        // With no product to show, the dialog queue moves on instead. Otherwise the dialog is
        // posted and the item cleared, so it shows once.
        if (TextUtils.isEmpty(browseItem)) {
            DialogPriorityManager.getInstance().showNext();
            return;
        }
        mNLHandler.post(new Runnable() {
            @Override
            public void run() {
                new ProductShowDialog(HomeActivity.this, browseItem).show();
                browseItem = "";
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to every registered listener that implements OnActivityResultListener,
        // before the file-pick handling.
        if (lifeCycleListeners != null) {
            for (Map.Entry<String, LifeCycle> entry : lifeCycleListeners.entrySet()) {
                LifeCycle listener = entry.getValue();
                if (listener instanceof LifeCycle.OnActivityResultListener) {
                    ((LifeCycle.OnActivityResultListener) listener).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // A successful pick delivers the "pick_extra_out" string as a Uri, then clears the
        // callback. A cancelled pick leaves the callback set and never called.
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK) {
            String uri = data.getStringExtra("pick_extra_out");
            if (fileChooserCallback != null && !TextUtils.isEmpty(uri)) {
                fileChooserCallback.onReceiveValue(Uri.parse(uri));
                fileChooserCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (lifeCycleListeners != null) {
            for (Map.Entry<String, LifeCycle> entry : lifeCycleListeners.entrySet()) {
                LifeCycle listener = entry.getValue();
                if (listener instanceof LifeCycle.OnCloseListener) {
                    // A listener consumes back by returning false from onClose, and the first one
                    // to do so stops the loop. HashMap iteration order is not fixed.
                    boolean consume = !((LifeCycle.OnCloseListener) listener).onClose(this);
                    if (consume) {
                        return;
                    }
                }
            }
        }
        super.onBackPressed();

    }

    private void clearHuaweiBadge() {
        // Sets the launcher badge count to 0 through a content-provider call. Any failure, such as
        // the provider being absent, is caught and logged.
        try {
            Bundle extra = new Bundle();
            extra.putString("package", "com.valsaro.beidian");
            extra.putString("class", "com.valsaro.minebex.splash.SplashActivity");
            extra.putInt("badgenumber", 0);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ShareSuccessEvent event) {
        // Only result code 0 tells the share listeners that sharing succeeded.
        if (event != null && event.resultCode == 0) {
            if (lifeCycleListeners == null) {
                return;
            }
            for (Map.Entry<String, LifeCycle> entry : lifeCycleListeners.entrySet()) {
                LifeCycle listener = entry.getValue();
                if (listener instanceof LifeCycle.OnShareListener) {
                    ((LifeCycle.OnShareListener) listener).shareSuccess(true);
                }
            }
        }
    }

    // Keyed by listener class name, so a second listener of the same class replaces the first.
    private Map<String, LifeCycle> lifeCycleListeners;

    @Override
    public void addListener(LifeCycle listener) {
        if (lifeCycleListeners == null) {
            lifeCycleListeners = new HashMap<>();
        }
        lifeCycleListeners.put(lifeCycleKey(listener), listener);
    }

    private String lifeCycleKey(LifeCycle listener) {
        return listener.getClass().getName();
    }

    // Removal is posted to the main handler instead of done at once, so a listener that removes
    // itself during one of the loops over this map does not change the map in the middle of the
    // loop.
    @Override
    public void removeListener(final LifeCycle listener) {
        if (lifeCycleListeners != null) {
            Handler handler = getHandler();
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lifeCycleListeners.remove(lifeCycleKey(listener));
                }
            });
        }
    }

    @Override
    public void showLoading(String text) {
        showLoadingDialog(text);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    // These hybrid hooks are accepted but have no effect in this container.
    @Override
    public void disablePullToRefresh() {

    }

    @Override
    public void enablePullToRefresh() {

    }

    @Override
    public void hybridRefresh() {

    }

    @Override
    public void setMenuGroupVisible(boolean visible) {

    }

    @Override
    public void showCustomMenuItem(String text, View.OnClickListener action) {

    }

    // Stores the callback and starts the pick action limited to this app's package;
    // onActivityResult delivers the result. A second call before the result replaces the callback.
    @Override
    public void openFileChooser(ValueCallback<Uri> callback) {
        fileChooserCallback = callback;
        Intent intent = new Intent("com.valsaro.minebex.action.pick");
        intent.setPackage(getPackageName());
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    // Unless the discovery tab is showing, drops the cached super-sale fragment ("tab_6") and its
    // map entry, so it is looked up again on the next visit. The "tab_web_6" web variant is kept.
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (selectedTab == TAB_DISCOVERY) {
            return;
        }
        if (fragmentNameMap != null && fragmentNameMap.containsKey("tab_6") && fragmentNameMap.get("tab_6") != null) {
            fragmentHelper.removeFragment(fragmentNameMap.get("tab_6"));
            fragmentNameMap.remove("tab_6");
        }
    }

    public void onEventMainThread(HwOpenEvent hwOpenEvent) {
        // Reconnects push with type 7 only when that is the current push type.
        if (7 == UranusState.getPushType()) {
            Uranus.connect(this, 7);
        }
    }

    public void onEventMainThread(ActivityEvent event) {
        // Marks red packets active, so later BannerEvents can show the popup, and requests the
        // activity's red packet with begin time 0.
        redPacketActive = true;
        RedPacketTrainManager.requestRedPacket(this, event.getActivityId(), 0L);
    }

    public void onEventMainThread(RedPacketRainEvent event) {
        if (event == null) return;
        // A dialog shown suppresses the red-packet popup, a dismissed dialog lifts that, and
        // "rain_start" opens the popup.
        if ("dialog_show".equals(event.getEventType())) {
            RedPacketTrainManager.getInstance().suppressed = true;
        } else if ("rain_start".equals(event.getEventType())) {
            RedPacketTrainManager.getInstance().openPopup(event.getContext(), event.getTarget(), RedPacketTrainManager.TYPE_POPUP);
        } else if ("dialog_dismiss".equals(event.getEventType())) {
            RedPacketTrainManager.getInstance().suppressed = false;
        }
    }

    public void onEventMainThread(RedPacketRouteInfo info) {
        RedPacketTrainManager.requestRedPacket(this, info.router, info.beginTime);
    }

    public void onEventMainThread(BannerEvent event) {
        // When a popup is pending, the time is compared in seconds. For example, at 500 with an
        // end of 600 the popup shows after 1000 ms; at 700 the pending flag is cleared instead.
        if (redPacketActive) {
            if (RedPacketTrainManager.getInstance().pending) {
                long currTime = System.currentTimeMillis() / 1000;
                if (currTime < RedPacketTrainManager.getInstance().popupGameTimeEnd) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RedPacketTrainManager.getInstance().showPopup();
                        }
                    }, 1000);
                } else {
                    RedPacketTrainManager.getInstance().pending = false;
                }
            }
        }
    }
}
