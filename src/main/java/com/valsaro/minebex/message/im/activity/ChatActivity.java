/*
 * Runs a one-to-one chat screen. onCreate reads the peer, and any product or order to show, from a
 * parcelled C2CIMParams or from router bundle keys. It then either hands off to a web chat page
 * and finishes, or builds the native screen. On the native path it may first look up the peer
 * contact and ask the server to assign customer service, which can replace peerUid, before
 * setupChat builds the list adapter and adds pending product or order cards. Incoming messages
 * arrive through an IM observer and EventBus events, are stored through the DAOs and shown by
 * reloading the adapter. Older history comes from the local database or from paged server
 * requests, with the static loadingOlder flag telling the history listener which kind of load a
 * response belongs to.
 */
package com.valsaro.minebex.message.im.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.wrappers.UnreadCountEvent;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.im.BaseMsgObserver;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.im.IMShieldHelper;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.im.ImMessageHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.common.ChatSendInterface;
import com.valsaro.minebex.message.common.C2cNavigator;
import com.valsaro.minebex.message.common.ImConfig;
import com.valsaro.minebex.message.common.MessageConstants;
import com.valsaro.minebex.message.im.event.ShieldListEvent;
import com.valsaro.minebex.message.im.immodel.IMHistoryMsg;
import com.valsaro.minebex.message.im.immodel.IMHistoryMsgResponse;
import com.valsaro.minebex.message.im.immodel.IMSimpleUid;
import com.valsaro.minebex.message.im.immodel.IMUserInfo;
import com.valsaro.minebex.message.im.immodel.UserStatusResult;
import com.valsaro.minebex.message.im.imrequest.ApplyServerRequest;
import com.valsaro.minebex.message.im.imrequest.CheckUserStatusRequest;
import com.valsaro.minebex.message.im.imrequest.GetHistoryMsgRequest;
import com.valsaro.minebex.message.im.imrequest.GetIMGradeRequset;
import com.valsaro.minebex.message.im.imrequest.SetShieldUserRequest;
import com.valsaro.minebex.message.im.view.SwitchButton;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.message.messagecenter.model.C2CContactList;
import com.valsaro.minebex.message.messagecenter.request.C2CGetContactInfoRequest;
import com.valsaro.minebex.message.views.ResizeLayout;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.module.hybird.UidDecoder;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@Router(bundleName = "Message", value = { "bb/im/chat", "bb/im/newchat" }, login = true)
@RuntimePermissions
public class ChatActivity extends BaseSwipeBackActivity implements View.OnClickListener, View.OnTouchListener,
    IMEventListener {

  // Key under which a parcelled C2CIMParams arrives; readIntentParams reads the same literal
  // "param".
  public static final String EXTRA_PARAM = "param";
  // Static, so shared by every instance; onCreate resets it to null on the native path.
  private static ChatMessage sharedMessage;
  private static ChatMessage pendingMessage;
  // Static flag shared by all instances. loadHistoryFrom sets it once a remote page of older
  // messages is requested, and historyListener.onComplete clears it. While it is set, a history
  // response is merged as an older page instead of reloading the whole list.
  private static boolean loadingOlder;
  // Bundle key used to carry cameraFile's absolute path across activity recreation, so a camera
  // result that arrives after a restart can still find the file.
  private static final String CAMERA_FILE_KEY = "camera_file";

  // Read only when the chat was not built from router keys (isNewChat false); the router path
  // fills order from "has_order" keys instead.
  public static final String EXTRA_ORDER_DETAIL = "orderDetail";
  public static final String EXTRA_COME_FROM = "comefrom_chat";
  public static final String EXTRA_NEED_VERIFICATION = "needVerification";

  // Request codes for onActivityResult. A REQUEST_CAMERA result chains into a preview started with
  // REQUEST_PREVIEW, and only the preview result sends the photo.
  public static final int REQUEST_CAMERA = 10;
  public static final int REQUEST_PICK_IMAGE = 12;
  public static final int REQUEST_PREVIEW = 13;
  public static final int REQUEST_ORDER = 14;
  // Passed both to the adapter and to the local history query getMsgBeforeSpecialId.
  private boolean specialIdFlag = false;
  // Keeps showGradeDialog to a single open dialog; the dialog's cancel listener clears it.
  private boolean gradeDialogShowing = false;
  /* 联系人拉取结束 */
  private boolean contactReady = true;
  /* 输入框 */
  private EditText inputEditText;
  /* 操作栏控制 */
  private View moreContainer;
  private ImageButton moreModeButton;
  private ImageButton keyboardModeButton;
  private Button sendButton;
  private InputMethodManager inputMethodManager;
  private View backContainer;
  /* 输入框上方警告 */
  private RelativeLayout warnPane;
  private TextView headlineText;
  private ImageButton closePaneButton;
  /* 举报 */
  private Button reportButton;
  private ResizeLayout resizeLayout;
  // Limit checked against the trimmed text in sendTextMessage; 301 characters after trimming are
  // rejected with a toast.
  private final int MAX_TEXT_LENGTH = 300;
  private TextView titleView;
  /* 左上角返回 */
  private ImageButton backButton;
  /* 左上角未读消息数量 */
  private TextView unreadCountView;
  /* 右侧抽屉 */
  private DrawerLayout drawerLayout;
  private ImageButton openDrawerButton;
  private ImageButton closeDrawerButton;
  private View drawerIntroView;
  private CircleImageView drawerAvatar;
  private ImageView drawerVerifiedIcon;
  private TextView drawerNameView;
  private TextView drawerSignatureView;
  private SwitchButton stickSwitch;
  private SwitchButton rejectSwitch;
  /* 消息列表 */
  private AutoLoadMoreListView listView;
  private AutoLoadMoreListView.LoadMoreListView messageListView;
  private ChatListAdapter chatAdapter;
  /* 请求中 */
  private boolean statusChecked;
  /* 参数传递 */
  private int scene;
  private String peerUid;
  private String peerAvatar;
  private String peerNick;
  private C2CIMParams imParams;
  private String myUid;
  private ChatContact contact;
  private boolean shouldSendProduct;
  private String productPrice;
  private String productImage;
  private String productDesc;
  private String momentId;
  private String productIid;
  private String productScheme;
  private C2COrder order;
  // When true and the config enables IM customer service, startup goes through
  // initChatWithContact, which may request a service assignment.
  private boolean needsVerification;
  // True when the params were built from router keys. In that case the order comes from
  // "has_order" keys, not from EXTRA_ORDER_DETAIL.
  private boolean isNewChat = false;
  /* 意见反馈 */
  private int selectedGrade;
  /* 相机 */
  private File cameraFile;
  /* 底层 */
  private MessageDao messageDao;
  private ConversationDao conversationDao;
  private ConfigManager configManager;
  /* 网络 */
  private ApplyServerRequest applyServerRequest;
  private C2CGetContactInfoRequest contactInfoRequest;
  private GetHistoryMsgRequest historyRequest;
  private GetIMGradeRequset gradeRequest;
  private SetShieldUserRequest shieldRequest;
  /* other */
  private final String TAG = "ChatActivity";
  // A server history page holding at least this many messages gets its first sorted message
  // flagged, so the next pull-to-refresh asks the server again instead of reading the local
  // database.
  private final int HISTORY_PAGE_SIZE = 20;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The DAOs must exist before readIntentParams, because it can start a contact request whose
    // listener writes through conversationDao.
    messageDao = MessageDao.getInstant(this);
    conversationDao = ConversationDao.getInstant(this);
    readIntentParams();

    // When readIntentParams rejected an unknown route it returned before setting peerUid, so this
    // branch also catches that case and finishes.
    if (TextUtils.isEmpty(peerUid)) {
      ToastUtils.show("用户ID异常");
      finish();
      return;
    }
    /* 来自IM推送时读取联系人场景，联系人不存在则打开消息中心 */
    Intent intent = getIntent();
    // A chat opened from an IM push takes its scene from the stored contact rather than from the
    // intent. Without a stored contact it opens the message centre instead.
    if (intent != null && TextUtils.equals(getIntent().getStringExtra("source_type"), "im_push")) {
      contact = conversationDao.getContact(peerUid);
      if (contact == null) {
        startActivity(new Intent(ChatActivity.this, C2CMessageCenterActivity.class));
        finish();
        return;
      } else if (contact != null) {
        scene = contact.getScene();
      }
    }

    /* 打开webview */
    if (ImConfig.isH5ChatEnabled()) {
      openChatWebView();
      return;
    }
    /* 使用原来的界面 */
    useToolBarHelper(false);
    setContentView(R.layout.c2c_activity_im);
    // Gives IMUtils the server time offset before any message timestamps are created or compared.
    IMUtils.setTimeOff(DateUtils2.getServerTimeOffset());
    configManager = ConfigManager.getInstance();
    sharedMessage = null;
    pendingMessage = null;
    // Registered before any request or event can reach the onEventMainThread handlers; onDestroy
    // unregisters.
    EventBus.getDefault().register(this);
    // Restores the camera output path saved by onSaveInstanceState. Without it, a camera result
    // delivered after recreation would reach onActivityResult with cameraFile null.
    if (savedInstanceState != null) {
      /* 重建报错重新设置文件路径 */
      String fileName = savedInstanceState.getString(CAMERA_FILE_KEY);
      if (!TextUtils.isEmpty(fileName)) {
        cameraFile = new File(fileName);
      }
    }
    initViews();
    // Marks this peer as the open chat and adds the observer under TAG; onDestroy removes both.
    IMManager.getInstance().setCurrentChat(peerUid);
    IMManager.getInstance().addObserver(TAG, chatObserver);
    if (needsVerification && configManager.isImCustomServiceEnable()) {
      initChatWithContact();
    } else {
      setupChat();
    }
  }

  /**
   * 打开H5聊天界面
   */
  private void openChatWebView() {
    // The URL is the base chosen by scene followed by source, uid, iid and oid parameters, each
    // added only when non-empty. For example, a base without "?", router name "bb/im/chat" and uid
    // 42 give base + "?source=bb_im_chat&uid=42". Values are appended as given.
    StringBuilder builder = new StringBuilder();
    if (scene == 0) {
      builder.append(ImConfig.getMerchantChatUrl());
    } else {
      builder.append(ImConfig.getPrivateChatUrl());
    }
    String source = HBRouter.getString(getIntent().getExtras(), "source");
    if (!TextUtils.isEmpty(source)) {
      appendParam(builder, "source", source);
    } else {
      // With no explicit "source" extra, the current analytics page name stands in, with each "/"
      // turned into "_".
      PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
      if (pageInfo != null && !TextUtils.isEmpty(pageInfo.routerName)) {
        appendParam(builder, "source", pageInfo.routerName.replaceAll("/", "_"));
      }
    }
    if (!TextUtils.isEmpty(peerUid)) {
      appendParam(builder, "uid", peerUid);
    }
    if (!TextUtils.isEmpty(productIid)) {
      appendParam(builder, "iid", productIid);
    }
    if (order != null && !TextUtils.isEmpty(order.getmOrderId())) {
      appendParam(builder, "oid", order.getmOrderId());
    }
    Bundle bundle = new Bundle();
    bundle.putString("url", builder.toString());
    // finish() follows so that backing out of the web page does not return to this empty activity.
    HBRouter.open(this, "beidian://bb/base/webview", bundle);
    finish();
  }

  private void appendParam(StringBuilder builder, String key, String value) {
    // Searches the whole URL built so far, so a base URL that already has a query string continues
    // with "&".
    if (builder.toString().contains("?")) {
      builder.append("&");
    } else {
      builder.append("?");
    }
    builder.append(key);
    builder.append("=");
    builder.append(value);
  }

  private void setupChat() {
    // The list must be built first: the card senders add to chatAdapter only when it is non-null.
    setupChatList();
    sendPendingCards();
  }

  /* 是否进行客服分配 */
  private void initChatWithContact() {
    // Customer service is requested only for a contact with sType 2 whose child account is open;
    // every other stored contact goes straight to setupChat. With no stored contact, setup waits
    // for contactListener.
    contact = conversationDao.getContact(peerUid);
    if (contact != null) {
      boolean needApply = false;
      int sellUserType = contact.getsType();
      if (sellUserType == 2) {
        needApply = true;
      }
      boolean openChat = contact.isOpenChildAccout();
      if (needApply && openChat) {
        applyCustomerService();
      } else {
        setupChat();
      }
    } else {
      contactReady = false;
      // 加载对方信息
      requestContactInfo(peerUid);
    }
  }

  /* 检验对方状态 */
  private void checkUserStatus(ChatContact peerContact) {
    // Only sType 2 or 3 peers are queried; any other type clears the title icon. On a successful
    // reply, status 1, 0 and 2 each pick a different title icon, and any other value leaves the
    // icon as it was. Every status other than 1 also adds a local notice to the list.
    if (statusChecked) {
      return;
    }
    int sellerType = peerContact.getsType();
    boolean needCheckStatus = (sellerType == 2 || sellerType == 3);
    if (needCheckStatus) {
      statusChecked = true;
      CheckUserStatusRequest req = new CheckUserStatusRequest(peerUid);
      req.setRequestListener(new ApiRequestListener<UserStatusResult>() {
        @Override public void onComplete() {
        }

        @Override public void onSuccess(UserStatusResult result) {
          if (result.mSuccess && result.mStatus != null && !result.mStatus.isEmpty()) {
            UserStatusResult.UserStatus status = result.mStatus.get(0);
            titleView.setCompoundDrawablePadding(DisplayUtils.dp2px(3.0F));
            switch (status.mStatus) {
              case 1:
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_im_zaixian, 0, 0, 0);
                break;
              case 0:
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_im_lixian, 0, 0, 0);
                break;
              case 2:
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_im_likai, 0, 0, 0);
                break;
            }
            if (status.mStatus != 1) {
              SpannableString robotSpan = new SpannableString("客服暂时不在线哦，您可以给商家留言或咨询晨星平台客服");
              // Characters 20 up to 26 of the notice become a link that opens customer service,
              // passing productIid when one was given.
              robotSpan.setSpan(new CustomerServiceSpan(productIid), 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              chatAdapter.addTextMessage(robotSpan);
            }
          }
        }

        @Override public void onError(Exception e) {
        }
      });
      addRequestToQueue(req);
    } else {
      titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
  }

  // The intent is replaced with setIntent before readIntentParams, because readIntentParams reads
  // getIntent(). The flow then repeats the onCreate choice between verification and direct setup
  // on the existing views.
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    drawerLayout.closeDrawer(Gravity.END);
    readIntentParams();
    if (TextUtils.isEmpty(peerUid)) {
      ToastUtils.show("用户ID异常");
      finish();
    } else {
      if (needsVerification && configManager.isImCustomServiceEnable()) {
        initChatWithContact();
      } else {
        // Same steps as setupChat; a new adapter replaces the old one, so the list reloads for the
        // new peer.
        setupChatList();
        sendPendingCards();
      }
    }
  }

  private void readIntentParams() {
    // A parcelled C2CIMParams takes priority; router keys are read only when it is absent.
    imParams = getIntent().getParcelableExtra("param");
    /* 兼容外部路由传递 */
    if (imParams == null) {
      String routerTarget = getIntent().getStringExtra("router_target");
      Bundle bundle = getIntent().getExtras();
      // Without a parcelled param, only the chat routes ("bb/im/chat", "bb/im/newchat") are
      // accepted. Any other caller finishes the activity.
      if (TextUtils.equals(routerTarget, MessageConstants.CHAT_PATH) || TextUtils.equals(routerTarget, MessageConstants.NEW_CHAT_PATH)) {
        isNewChat = true;
        imParams = new C2CIMParams();
        // The router passes an encoded uid under "euid"; UidDecoder turns it into the uid used
        // everywhere else.
        String uid = bundle.getString("euid");
        uid = UidDecoder.decode(uid, this);
        imParams.setmUid(uid);
        imParams.setmAvater(bundle.getString("avatar"));
        imParams.setmNick(bundle.getString("nick"));
        // Router flags are ints: "nv" equal to 1 means verification is needed, and "se" is the
        // service entry that applyCustomerService needs to be non-zero.
        int needVerify = HBRouter.getInt(bundle, "nv", 0);
        imParams.setNeedVerification(needVerify == 1);
        int appEntry = HBRouter.getInt(bundle, "se", 0);
        imParams.setmServerEntry(appEntry);
        // Product fields are read only when "has_product" is 1. productIid and productScheme are
        // set only on this router path, and they rank ahead of momentId when sendProductCard
        // builds its link.
        if (HBRouter.getInt(bundle, "has_product", 0) == 1) {
          imParams.setSendProudct(true);
          imParams.setmProductShowPrice(bundle.getString("price"));
          imParams.setProductType(bundle.getString("ptype"));
          imParams.setmProductId(bundle.getString("pid"));
          imParams.setmMomentId(bundle.getString("mid"));
          imParams.setmProductImg(bundle.getString("pimg"));
          imParams.setmProductDesc(bundle.getString("pdesc"));
          productIid = bundle.getString("piid");
          productScheme = bundle.getString("scheme");
        }

        if (HBRouter.getInt(bundle, "has_order", 0) == 1) {
          order = new C2COrder();
          order.setmOrderId(bundle.getString("oid"));
          // Direction is 1 when the order's "osid" equals the logged-in uid (for example, own uid
          // 42 and osid "42"), and 0 otherwise. Later code reads 0 as this user being the buyer.
          order.setmDirect(TextUtils.equals(bundle.getString("osid"), AccountManager.getUser().mUId + "") ? 1 : 0);
          order.setmImg(bundle.getString("oimg"));
          order.setmNum(bundle.getString("onum"));
          order.setmOrderGmt(bundle.getString("ogmtcreate"));
          order.setmStatus(bundle.getString("ostatus"));
          order.setmTotalFee(HBRouter.getInt(bundle, "ototalfee", 0));
        }
      } else {
        // Leaves imParams null and returns at once; peerUid stays unset, so the caller's empty-uid
        // check finishes as well.
        finish();
        return;
      }
    }

    peerUid = imParams.getmUid();
    peerAvatar = imParams.getmAvater();
    peerNick = imParams.getmNick();
    // The scene string from the params is converted with DisplayUtils.parseInt.
    scene = DisplayUtils.parseInt(imParams.getScene());
    myUid = AccountManager.getUser().mUId + "";
    productPrice = imParams.getmProductShowPrice();
    productDesc = imParams.getmProductDesc();
    productImage = imParams.getmProductImg();
    shouldSendProduct = imParams.isSendProudct();
    momentId = imParams.getmMomentId();

    if (!isNewChat) {
      order = getIntent().getParcelableExtra(EXTRA_ORDER_DETAIL);
    }
    /* 是否需要客服分配 */
    needsVerification = imParams.isNeedVerification();
    // With neither nick nor avatar known, contact details are fetched at once; contactListener
    // later fills the header and the adapter.
    if (TextUtils.isEmpty(peerNick) && TextUtils.isEmpty(peerAvatar) && !TextUtils.isEmpty(peerUid)) {
      requestContactInfo(peerUid);
    }
  }

  /**
   * 加载商品或者订单消息
   */
  private void sendPendingCards() {
    // Both cards are only added to the local list as typed entries, product as type 2 and order as
    // type 3; nothing here passes them to IMManager.
    if (shouldSendProduct) {
      sendProductCard();
    }

    if (order != null) {
      sendOrderCard();
    }
  }

  private void refreshContact() {
    if (!TextUtils.isEmpty(peerUid)) {
      ChatContact chatContact = conversationDao.getContact(peerUid);
      applyContact(chatContact);
    }
  }

  // A null contact changes nothing. Empty nick or avatar fields keep the values already held, and
  // the adapter is updated only once it exists.
  private void applyContact(ChatContact chatContact) {
    if (chatContact != null) {
      contact = chatContact;
      String newChatName = contact.getmNick();
      String newChatAvatar = contact.getmAvatar();
      if (!TextUtils.isEmpty(newChatName)) {
        peerNick = newChatName;
      }
      if (!TextUtils.isEmpty(newChatAvatar)) {
        peerAvatar = newChatAvatar;
      }
      if (chatAdapter != null) {
        chatAdapter.setShopId(peerNick);
        chatAdapter.setPeerAvatarUrl(peerAvatar);
      }
    }
  }

  private void updateHeader() {
    if (contact != null) {
      String name = contact.getmNick();
      String avatar = contact.getmAvatar();
      String signature = contact.getSignature();
      // An empty name leaves the title and drawer name unchanged. The signature is explicitly
      // cleared, so a previous peer's text does not stay after onNewIntent.
      if (!TextUtils.isEmpty(name)) {
        titleView.setText(name);
        drawerNameView.setText(name);
      }
      if (!TextUtils.isEmpty(signature)) {
        drawerSignatureView.setText(signature);
      } else {
        drawerSignatureView.setText("");
      }
      ImageLoader.with(this).load(avatar).defaultPlaceholder().placeholder(R.drawable.ic_c2c_avatar_default)
          .into(drawerAvatar);
      ChatContact.Verification verification = contact.getmVerification();
      // The verified badge shows only for a verification type greater than 0; a missing
      // verification hides it.
      if (verification != null && verification.getvType() > 0) {
        drawerVerifiedIcon.setVisibility(View.VISIBLE);
      } else {
        drawerVerifiedIcon.setVisibility(View.GONE);
      }

      drawerIntroView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (!TextUtils.isEmpty(peerUid)) {
            C2cNavigator.openWegoMine(mContext, peerUid);
          }
        }
      });

      // 状态检测
      checkUserStatus(contact);
    }
  }

  private void initViews() {
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    resizeLayout = (ResizeLayout) findViewById(R.id.ll_im);
    // A height increase means the soft keyboard closed. If the input still has focus at that
    // moment, the more panel and focus are dropped too; for example, a height going from 700 to
    // 1200 triggers it.
    resizeLayout.setListener(new ResizeLayout.OnResizeChangeListener() {
      @Override public void onResize(int w, int h, int oldw, int oldh) {
        if (h > oldh) {
          if (inputEditText.hasFocus()) {
            hideMorePanel();
          }
        }
      }
    });

    // 抽屉
    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    openDrawerButton = (ImageButton) findViewById(R.id.btnOpenDrawer);
    closeDrawerButton = (ImageButton) findViewById(R.id.btnCloseDrawer);
    drawerIntroView = findViewById(R.id.ll_drawer_oppsite_intraduce);
    drawerAvatar = (CircleImageView) findViewById(R.id.iv_drawer_avatar);
    drawerVerifiedIcon = (ImageView) findViewById(R.id.iv_drawer_daren_v);
    drawerNameView = (TextView) findViewById(R.id.tv_drawer_name);
    drawerSignatureView = (TextView) findViewById(R.id.tv_drawer_signature);
    stickSwitch = (SwitchButton) findViewById(R.id.switch_stick_contact);
    rejectSwitch = (SwitchButton) findViewById(R.id.switch_reject_notify);
    openDrawerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawerLayout.openDrawer(Gravity.END);
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
      }
    });

    closeDrawerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawerLayout.closeDrawer(Gravity.END);
      }
    });

    // Header
    backButton = (ImageButton) findViewById(R.id.btnBack);
    // Back is handled by backContainer's listener, which hides the keyboard before finishing; the
    // button itself takes no clicks.
    backButton.setClickable(false);
    titleView = (TextView) findViewById(R.id.tvTitle);
    unreadCountView = (TextView) findViewById(R.id.tvUnreadCount);
    backContainer = findViewById(R.id.ll_back);

    // Findviews
    warnPane = (RelativeLayout) findViewById(R.id.rl_warn_pane);
    headlineText = (TextView) findViewById(R.id.tv_headline);
    closePaneButton = (ImageButton) findViewById(R.id.btn_closePane);
    reportButton = (Button) findViewById(R.id.btnReport);
    inputEditText = (EditText) findViewById(R.id.et_edit);
    sendButton = (Button) findViewById(R.id.btn_send);
    moreModeButton = (ImageButton) findViewById(R.id.btn_set_mode_more);
    keyboardModeButton = (ImageButton) findViewById(R.id.btn_set_mode_keyboard);
    moreContainer = findViewById(R.id.ll_more_container);
    listView = (AutoLoadMoreListView) findViewById(R.id.listview);
    messageListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();

    backContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (inputMethodManager != null) {
          inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
        finish();
        // Must run after finish() to replace the default exit animation with the slide-out.
        ChatActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
      }
    });

    messageListView.setDividerHeight(0);

    // Any touch on the list closes the panel and keyboard. It returns false so scrolling and
    // clicks still reach the list.
    messageListView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        hideMorePanel();
        return false;
      }
    });
    inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          inputMethodManager.showSoftInput(inputEditText, 0);
          moreContainer.setVisibility(View.GONE);
          keyboardModeButton.setVisibility(View.GONE);
          moreModeButton.setVisibility(View.VISIBLE);
          // The scroll to the last row is delayed 400 ms, so it runs after the keyboard has
          // resized the layout; scrolling at once would leave the newest rows hidden.
          messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
              messageListView.setSelection(messageListView.getCount());
            }
          }, 400L);
        }
      }
    });
    closePaneButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        warnPane.setVisibility(View.GONE);
      }
    });

    reportButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        C2cNavigator.openComplain(ChatActivity.this, peerUid, 1);
      }
    });

    inputEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text, including only spaces, shows the send button and hides the more
        // controls. Clearing the text brings the more button back.
        if (!TextUtils.isEmpty(s)) {
          sendButton.setVisibility(View.VISIBLE);
          moreContainer.setVisibility(View.GONE);
          keyboardModeButton.setVisibility(View.GONE);
          moreModeButton.setVisibility(View.GONE);
        } else {
          sendButton.setVisibility(View.GONE);
          moreModeButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

  }

  private void setupChatList() {
    // Clears this peer's unread count and posts IMEvent type 1 to other subscribers; this class's
    // own handler ignores type 1.
    if (!TextUtils.isEmpty(peerUid)) {
      conversationDao.clearUnreadCount(peerUid);
      EventBus.getDefault().post(new IMEvent(1));
    }
    updateUnreadLabel();

    if (contact != null) {
      updateHeader();
    } else {
      requestContactInfo(peerUid);
    }
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    // A fresh adapter is made on every call, so onNewIntent discards the previous peer's rows.
    chatAdapter = new ChatListAdapter(peerUid, peerNick, ChatActivity.this, messages, specialIdFlag, sendCallback);
    listView.setAdapter(chatAdapter);
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!TextUtils.isEmpty(peerUid)) {
          C2cNavigator.openWegoMine(mContext, peerUid);
        }
      }
    });
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendTextMessage();
      }
    });
    chatAdapter.setAvatarUrls(AccountManager.getUser().mAvatar, peerAvatar);
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreMessages();
      }
    });

    // Loads stored messages into the new adapter, then jumps to the bottom.
    chatAdapter.loadHistory();
    messageListView.setSelection(messageListView.getCount());

    stickSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          IMShieldHelper.setStickTop(ChatActivity.this, peerUid);
          EventBus.getDefault().post(new C2CMessageCenterActivity.ChatterListEvent(0, peerUid));
        } else {
          IMShieldHelper.cancelStickTop(ChatActivity.this, peerUid);
          EventBus.getDefault().post(new C2CMessageCenterActivity.ChatterListEvent(1, peerUid));
        }
      }
    });

    rejectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Setting the switch to the stored setting when the chat opens changes nothing; a toggle
        // is kept, applied to notifications and sent to the server.
        if (isChecked != IMShieldHelper.isNotifyRejected(ChatActivity.this, peerUid)) {
          if (isChecked) {
            IMShieldHelper.saveShieldUser(ChatActivity.this, new IMShieldUser(peerUid));
            IMManager.getInstance().addShieldUser(new IMShieldUser(peerUid));
          } else {
            IMShieldHelper.deleteShieldUser(ChatActivity.this, new IMShieldUser(peerUid));
            IMManager.getInstance().removeShieldUser(new IMShieldUser(peerUid));
          }
          setShieldUser(isChecked ? SetShieldUserRequest.SHIELD_ACTION_ADD : SetShieldUserRequest.SHIELD_ACTION_REMOVE);
        }
        EventBus.getDefault().post(new ShieldListEvent(1));
      }
    });

    // setChecked runs after the listeners are attached, so it fires them whenever the stored state
    // differs from the switch's current state. The reject listener then skips saving because it
    // compares against the stored value. The stick listener re-applies the stored value and posts
    // its list event.
    stickSwitch.setChecked(IMShieldHelper.isStickTop(this, peerUid));
    rejectSwitch.setChecked(IMShieldHelper.isNotifyRejected(this, peerUid));
    // Re-read from the database so that contact matches what is stored after the switches are set
    // up.
    contact = conversationDao.getContact(peerUid);

    // A chat opened by a server forward shows the forwarded text as a local line in the list.
    if (imParams.isServerJump() && !TextUtils.isEmpty(imParams.getCrapTxT())) {
      chatAdapter.addTextMessage(imParams.getCrapTxT());
    }
  }

  private void updateUnreadLabel() {
    // Sums the badge count and all conversations' unread counts. 0 shows the plain label, 1 to 99
    // show the count in brackets (for example 5 gives "消息(5)"), and 100 or more show 99+.
    int count = BadgeUtils.getMessageCount() + conversationDao.countAllUnreadCount();
    if (count == 0) {
      unreadCountView.setText("消息");
    } else if (count < 100) {
      unreadCountView.setText(new StringBuilder("消息").append("(").append(count).append(")"));
    } else {
      unreadCountView.setText("消息(99+)");
    }
  }

  public void setModeMore(View view) {
    // Focus is cleared before the keyboard is hidden, so the focus listener does not reopen it.
    // The list then scrolls to the end, since the panel takes up space below it.
    inputEditText.clearFocus();
    inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    moreContainer.setVisibility(View.VISIBLE);
    keyboardModeButton.setVisibility(View.VISIBLE);
    moreModeButton.setVisibility(View.GONE);
    messageListView.setSelection(messageListView.getCount());
  }

  public void setModeKeyboard(View view) {
    // requestFocus triggers the focus listener, which shows the keyboard and schedules the scroll
    // to the bottom.
    inputEditText.requestFocus();
    moreContainer.setVisibility(View.GONE);
    keyboardModeButton.setVisibility(View.GONE);
    moreModeButton.setVisibility(View.VISIBLE);
  }

  // Also hides the send button whatever the text holds; the text watcher shows it again on the
  // next edit.
  private void hideMorePanel() {
    moreContainer.setVisibility(View.GONE);
    keyboardModeButton.setVisibility(View.GONE);
    moreModeButton.setVisibility(View.VISIBLE);
    sendButton.setVisibility(View.GONE);
    inputEditText.clearFocus();
    inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
  }

  private void sendTextMessage() {
    // The text is trimmed before both checks. The length check comes first, so overlong input gets
    // the length toast and stays in the field.
    String content = inputEditText.getText().toString().trim();
    if (content.length() > MAX_TEXT_LENGTH) {
      ToastUtils.show("发送消息内容超过300字符，请分条发送");
      return;
    }
    if (TextUtils.isEmpty(content)) {
      ToastUtils.show("请输入发送信息！");
      return;
    }
    // After sending, the input is cleared, which fires the text watcher to hide the send button.
    // The list then reloads to show the new message.
    IMManager.getInstance().sendMessage("text", ChatMessage.createSimpleMessage(content, myUid, peerUid));
    inputEditText.setText(null);
    chatAdapter.loadHistory();
  }

  private void pickAlbumImage() {
    if (!FileStreamHelper.isSdCardAvailable()) {
      ToastUtils.show("SD卡不可用");
    } else {
      // An implicit pick action limited to this app's package. The result arrives as
      // REQUEST_PICK_IMAGE with the path in "pick_extra_out".
      Intent intent = new Intent("com.valsaro.minebex.action.pick");
      intent.setPackage(getPackageName());
      ActivityLauncher2.startActivityForResult(mContext, intent, REQUEST_PICK_IMAGE);
    }
  }

  /* 需要相机权限 */
  @NeedsPermission(Manifest.permission.CAMERA) void openCamera() {
    if (!FileStreamHelper.isSdCardAvailable()) {
      ToastUtils.show("SD卡不可用");
    } else {
      // The file name is the own uid plus the device time, for example 42_<time>.jpg. Parent
      // directories are created so the camera app can write there; the path is kept for the
      // preview step and for onSaveInstanceState.
      cameraFile = new File(Consts.IM_CAMERA_DIR, myUid + "_" + IMUtils.getDeviceTime() + ".jpg");
      cameraFile.getParentFile().mkdirs();
      ActivityLauncher2.startActivityForResult(this,
          new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
          REQUEST_CAMERA);
    }
  }

  // Denial and "never ask again" both show the same camera-permission dialog.
  @OnPermissionDenied(Manifest.permission.CAMERA) void onCameraPermissionDenied() {
    PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
  }

  @OnNeverAskAgain(Manifest.permission.CAMERA) void onCameraNeverAskAgain() {
    PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Lets the generated dispatcher call openCamera or the denial handlers once the user answers.
    ChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  private void openOrderPicker() {
    // ChatOrderActivity receives the peer under "key_other" and returns the chosen order under
    // "order" for REQUEST_ORDER.
    Intent intent = new Intent(this, ChatOrderActivity.class);
    intent.putExtra("key_other", peerUid);
    startActivityForResult(intent, REQUEST_ORDER);
  }

  private void sendImageMessage(String url) {
    ChatMessage.createSendImageMessage(null, url, myUid, peerUid);
  }

  private void sendOrderMessage(ChildOrder order) {
    // Sent as type "order"; the adapter reloads so the outgoing message appears.
    IMManager.getInstance().sendMessage("order", ChatMessage.createSendOrderMessage(order, myUid, peerUid));
    chatAdapter.loadHistory();
  }

  private void sendProductCard() {
    // With no moment id, item id or scheme there is nothing to link to, so no card is added.
    if (TextUtils.isEmpty(momentId) && TextUtils.isEmpty(productIid) && TextUtils.isEmpty(productScheme)) {
      return;
    }
    String linkUrl;
    // Link priority is an explicit scheme first, then an item-detail page built from productIid,
    // then a moment page. The moment page takes the mall form only when the product type is
    // "mall". The card's "id" is momentId in every case.
    if (!TextUtils.isEmpty(productScheme)) {
      linkUrl = productScheme;
    } else if (!TextUtils.isEmpty(productIid)) {
      linkUrl = "http://m.shop.example/detail/detail.html?iid="
          + productIid
          + "&beibeiapp_info={\"target\":\"bb/base/product\", \"iid\":"
          + productIid
          + "}";
    } else {
      if ("mall".equals(imParams.getmProductType())) {
        linkUrl = "http://m.shop.example/quaner/detail/detail.html?iid="
            + imParams.getmProductId()
            + "&mid="
            + momentId
            + "&beibeiapp_info={\"target\":\"quaner_mall\",\"iid\":"
            + imParams.getmProductId()
            + ",\"data\":"
            + momentId
            + ",\"product_type\":\"mall\"}";
      } else {
        linkUrl = "http://m.shop.example/wego/moment-detail.html?mid="
            + momentId
            + "&beibeiapp_info={\"target\":\"wego_moment_detail\", \"data\":"
            + momentId
            + "}";
      }
    }

    JSONObject productCard = new JSONObject();
    try {
      productCard.put("id", momentId);
      productCard.put("url", productImage);
      productCard.put("desc", productDesc);
      productCard.put("price", productPrice);
      productCard.put("scheme", linkUrl);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (chatAdapter != null) {
      chatAdapter.addTypedMessage(productCard.toString(), 2);
    }
  }

  private void sendOrderCard() {
    // An order without an id adds no card.
    if (TextUtils.isEmpty(order.getmOrderId())) {
      return;
    }

    ChildOrder imOrder = C2COrder.toIMChildOrder(order);
    // Direction 0 means this user is the buyer and the peer the seller; 1 swaps them. The same
    // rule is used in onActivityResult and sendCallback.
    if (order.getmDirect() == 0) {
      imOrder.setmBuyerId(myUid);
      imOrder.setmSellerId(peerUid);
    } else {
      imOrder.setmSellerId(myUid);
      imOrder.setmBuyerId(peerUid);
    }
    JSONObject orderJsonObj = new JSONObject();
    try {
      orderJsonObj.put("oid", imOrder.getmOrderId());
      orderJsonObj.put("total_fee", imOrder.getmTotalFee());
      orderJsonObj.put("status", imOrder.getmStatus());
      orderJsonObj.put("num", imOrder.getmNum());
      orderJsonObj.put("gmt_create", imOrder.getmOrderGmt());
      orderJsonObj.put("img", imOrder.getmImg());
      orderJsonObj.put("buyer_id", imOrder.getmBuyerId());
      orderJsonObj.put("seller_id", imOrder.getmSellerId());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (chatAdapter != null) {
      chatAdapter.addTypedMessage(orderJsonObj.toString(), 3);
    }
  }

  public void showResendDialog(final ChatMessage msg) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(ChatActivity.this);
    dialog.setTitle("消息重发").setPositiveButton("确认", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    }).setNegativeButton("取消", null);
    dialog.show();
  }

  // Called by EventBus on the main thread. Type 0 reloads and scrolls, type 4 refreshes the unread
  // label, type 2 carries a headline, and other types are ignored.
  public void onEventMainThread(IMEvent event) {
    if (event == null) return;
    switch (event.getType()) {
      case 0:
        chatAdapter.loadHistory();
        messageListView.setSelection(chatAdapter.getCount());
        break;
      case 4:
        updateUnreadLabel();
        break;
      case 2:
        Log.d(TAG, "headline comming");
        Object obj = event.getObj();
        if (obj instanceof Headline) {
          Headline headline = (Headline) obj;
          String business = headline.getmBusiness();
          // Notices are shown from any sender. Invites count only when sent by this peer, and
          // forwards only when their "fromuid" attribute is this peer. The returns leave the whole
          // handler.
          if (TextUtils.equals("notice", business)) {
            Log.d(TAG, business);
            showWarning(headline.getText());
          } else if (TextUtils.equals("invite", business)) {
            if (!headline.getFrom().equals(peerUid)) {
              return;
            }
            Log.d(TAG, business);
            showHeadlineLink(headline);
          } else if (TextUtils.equals("forward", business)) {
            if (!headline.getAttributeValue("fromuid").equals(peerUid)) {
              return;
            }
            // A forward opens a new chat with the headline's sender, marked as a server jump and
            // carrying the forwarded text, which setupChatList then shows.
            String shopId = headline.getFrom();
            String txt = headline.getAttributeValue("txt");
            C2CIMParams params = new C2CIMParams();
            params.setmUid(shopId);
            params.setIsServerJump(true);
            params.setCrapTxT(txt);
            ActivityLauncher2.startC2CChat(this, params);
          }
        }
        break;
    }
  }

  public void onEventMainThread(UnreadCountEvent event) {
    if (event != null) {
      updateUnreadLabel();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // On the first start the adapter exists only if onCreate took the direct setup path. In that
    // case the newest page is also requested from the server, which is skipped while a history
    // request is still running.
    if (chatAdapter != null) {
      loadLatestHistory();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    IMManager.getInstance().removeObserver(TAG);
    // Clears the current chat only if it still names this peer, so a chat opened later that set
    // itself current is left as it is.
    if (IMManager.getInstance().isChatting(peerUid)) {
      IMManager.getInstance().setCurrentChat(null);
    }
  }

  /* 收到对方的消息：存入本地并刷新列表 */
  private final BaseMsgObserver chatObserver = new BaseMsgObserver() {
    @Override
    public void onReceiveMessage(Message message) {
      // Headlines arrive separately as IMEvent type 2 and are skipped here.
      if (message.getType() == Message.Type.headline) {
        return;
      }
      try {
        ChatMessage msg = IMXmlParseHelper.parseReceiveMessageToMsg(message);
        // Only non-receipt messages from the peer on screen are stored, as SUCCESS, and shown.
        // Other conversations' messages are left alone, and parse failures are only logged.
        if (!msg.isReceipt() && TextUtils.equals(msg.getParticipant(), peerUid)) {
          messageDao.insertMessage(msg, ChatMessage.Status.SUCCESS, true);
          ImMessageHelper.saveMessage(msg, msg.getParticipant(), conversationDao);
          chatAdapter.loadHistory();
          messageListView.setSelection(chatAdapter.getCount());
        }
      } catch (IMException e) {
        e.printStackTrace();
      }
    }
  };

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The path is written before super.onSaveInstanceState so it is part of the saved state;
    // onCreate reads it back.
    if (cameraFile != null) {
      outState.putString(CAMERA_FILE_KEY, cameraFile.getAbsolutePath());

    }
    super.onSaveInstanceState(outState);
  }

  @Override public void onConnect() {
  }

  @Override
  public void onAuthenticated() {
    Log.d(TAG, "onAuthenticated");
    // After login the title goes back to the peer's nick; while disconnected or reconnecting, it
    // shows the connection state instead.
    if (!TextUtils.isEmpty(peerNick)) {
      titleView.setText(peerNick);
    }
  }

  @Override
  public void onDisconnect() {
    titleView.setText("连接断开");
  }

  @Override
  public void onExceptionDisconnect() {
    Log.d(TAG, "onExceptionDisconnect");
    titleView.setText("连接中断");
  }

  @Override
  public void onLogining() {
  }

  @Override
  public void onReconnecting() {
    Log.d(TAG, "onExceptionDisconnect");
    titleView.setText("正在重连...");
  }

  @Override
  public void tokenIsDisable() {
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every cancelled or failed result is ignored, including a cancelled preview, which sends
    // nothing.
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case REQUEST_CAMERA:
        // The camera result is not sent yet. It opens a single-select preview of cameraFile, and
        // only a confirmed preview (REQUEST_PREVIEW) sends the file if it still exists.
        Intent intent = new Intent(this, PicPreviewActivity.class);
        intent.putExtra("pick_url", cameraFile.getAbsolutePath());
        intent.putExtra("pick_single_select", true);
        startActivityForResult(intent, REQUEST_PREVIEW);
        break;
      case REQUEST_PICK_IMAGE:
        String url = data.getStringExtra("pick_extra_out");
        if (!TextUtils.isEmpty(url)) {
          sendImageMessage(url);
        }
        hideMorePanel();
        break;
      case REQUEST_PREVIEW:
        if (cameraFile != null && cameraFile.exists()) {
          sendImageMessage(cameraFile.getAbsolutePath());
        }
        hideMorePanel();
        break;
      case REQUEST_ORDER:
        C2COrder c2cOrder = data.getParcelableExtra("order");
        ChildOrder childOrder = C2COrder.toIMChildOrder(c2cOrder);
        // Buyer and seller are assigned by the returned order's direction, the same way as in
        // sendOrderCard, before sending.
        if (c2cOrder.getmDirect() == 0) {
          childOrder.setmBuyerId(myUid);
          childOrder.setmSellerId(peerUid);
        } else {
          childOrder.setmSellerId(myUid);
          childOrder.setmBuyerId(peerUid);
        }
        if (childOrder != null) {
          sendOrderMessage(childOrder);
        }
        hideMorePanel();
        break;
      default:
        break;

    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Never consumes the touch, so the views' own handling goes on.
    return false;
  }

  private void showWarning(String headlineTxt) {
    warnPane.setVisibility(View.VISIBLE);
    headlineText.setText(headlineTxt);
  }

  private void showHeadlineLink(Headline headline) {
    String headlineTxt = headline.getAttributeValue("txt");
    String link = headline.getAttributeValue("link");
    SpannableStringBuilder sp = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(headlineTxt)) {
      sp.append(headlineTxt);
    }
    if (!TextUtils.isEmpty(link)) {
      // The span covers the space and the link. For example, a 10-character text and a 5-character
      // link give start 10 and end 16. Tapping it opens the grade dialog.
      int start = sp.length();
      sp.append(" ").append(link);
      int end = sp.length();
      sp.setSpan(new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
          ds.setColor(getResources().getColor(R.color.c2c_link_im));
          ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
          showGradeDialog();
        }
      }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    chatAdapter.addTextMessage(sp);
    chatAdapter.notifyDataSetChanged();
    messageListView.setSelection(messageListView.getCount());
  }

  public void loadMoreMessages() {
    // The adapter's last successful message decides the source. If its flag is set, it was the
    // first message of a full server page, so older messages are fetched remotely; otherwise they
    // are read from the local database. With no message, the refresh simply ends.
    ChatMessage msg = chatAdapter.findLastSuccessMessage();
    if (msg != null) {
      if (msg.isFlag()) {
        Log.d(TAG, "下拉刷新：远程");
        loadHistoryFrom(msg);
      } else {
        Log.d(TAG, "下拉刷新：本地");
        loadLocalHistory(msg);
      }
    } else {
      listView.onRefreshComplete();
    }
  }

  /**
   * 请求用户信息
   */
  private void requestContactInfo(String peerUid) {
    contactInfoRequest = new C2CGetContactInfoRequest();
    // A single-uid lookup. Every call shares contactListener, and each new request replaces the
    // field.
    contactInfoRequest.setContacts(new String[] { peerUid });
    contactInfoRequest.setRequestListener(contactListener);
    addRequestToQueue(contactInfoRequest);
  }

  private ApiRequestListener<C2CContactList> contactListener = new ApiRequestListener<C2CContactList>() {
    @Override public void onComplete() {
    }

    @Override public void onSuccess(C2CContactList result) {
      Log.d(TAG, "Conatact request complete");
      if (result.mUsers != null && result.mUsers.size() > 0) {
        // Each returned user is turned into a ChatContact and stored, and the last one becomes
        // contact. It is stored first so that the lookup in initChatWithContact can find it rather
        // than fetching again.
        for (IMUserInfo user : result.mUsers) {
          ChatContact chatContact = new ChatContact();
          ChatContact.Verbose verbose = new ChatContact.Verbose();
          chatContact.setmUid(user.uid);
          chatContact.setmNick(user.nick);
          chatContact.setmAvatar(user.avatar);
          chatContact.setIsOfficial(user.isOfficial == 1);
          chatContact.setsType(user.sellUserType);
          chatContact.setScene(DisplayUtils.parseInt(user.scene));
          verbose.setmOpenChildAccount(user.sellerSubAccountOpen);
          chatContact.setmVerbose(verbose);
          chatContact.setmVerification(user.verificationType, user.verificationText);
          chatContact.setSignature(user.introduce);
          contact = chatContact;
          conversationDao.replaceContact(chatContact);
        }
      }
      // Runs even when no user came back, refreshing the header with whatever contact already
      // held.
      applyContact(contact);
      updateHeader();

      // Resumes a setup that initChatWithContact deferred, exactly once: with a contact it
      // re-enters the customer-service check, and without one it opens the plain chat.
      if (!contactReady) {
        contactReady = true;
        if (contact != null) {
          initChatWithContact();
        } else {
          setupChat();
        }
      }
    }

    @Override public void onError(Exception e) {
      handleException(e);
    }
  };

  /**
   * 拉取最新的历史消息
   */
  private void loadLatestHistory() {
    // Asks for the page ending at the current server time, that is, the newest messages.
    requestHistoryBefore(peerUid, DateUtils2.getServerTime());
  }

  private void loadHistoryFrom(ChatMessage msg) {
    String timeStr = null;
    if (null != msg) {
      // The message time is turned into the text form the request takes. A missing time, or a
      // request still running, just ends the refresh.
      timeStr = DateUtils.chatTimeToTime(msg.getMsgTime());
      if (null != timeStr && (historyRequest == null || historyRequest.isFinished)) {
        requestHistoryBeforeTime(peerUid, timeStr);
      } else {
        listView.onRefreshComplete();
        return;
      }
    } else {
      requestHistoryBefore(peerUid, DateUtils2.getServerTime());
    }
    // Set only after a remote request has been queued, so historyListener merges the response as
    // an older page.
    loadingOlder = true;
  }

  private void loadLocalHistory(ChatMessage chatMessage) {
    if (!TextUtils.isEmpty(peerUid)) {
      // Reads stored messages older than the given one and adds them to the adapter. It then
      // selects the row whose index equals the number loaded, for example row 20 after 20
      // messages.
      List<ChatMessage> historyMsgList = messageDao.getMsgBeforeSpecialId(peerUid, chatMessage.getMsgTime(),
          specialIdFlag, false);
      chatAdapter.addMessages(historyMsgList);
      messageListView.setSelection(historyMsgList.size());
      listView.onRefreshComplete();
    } else {
      ToastUtils.show("用户ID异常");
    }
  }

  private void requestHistoryBefore(String talkId, long startTime) {
    // Only one history request runs at a time; a call made while one is in flight is dropped.
    if (historyRequest != null && !historyRequest.isFinished) {
      // 请求在进行中，不需要重复请求
      return;
    }
    historyRequest = new GetHistoryMsgRequest();
    historyRequest.setRequestListener(historyListener);
    historyRequest.setTargetUid(talkId);
    historyRequest.setStartTime(startTime);
    addRequestToQueue(historyRequest);
  }

  private void requestHistoryBeforeTime(String talkId, String startTime) {
    // Same guard as requestHistoryBefore, but the start time is passed as text taken from a
    // message.
    if (historyRequest != null && !historyRequest.isFinished) {
      // 请求在进行中，不需要重复请求
      return;
    }
    historyRequest = new GetHistoryMsgRequest();
    historyRequest.setRequestListener(historyListener);
    historyRequest.setTargetUid(talkId);
    historyRequest.setStartTimeText(startTime);
    addRequestToQueue(historyRequest);
  }

  private ApiRequestListener<IMHistoryMsgResponse> historyListener = new ApiRequestListener<IMHistoryMsgResponse>() {
    @Override
    public void onSuccess(IMHistoryMsgResponse result) {
      Log.d(TAG, "拿到历史消息success");
      List<IMHistoryMsg> historyMsgList = result.historyMsgList;
      if (historyMsgList != null && historyMsgList.size() != 0) {
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        // Each entry is parsed from its XML; entries that fail to parse are skipped and the rest
        // are kept.
        for (IMHistoryMsg historyMsg : historyMsgList) {
          String xmlContent = historyMsg.xml;
          try {
            ChatMessage msg = IMXmlParseHelper.parseReceiveHistoryMsg(xmlContent, myUid);
            list.add(msg);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // After sorting, a page of 20 or more marks its first message with flag 1 so
        // loadMoreMessages goes remote next time. A page of 12, for example, sets no flag, and
        // later pulls read the local database.
        Collections.sort(list);
        if (list.size() >= HISTORY_PAGE_SIZE) {
          list.get(0).setFlag(1);
        }
        List<ChatMessage> messages = messageDao.insertHistoryMsgs(list);

        // A normal load reloads everything and scrolls to the bottom. An older-page load instead
        // reads from the database, before the last message insertHistoryMsgs returned.
        if (!loadingOlder) {
          chatAdapter.loadHistory();
          messageListView.setSelection(chatAdapter.getCount());
        } else if (!messages.isEmpty()) {
          loadLocalHistory(messages.get(messages.size() - 1));
        }
      }
    }

    @Override
    public void onError(Exception e) {
      Log.d(TAG, "拿到历史消息error");
    }

    @Override
    public void onComplete() {
      Log.d(TAG, "拿到历史消息complet");
      // Runs after success or error, clearing the older-page flag and stopping the refresh spinner
      // in both cases.
      loadingOlder = false;
      listView.onRefreshComplete();
    }

  };

  private void showGradeDialog() {
    if (gradeDialogShowing) {
      return;
    }
    gradeDialogShowing = true;
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    View contentView = LayoutInflater.from(this).inflate(R.layout.c2c_view_im_grade_dialog, null, false);
    RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg_grade);
    Button btnOK = (Button) contentView.findViewById(R.id.dialog_btn_ok);
    Button btnCancel = (Button) contentView.findViewById(R.id.dialog_btn_cancel);
    // The default is 4, matching the first option, so confirming without a choice submits 4. The
    // radio options map to 4, 3 and 2.
    selectedGrade = 4;
    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_grade_satisfaction) {
          selectedGrade = 4;
        } else if (checkedId == R.id.rb_grade_general_satisfaction) {
          selectedGrade = 3;
        } else if (checkedId == R.id.rb_grade_dissatisfaction) {
          selectedGrade = 2;
        }
      }
    });

    dialog.setView(contentView);
    final AlertDialog dig = dialog.create();

    btnOK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitGrade(selectedGrade);
        // cancel() rather than dismiss(), so the cancel listener clears gradeDialogShowing.
        // Closing with back also goes through that listener.
        dig.cancel();
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dig.cancel();
      }
    });

    dig.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        gradeDialogShowing = false;
      }
    });
    dig.show();

  }

  private void submitGrade(int selectedGrade) {
    // A second rating is dropped while one is still being sent; a successful reply adds a
    // thank-you line to the list.
    if (gradeRequest != null && !gradeRequest.isFinished) {
      // 请求在进行中，不需要重复请求
      return;
    }
    gradeRequest = new GetIMGradeRequset();
    gradeRequest.setRequestListener(gradeListener);
    gradeRequest.setUid(peerUid);
    gradeRequest.setGrade(selectedGrade);
    addRequestToQueue(gradeRequest);
  }

  private ApiRequestListener<CommonData> gradeListener = new ApiRequestListener<CommonData>() {

    @Override public void onComplete() {

    }

    @Override public void onSuccess(CommonData result) {
      chatAdapter.addTextMessage("评价已提交，谢谢您的参与~");
      chatAdapter.notifyDataSetChanged();
      messageListView.setSelection(messageListView.getCount());
    }

    @Override public void onError(Exception e) {

    }
  };

  private void setShieldUser(int shieldType) {
    // Unlike the other requests, one still running is finished and replaced, so the latest toggle
    // is the one sent.
    if (shieldRequest != null && !shieldRequest.isFinished) {
      shieldRequest.finish();
    }

    shieldRequest = new SetShieldUserRequest();
    shieldRequest.setShieldUid(peerUid);
    shieldRequest.setRequestListener(shieldListener);
    shieldRequest.setShieldType(shieldType);
    addRequestToQueue(shieldRequest);
  }

  private ApiRequestListener<CommonData> shieldListener = new ApiRequestListener<CommonData>() {

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(CommonData result) {

      // Both an unsuccessful reply and an error only show a toast; the local setting saved by the
      // switch stays as it is.
      if (!result.success) {
        ToastUtils.show("屏蔽联系人设置失败");
      }

    }

    @Override
    public void onError(Exception e) {
      e.printStackTrace();
      ToastUtils.show("屏蔽联系人设置失败");
    }
  };

  private void applyCustomerService() {
    // Only one assignment request runs at a time. The title reports the attempt, and a zero
    // service entry or a null peer fails it at once.
    if (applyServerRequest != null && !applyServerRequest.isFinished) {
      return;
    }
    titleView.setText("正在为您分配客服...");
    int entry = imParams.getmServerEntry();
    if (entry == 0 || peerUid == null) {
      titleView.setText("分配客服失败");
      return;
    }
    applyServerRequest = new ApplyServerRequest(peerUid, entry);
    applyServerRequest.setRequestListener(serverListener);
    addRequestToQueue(applyServerRequest);
  }

  private ApiRequestListener<IMSimpleUid> serverListener = new ApiRequestListener<IMSimpleUid>() {
    @Override
    public void onSuccess(IMSimpleUid result) {
      if (result != null) {
        // The uid the server returns replaces peerUid, and the chat is set up for that account.
        peerUid = result.mUid;
        contact = conversationDao.getContact(peerUid);
        /* 首次初始化 或者 联系人从有到无 */
        if (contact == null) {
          peerNick = null;
          peerAvatar = null;
          requestContactInfo(peerUid);
        } else {
          applyContact(contact);
          updateHeader();
        }
        setupChat();
      }
    }

    @Override
    public void onError(Exception e) {
      titleView.setText("分配客服失败");
    }

    @Override
    public void onComplete() {
    }
  };

  // A static nested span, so it holds no reference to the activity. With no item id it opens the
  // robot help page; otherwise it opens customer service for that item. The link colour is fixed
  // and not underlined.
  private static class CustomerServiceSpan extends ClickableSpan {
    private String targetId;

    public CustomerServiceSpan(String id) {
      this.targetId = id;
    }

    @Override
    public void onClick(View widget) {
      if (TextUtils.isEmpty(targetId)) {
        HBRouter.open(widget.getContext(), "minebex://bb/base/customer?url=http://m.shop.example/help/robot.html");
      } else {
        HBRouter.open(widget.getContext(), "minebex://bb/base/customer?iid=" + targetId);
      }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setColor(Color.parseColor("#4D7DFF"));
      ds.setUnderlineText(false);
    }
  }

  @Override public void onClick(View v) {
    // Handles the more-panel entries. The camera goes through the generated dispatcher, which
    // calls openCamera only once the permission is granted.
    int id = v.getId();
    if (id == R.id.chat_more_album) {
      pickAlbumImage();
    } else if (id == R.id.chat_more_camera) {
      ChatActivityPermissionsDispatcher.openCameraWithPermissionCheck(this);
    } else if (id == R.id.chat_more_order) {
      openOrderPicker();
    } else if (id == R.id.chat_more_grade || id == R.id.chat_pingjia) {
      //评价
      showGradeDialog();
    }

  }

  private ChatSendInterface sendCallback = new ChatSendInterface() {
    // Called by the adapter. Product messages are sent as type "product", then the list reloads.
    @Override public void sendCustomMessage(String productId, String productName, String url, String moneyCount,
        String desc) {
      IMManager.getInstance().sendMessage("product",
          ChatMessage.createSendProductMessage(productId, productName, url, moneyCount, desc, myUid, peerUid));
      chatAdapter.loadHistory();
    }

    @Override public void sendOrderMessage(ChildOrder order) {
      // Direction comes from the order this activity was opened with, not from the order passed
      // in; 0 makes this user the buyer.
      if (ChatActivity.this.order.getmDirect() == 0) {
        order.setmBuyerId(myUid);
        order.setmSellerId(peerUid);
      } else {
        order.setmSellerId(myUid);
        order.setmBuyerId(peerUid);
      }
      ChatActivity.this.sendOrderMessage(order);
    }
  };
}
