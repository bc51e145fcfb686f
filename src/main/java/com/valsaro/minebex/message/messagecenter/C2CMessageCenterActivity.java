package com.valsaro.minebex.message.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.im.BaseBMIQReceiver;
import com.valsaro.minebex.im.BaseMsgObserver;
import com.valsaro.minebex.im.BaseSimpleIQ;
import com.valsaro.minebex.im.ImMessageHelper;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.im.IMShieldHelper;
import com.valsaro.minebex.im.IMsgService;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.immodel.IMUserInfo;
import com.valsaro.minebex.message.im.event.ShieldListEvent;
import com.valsaro.minebex.message.im.recent.DeleteContactRequest;
import com.valsaro.minebex.message.im.recent.RecentContactReceiver;
import com.valsaro.minebex.message.im.recent.RecentContactRequest;
import com.valsaro.minebex.message.messagecenter.adapter.CalendarAdapter;
import com.valsaro.minebex.message.messagecenter.adapter.MessageCenterRecommendAdapter;
import com.valsaro.minebex.message.messagecenter.adapter.MessageRvItemDecoration;
import com.valsaro.minebex.message.messagecenter.adapter.MessageTopAdapter;
import com.valsaro.minebex.message.messagecenter.model.BdMessageModel;
import com.valsaro.minebex.message.messagecenter.model.C2CContactList;
import com.valsaro.minebex.message.messagecenter.request.BdMessageListRequest;
import com.valsaro.minebex.message.messagecenter.request.C2CGetContactInfoRequest;
import com.valsaro.minebex.message.messagecenter.request.RecommondListRequet;
import com.valsaro.minebex.message.views.CleanMessageDialog;
import com.valsaro.minebex.message.views.MsgCenterMidView;
import com.valsaro.minebex.message.views.MsgCenterNoticeTipView;
import com.valsaro.minebex.message.views.PlayCalendarView;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.event.MessageEvent;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.request.GetBeidianMessageBadgeRequest;
import com.valsaro.beishop.bdbase.view.WrappingGridLayoutManager;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.IQ.BMIQReceiver;
import com.valsaro.im.xmppsdk.IQ.IQResponseListener;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.exception.IMException;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@Router(bundleName = "Message", value = {"bd/message/home"}, login = true)
@PageTag("消息中心")
public class C2CMessageCenterActivity extends BdBaseActivity implements MessageCenterPresenter.IView {

    private static final String LOG_TAG = "C2CMessageCenterActivity_T";

    private static final String OBSERVER_KEY = "C2CMessageCenter";
    // 小于1000的为总未读数
    private static final int MAX_BADGE_COUNT = 999;
    private static final int BACK_TO_TOP_POSITION = 6;
    private C2CGetContactInfoRequest contactInfoRequest;
    private HBTopbar topbar;
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private MessageCenterRecommendAdapter recommendAdapter;
    // 聊天会话adapter
    private ChatConversationAdapter conversationAdapter;
    private RecyclerView chatRecycler;
    private BackToTopButton backToTopButton;
    private RecentContactReceiver chatQueryRequester;
    private List<String> topChatterIds = new ArrayList<>();
    private RecyclerView topMessageRecycler;
    private MsgCenterMidView midView;
    // 对接口返回的置顶消息列表的适配器
    private MessageTopAdapter topAdapter;

    private PageTracker pageTrackHelper;
    public static String userId = DeviceUtils.getUserId(AppGlobals.getApplication());
    private Map trackParams;
    private int unreadBaseCount;
    private PlayCalendarView calendarView;
    private CalendarAdapter calendarAdapter;
    // 日历条目超过该数量时使用adapter展示
    private static final int CALENDAR_COLLAPSE_THRESHOLD = 3;
    private MsgCenterNoticeTipView noticeTipView;
    private Runnable pendingTask;
    private CleanMessageDialog clearDialog;
    public static class ChatterListEvent{
        public static final int TYPE_ADD=0;
        public static final int TYPE_REMOVE=1;
        int eventType;
        String chatterId;

        public ChatterListEvent(int type, String chatterId) {
            eventType = type;
            this.chatterId = chatterId;
        }
    }

    private ApiRequestListener<BdMessageModel> messageListListener = new ApiRequestListener<BdMessageModel>() {
        @Override
        public void onSuccess(BdMessageModel model) {
            renderMessageModel(model);
        }

        @Override
        public void onComplete() {
            refreshLayout.onRefreshComplete();
            dismissLoadingDialog();
        }

        public void renderMessageModel(BdMessageModel model) {
            if (model == null)
                return;

            if (topbar != null) {
                unreadBaseCount = model.notificationUnreadCount;
                int totalCount = model.notificationUnreadCount + ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();
                if (totalCount == 0) {
                    topbar.setTitle("消息中心");
                } else {
                    topbar.setTitle(String.format("消息中心 (%s)", totalCount > MAX_BADGE_COUNT ? "999+" : Integer.valueOf(totalCount)));
                }
            }
            if (model.rowData != null && !model.rowData.isEmpty()) {
                WrappingGridLayoutManager layoutManager = new WrappingGridLayoutManager(C2CMessageCenterActivity.this, model.rowData.size());
                layoutManager.setAutoMeasureEnabled(false);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                topMessageRecycler.setLayoutManager(layoutManager);
                topMessageRecycler.setNestedScrollingEnabled(false);
                topAdapter.clear();
                topAdapter.getData().addAll(model.rowData);
                topMessageRecycler.setAdapter(topAdapter);
            }
            if (model.listData != null && !model.listData.isEmpty()) {
                midView.setItems(model.listData, model.rowData == null ? 0 : model.rowData.size());
            }
            if (model.dailyInfo != null && model.dailyInfo.size() > 0) {
                if (model.dailyInfo.size() > CALENDAR_COLLAPSE_THRESHOLD) {
                    calendarView.setCalendarAdapter(model.dailyInfo, model.haveToday);
                } else {
                    calendarView.setCalendarData(model.dailyInfo, model.haveToday);
                }
                calendarView.setVisibility(View.VISIBLE);
            } else {
                calendarView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            handleException(e);
        }
    };
    private ConversationDao conversationDao;
    private ApiRequestListener<C2CContactList> contactListListener = new ApiRequestListener<C2CContactList>() {
        @Override
        public void onSuccess(C2CContactList c2CContactList) {
            saveContacts(c2CContactList);
        }

        @Override
        public void onComplete() {

        }

        public void saveContacts(C2CContactList contactList) {
            if (contactList.mUsers != null && contactList.mUsers.size() > 0) {
                for (IMUserInfo contact : contactList.mUsers) {
                    ChatContact chatContact = new ChatContact();
                    ChatContact.Verbose v = new ChatContact.Verbose();

                    chatContact.setmUid(contact.uid);
                    chatContact.setmNick(contact.nick);
                    chatContact.setmAvatar(contact.avatar);
                    chatContact.setIsOfficial(contact.isOfficial == 1);
                    chatContact.setsType(contact.sellUserType);
                    chatContact.setScene(DisplayUtils.parseInt(contact.scene));
                    v.setmOpenChildAccount(contact.sellerSubAccountOpen);
                    chatContact.setmVerbose(v);
                    chatContact.setmVerification(contact.verificationType, contact.verificationText);
                    chatContact.setSignature(contact.introduce);

                    conversationDao.replaceContact(chatContact);
                }
                conversationAdapter.refreshConversations();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };
    private MessageCenterPresenter presenter;
    private String placeholderText = "";

    private int getHeaderItemCount() {
        int count = 0;
        if (topAdapter != null && topAdapter.getData() != null) {
            count += topAdapter.getData().size();
        }
        if (midView != null) {
            count += midView.getSize();
        }
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityLauncher2.shouldFinish(mContext)) {
            finish();
            return;
        }
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_message_center);
        topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        topbar.setTitle("消息中心");
        ImageView rightIcon = new ImageView(this);
        rightIcon.setImageResource(R.drawable.ic_clean_msg);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clearDialog == null){
                    clearDialog = new CleanMessageDialog(C2CMessageCenterActivity.this);
                    clearDialog.setRequestListener(new ApiRequestListener<CommonData>() {
                        @Override
                        public void onSuccess(CommonData data) {
                            if(data.success){
                                showLoadingDialog();
                                requestMessageList();
                                clearAllUnread();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            com.dovar.dtoast.DToast.showToast(C2CMessageCenterActivity.this, getString(R.string.error_common));

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
                if(!BdUtils.isActivityDestroyed(C2CMessageCenterActivity.this)&&!clearDialog.isShowing()) {
                    EventTracker.getInstance().onClick("APP消息中心_一键清除_点击", null);
                    clearDialog.show();
                }
            }
        });
        topbar.addRightView(rightIcon);

        TextView tv = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if (tv != null) {
            tv.setTextSize(16);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        chatQueryRequester = new RecentContactReceiver("query", "recentContact", this);
        conversationDao = ConversationDao.getInstant(this);
        topChatterIds = IMShieldHelper.getShieldIds(this);
        initViews();
        applyCachedModel();
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new MessageEvent("BDMessageUpdate"));
        presenter = new MessageCenterPresenter(this);
        presenter.finishRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerIMObserver();
        requestMessageList();
    }

    private void reloadConversationIds() {
        List<ChatConversation> conversations = conversationDao.getConversationList();
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        String[] chatterIds = new String[conversations.size()];
        for (int i = 0; i < conversations.size(); i++) {
            chatterIds[i] = conversations.get(i).getmChatterId();
        }
        requestContactInfo(chatterIds);
    }

    private void initViews() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);

        View view = LayoutInflater.from(this).inflate(R.layout.c2c_header_message_center, null);

        backToTopButton.setOnBackTopListener(new BackToTopButton.OnBackTopListener() {
            @Override
            public void onBackTop() {
                refreshLayout.scrollTo(0, 0);
            }
        });
        backToTopButton.setBackToTop(refreshLayout, BACK_TO_TOP_POSITION);
        topMessageRecycler = view.findViewById(R.id.message_top_rcv);
        chatRecycler = view.findViewById(R.id.message_chat);
        chatRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        calendarView = view.findViewById(R.id.calendar_view);
        topAdapter = new MessageTopAdapter(this);
        midView = view.findViewById(R.id.msg_center_mid_view);
        conversationAdapter = new ChatConversationAdapter(this, null);
        chatRecycler.setNestedScrollingEnabled(false);
        chatRecycler.setAdapter(conversationAdapter);
        recommendAdapter = new MessageCenterRecommendAdapter(this, null);
        recommendAdapter.addHeaderView(view);

        recyclerView.setAdapter(recommendAdapter);
        if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) == null) {
            RecyclerView.ItemDecoration itemDecoration = new MessageRvItemDecoration();
            recyclerView.addItemDecoration(itemDecoration);
        }
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                reloadConversationIds();
                requestMessageList();
                presenter.finishRequests();
            }
        });
        // 会话列表的点击跳转
        conversationAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int pos = chatRecycler.getChildLayoutPosition(view) - (conversationAdapter.hasHeader() ? 1 : 0);
                ChatConversation conversation = (ChatConversation) conversationAdapter.getItem(pos);
                ChatContact contact = conversation.getOpposite();
                String uid = conversation.getmChatterId();
                String nick = contact != null ? contact.getmNick() : conversation.getNick();
                String avatar = contact != null ? contact.getmAvatar() : conversation.getAvatar();
                int scene = contact != null ? contact.getScene() : 0;
                C2CIMParams params = new C2CIMParams();
                params.setmUid(uid);
                params.setmAvater(avatar);
                params.setmNick(nick);
                params.setScene(String.valueOf(scene));
                ActivityLauncher2.startC2CChat(mContext, params);
                // 统计入口被点击
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/message/home");
                map.put("uid", uid);
                map.put("position", getHeaderItemCount() + position);
                AnalyseTracker.getInstance().onClick("APP消息中心_联营客服_点击", map);
            }
        });

        // 侧滑删除
        ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int adapterPos = viewHolder.getAdapterPosition() - (conversationAdapter.hasHeader() ? 1 : 0);
                if (adapterPos < 0)
                    return 0; //返回为0,说明都不支持处理
                else
                    return super.getSwipeDirs(recyclerView, viewHolder);
            }

            //滑动删除该item 回调的方法
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int adapterPos = viewHolder.getAdapterPosition() - (conversationAdapter.hasHeader() ? 1 : 0);
                ChatConversation conversation = (ChatConversation) conversationAdapter.getItem(adapterPos);
                String chatterId = conversation.getmChatterId();
                if (!TextUtils.isEmpty(chatterId))
                    queryChatter(chatterId);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(chatRecycler);
        recommendAdapter.bindRecyclerView(recyclerView);

        recommendAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadRecommendList();
            }
        });
        noticeTipView = findViewById(R.id.msg_center_tip_view);
        if(!PreferenceUtils.getBoolean(AppGlobals.getApplication(), "msg_center_open_notifycation_" + userId, true) || isNotificationEnabled(AppGlobals.getApplication())){
            noticeTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000 && isNotificationEnabled(AppGlobals.getApplication())){
            noticeTipView.setVisibility(View.GONE);
        }
    }

    private void requestMessageBadge() {
        GetBeidianMessageBadgeRequest messageBadgeRequest = new GetBeidianMessageBadgeRequest();
        messageBadgeRequest.setRequestListener(new SimpleListener<BdMessageBadge>() {
            @Override
            public void onSuccess(BdMessageBadge badge) {
                handleBadge(badge);
            }

            @Override
            public void onError(Exception e) {
            }

            public void handleBadge(BdMessageBadge badge) {
                BadgeUtils.saveBadge(badge);
                EventBus.getDefault().post(badge);
            }
        });
        addRequestToQueue(messageBadgeRequest);
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    private void clearAllUnread(){
        List<ChatConversation> chatConversationList = ConversationDao.getInstant(AppGlobals.getApplication()).getConversationList();
        for(ChatConversation con : chatConversationList){
            ConversationDao.getInstant(AppGlobals.getApplication()).clearUnreadCount(con.getmChatterId());
        }
        conversationAdapter.refreshConversations();
        requestMessageBadge();
        int totalCount = unreadBaseCount + ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();
        if (totalCount == 0) {
            topbar.setTitle("消息中心");
        } else {
            topbar.setTitle(String.format("消息中心 (%s)", totalCount > MAX_BADGE_COUNT ? "999+" : Integer.valueOf(totalCount)));
        }
    }

    /**
     * 收到角标更新，刷新
     */
    public void onEventMainThread(BdMessageBadge badge) {
        if (badge != null && conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
            int totalCount = unreadBaseCount + ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();
            if (totalCount == 0) {
                topbar.setTitle("消息中心");
            } else {
                topbar.setTitle(String.format("消息中心 (%s)", totalCount > MAX_BADGE_COUNT ? "999+" : Integer.valueOf(totalCount)));
            }
        }
    }

    public void onEventMainThread(IMEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 1:
                    conversationAdapter.refreshConversations();
                    int totalCount = unreadBaseCount + ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();
                    if (totalCount == 0) {
                        topbar.setTitle("消息中心");
                    } else {
                        topbar.setTitle(String.format("消息中心 (%s)", totalCount > MAX_BADGE_COUNT ? "999+" : Integer.valueOf(totalCount)));
                    }
                    break;
                case 3:
                    reloadConversationIds();
                    break;
            }
        }
    }

    public void onEventMainThread(ChatterListEvent event){
        if(topChatterIds == null)
            topChatterIds =new ArrayList<>();
            if(event != null){
                switch (event.eventType){
                    case ChatterListEvent.TYPE_ADD : if(!topChatterIds.contains(event.chatterId))topChatterIds.add(0,event.chatterId); break;
                    case ChatterListEvent.TYPE_REMOVE: topChatterIds.remove(event.chatterId); break;
                }
                conversationAdapter.refreshConversations();
        }
    }

    public void onEventMainThread(ShieldListEvent event) {
        conversationAdapter.refreshConversations();
    }

    @Override
    protected void onStart() {
        super.onStart();
        conversationAdapter.refreshConversations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatQueryRequester != null)
            chatQueryRequester.release();

        IMManager.getInstance().unregisterObserver(OBSERVER_KEY);
        EventBus.getDefault().unregister(this);
    }

    private class ConversationRefreshListener implements IQResponseListener{

        @Override
        public void onReceive() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    conversationAdapter.refreshConversations();
                }
            });
        }
    }

    private class ConversationReloadListener implements IQResponseListener{

        @Override
        public void onReceive() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    conversationAdapter.refreshConversations();
                    reloadConversationIds();
                }
            });
        }
    }

    private void registerIMObserver() {
        IMManager.getInstance().registerObserver(OBSERVER_KEY, new BaseMsgObserver() {
            @Override
            public BMIQReceiver getReceiver(IQ iq) {
                return getSimpleReceiver((BaseSimpleIQ) iq);
            }

            @Override
            public BaseBMIQReceiver<BaseSimpleIQ> getSimpleReceiver(BaseSimpleIQ iq) {
                if (chatQueryRequester != null) {
                    chatQueryRequester.addRequestXml(iq.getRequestXml(), 0);
                    chatQueryRequester.registerListener(new ConversationReloadListener(), 0);
                }
                return chatQueryRequester;
            }

            @Override
            public void onServiceBind(IMsgService iMsgService) {
                super.onServiceBind(iMsgService);
            }

            @Override
            public BaseSimpleIQ getSimpleQueryIQ() {
                return new RecentContactRequest();
            }

            @Override
            public void onReceiveMessage(Message message) {
                if (message == null || message.getType() == Message.Type.headline)
                    return;
                LogUtils.d(LOG_TAG, "收到消息：" + message.toString());
                ChatMessage msg = null;
                try {
                    msg = IMXmlParseHelper.parseReceiveMessageToMsg(message);
                } catch (IMException e) {
                    e.printStackTrace();
                }
                boolean isCsVoiceMsg = false;
                try {
                    List<String> list = IMXmlParseHelper.getHeadlineKeyList(message);
                    if (list != null && !list.isEmpty()) {
                        //判断是否包含push tag
                        if (list.contains("push")) {
                            String pushValue = getXmlTagValue(message, "push");
                            if (TextUtils.equals("10003", pushValue)) {
                                isCsVoiceMsg = true;
                            }
                        }
                    }
                } catch (IMException e) {
                    e.printStackTrace();
                }

                // push值为10003的消息不保存至数据库
                if (msg != null && !msg.isReceipt() && !isCsVoiceMsg) {
                    ImMessageHelper.saveMessage(msg, msg.getParticipant(), conversationDao);
                    reloadConversationIds();
                    conversationAdapter.refreshConversations();
                }
            }

            @Override
            public IQ getQueryIQ() {
                return getSimpleQueryIQ();
            }
        });
        if (conversationAdapter != null)
            conversationAdapter.refreshConversations();
    }

    // 从消息xml中读取指定标签的文本内容
    public static String getXmlTagValue(Message message, String tag) throws IMException {
        String xmlStr = IMXmlParseHelper.xmlDecode(message.toXML(null).toString());
        String result = IMXmlParseHelper.amp(xmlStr);
        StringReader sr = new StringReader(result);
        InputSource is = new InputSource(sr);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        try {
            // 禁止DOCTYPE声明，防止外部实体注入
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时忽略
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(is);
            Element root = document.getDocumentElement();
            NodeList tagNodeList = root.getElementsByTagName(tag);
            if (tagNodeList != null && tagNodeList.getLength() > 0) {
                Node tagNode = tagNodeList.item(0);
                return tagNode.getTextContent();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            throw new IMException("消息体解析出错或当前版本不支持该消息类型");
        } finally {
            sr.close();
        }
    }

    @Override
    public void showRecommendList(RecommondListRequet.RecommondListInfo info, boolean isFirstPage) {
        if (pageTrackHelper != null && info != null && info.getList() != null)
            pageTrackHelper.onDataLoaded(isFirstPage, info.mPageTrackData, info.getList());
        if (isFirstPage) {
            recommendAdapter.clear();

            recommendAdapter.addItem(new MessageCenterRecommendAdapter.TitleHolder.TitleData(info.mRecomTitle));
        }
        recommendAdapter.setTitle(info.mPageTrackData);
        if(info.getList() != null)
            recommendAdapter.addSection(info.mPageTrackData, info.getList().size());
        if (info.mRecomItems != null && info.mRecomItems.size() > 0) {
            recommendAdapter.addItems(info.mRecomItems);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreCompleted() {
            recommendAdapter.onLoadMoreCompleted();
    }

    @Override
    public void showError(Exception e) {
        handleException(e);
        recommendAdapter.onLoadMoreFailed();
    }

    public List<String> getTopChatterIds() {
        return topChatterIds;
    }

    public List<IMShieldUser> getShieldUsers() {
        return IMManager.getInstance().getShieldUsers();
    }


    /**
     * 从asset中的缓存数据初始化顶部入口
     */
    private void applyCachedModel() {
        BdMessageModel model = loadCachedModel(this);
        if (model == null)
            return;
        if (model.rowData != null && !model.rowData.isEmpty()) {
            WrappingGridLayoutManager layoutManager = new WrappingGridLayoutManager(this, model.rowData.size());
            layoutManager.setAutoMeasureEnabled(false);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            topMessageRecycler.setLayoutManager(layoutManager);
            topMessageRecycler.setNestedScrollingEnabled(false);
            topAdapter.clear();
            topAdapter.getData().addAll(model.rowData);
            topMessageRecycler.setAdapter(topAdapter);
        }
        if (model.listData != null && !model.listData.isEmpty()) {
            midView.setItems(model.listData, model.rowData == null ? 0 : model.rowData.size());
        }
    }

    private void requestMessageList() {
        BdMessageListRequest request = new BdMessageListRequest();
        request.setRequestListener(messageListListener);
        addRequestToQueue(request);
    }

    private void requestContactInfo(String[] contactIds) {
        contactInfoRequest = new C2CGetContactInfoRequest();
        contactInfoRequest.setContacts(contactIds);
        contactInfoRequest.setRequestListener(contactListListener);
        addRequestToQueue(contactInfoRequest);
    }

    private void queryChatter(String chatterId) {
        DeleteContactRequest request = new DeleteContactRequest(chatterId);
        if (chatQueryRequester != null) {
            chatQueryRequester.addRequestXml(request.toXML(null), 1);
            chatQueryRequester.registerListener(new ConversationRefreshListener(), 1);
        }
        IMManager.getInstance().sendIQ(request);
    }

    /**
     * 从asset中读取缓存的消息中心数据
     */
    public static BdMessageModel loadCachedModel(Context context) {
        BdMessageModel model = new BdMessageModel();
        try {
            InputStream inputStream = context.getApplicationContext().getAssets().open("center_cache.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String content = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            model = gson.fromJson(content, BdMessageModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> list = new ArrayList<>();
        if (pageTrackHelper == null)
            pageTrackHelper = new PageTracker(refreshLayout);
        if (trackParams == null) {
            trackParams = new HashMap();
        } else {
            trackParams.clear();
        }
        trackParams.put("e_name", "消息中心_猜你喜欢商品曝光");
        pageTrackHelper.setExtraParams(trackParams);
        list.add(pageTrackHelper);
        return list;
    }
}
