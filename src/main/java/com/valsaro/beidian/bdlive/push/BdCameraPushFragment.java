/*
 * Runs the anchor side of a live broadcast. It reads the live id, push URL and begin time from the
 * arguments, opens the camera preview through a TXLivePusher, fetches room info, and on success
 * logs into IM and joins the room's chat group. Tapping the start button plays a countdown; when
 * it ends the pusher starts on the push URL and a custom group message announces the start, and
 * push event 1002 later marks the live as begun. Incoming group messages update the chat list,
 * notice, viewer and like counts and product views. Exiting before the push has begun finishes the
 * activity at once, otherwise a confirmation dialog decides, and onDestroy quits the group and
 * releases IM, pusher and video view.
 */
package com.valsaro.beidian.bdlive.push;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.event.LiveExitEvent;
import com.valsaro.beidian.bdlive.im.IMMessageMgr;
import com.valsaro.beidian.bdlive.model.BaseLiveChatCustomMessage;
import com.valsaro.beidian.bdlive.model.LiveChatEnterMessage;
import com.valsaro.beidian.bdlive.model.LiveChatLikeMessage;
import com.valsaro.beidian.bdlive.model.LiveRoomInfo;
import com.valsaro.beidian.bdlive.model.ProductIntroduceMessage;
import com.valsaro.beidian.bdlive.request.LiveCloseRequest;
import com.valsaro.beidian.bdlive.request.LiveRoomInfoNewRequest;
import com.valsaro.beidian.bdlive.view.LiveCountdownView;
import com.valsaro.beidian.bdlive.view.PushBottomView;
import com.valsaro.beidian.bdlive.view.PushChatView;
import com.valsaro.beidian.bdlive.view.PushNoticeView;
import com.valsaro.beidian.bdlive.view.PushRetryView;
import com.valsaro.beidian.bdlive.view.PushStatusView;
import com.valsaro.beidian.bdlive.view.PushTitleView;
import com.valsaro.beidian.bdlive.view.beauty.BeautyPanel;
import com.valsaro.beidian.bdlive.view.beauty.TxBeautyKit;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;

/**
 * One object serves as click, IM message, header and push listener, so every callback below reads
 * and writes the same fields, mainly mLiveStatus, isPushBegin, mIMMessageMgr and mTXLivePusher.
 */
public class BdCameraPushFragment extends BdBaseFragment implements View.OnClickListener, IMMessageMgr.IMMessageListener, HeaderListener, ITXLivePushListener {

    private static final String TAG = "BdCameraPushFragment";
    /**
     * Pusher settings applied once in initVideoView: keyframe GOP, connect retry count, the
     * initial beauty, whiten and ruddy levels passed to setBeautyFilter, and the mic volume.
     */
    private static final int ENCODE_GOP = 1;
    private static final int RETRY_COUNT = 10;
    private static final int INIT_BEAUTY_LEVEL = 5;
    private static final int INIT_WHITEN_LEVEL = 3;
    private static final int INIT_RUDDY_LEVEL = 2;
    private static final int MIC_VOLUME = 100;
    private TXCloudVideoView mVideoView;
    private View mRootView;
    private PushStatusView mStatusView;
    private PushNoticeView mNoticeView;
    private PushChatView mChatView;
    private ImageView mIvSticker;
    private PushBottomView mBottomView;
    private TextView mTvStartPush;
    private LiveCountdownView mLiveCountdownView;
    private BaseDialog mExitTipDialog;
    private PushTitleView mHeaderView;
    /**
     * Set to true only by push event 1002 and never cleared here; exit() uses it to choose between
     * finishing at once and asking for confirmation.
     */
    private boolean isPushBegin;
    private String mPushUrl;//推流地址
    private TXLivePusher mTXLivePusher;
    // 美颜面板
    private BeautyPanel mBeautyPanel;
    private Bitmap mPasteImage;
    /**
     * Comes from the arguments (0 when absent) and is what the status view gets on push success,
     * while room info supplies its own beginTime earlier.
     */
    private long mBeginTime;
    /**
     * Stays null until room info succeeds and initIM runs, so startPusher and onDestroy check it
     * before use.
     */
    protected IMMessageMgr mIMMessageMgr;
    protected String mLiveId;
    /**
     * Saved by initIM so onDestroy can quit the same group later.
     */
    private String groupId;
    private int viewCount;
    /**
     * Highest like total shown so far; TYPE_LIKE messages can only raise it.
     */
    private int likeCount;
    /**
     * Built in initVideoView but handed to the pusher only when the countdown ends, right before
     * startPusher.
     */
    private TXLivePushConfig mLivePushConfig;
    private boolean showNetStatus = true;
    /**
     * Filled from room info and set to LIVING on push event 1002; startPusher refuses ENDED and
     * releaseAtOnce sends a close request only while LIVING.
     */
    private int mLiveStatus;
    private boolean showMore = false;
    private ImageUploadHelper mStickyHelper;
    private int disconnectCount;
    /**
     * Taken from the room nick, falling back to the account nick, when room info arrives; it is
     * the name sent with the start announcement.
     */
    private String userName; //主播昵称

    /**
     * Registers with EventBus first so a LiveExitEvent can reach onEventMainThread. Arguments must
     * be present; an empty push URL only shows a toast and creation continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLiveId = getArguments().getString("live_id");
        // 推流地址
        mPushUrl = getArguments().getString("push_url");
        mBeginTime = getArguments().getLong("begin_time", 0);
        Log.i(TAG, "推流地址: " + mPushUrl);
        if (TextUtils.isEmpty(mPushUrl)) {
            ToastUtils.show("推流地址不正确，无法开始录播");
        }
    }

    /**
     * initView must run first because the later steps use the views it finds. The room request is
     * only queued here, so the camera preview in initVideoView starts whether or not room info
     * later succeeds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bd_live_camera_push, container, false);
        initView(view);
        processPreview();
        requestLiveInfo();
        initVideoView();
        return view;
    }

    private void processPreview() {
    }

    private void initView(View rootView) {
        mRootView = rootView;
        mVideoView = (TXCloudVideoView) rootView.findViewById(R.id.video_view);
        mHeaderView = (PushTitleView) rootView.findViewById(R.id.header_view);
        mStatusView = (PushStatusView) rootView.findViewById(R.id.status_view);
        mNoticeView = (PushNoticeView) rootView.findViewById(R.id.notice_view);
        mChatView = (PushChatView) rootView.findViewById(R.id.chat_view);
        mRetryView = (PushRetryView) rootView.findViewById(R.id.retry_view);
        mBottomView = (PushBottomView) rootView.findViewById(R.id.bottom_view);
        mTvStartPush = (TextView) rootView.findViewById(R.id.tv_start_push);
        mLiveCountdownView = (LiveCountdownView) rootView.findViewById(R.id.live_countdown_view);
        mBeautyPanel = (BeautyPanel) rootView.findViewById(R.id.beauty_panel);
        mIvSticker = rootView.findViewById(R.id.iv_stick);

        // Color 0 is fully transparent, so the header is moved down by the status bar height to
        // stay clear of it.
        StatusBarHelper.setStatusBarColor(getActivity(), 0, false);
        ((ViewGroup.MarginLayoutParams) mHeaderView.getLayoutParams()).topMargin = com.minebex.android.hbpoplayer.util.StatusBarUtils.getStatusBarHeight(getActivity());

        mHeaderView.injectListener(this);

        // A tap on the root outside child views closes the beauty panel; the start text begins the
        // countdown.
        rootView.setOnClickListener(this);
        mTvStartPush.setOnClickListener(this);
    }

    //默认开启摄像头
    private void initVideoView() {
        // Beauty filter, video quality, mic volume and listener go straight to the pusher, while
        // the resolution, pause, focus, GOP and retry settings wait in mLivePushConfig until
        // startPusher. Preview starts right away on mVideoView.
        mTXLivePusher = new TXLivePusher(getActivity());
        mTXLivePusher.setMicVolume(MIC_VOLUME);
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.setVideoResolution(2);
        mLivePushConfig.setPauseFlag(3);
        mLivePushConfig.setTouchFocus(false);
        mLivePushConfig.setVideoEncodeGop(ENCODE_GOP);
        mLivePushConfig.setConnectRetryCount(RETRY_COUNT);
        mTXLivePusher.setBeautyFilter(0, INIT_BEAUTY_LEVEL, INIT_WHITEN_LEVEL, INIT_RUDDY_LEVEL);
        mTXLivePusher.setVideoQuality(3, false, false);
        mTXLivePusher.setPushListener(this);
        if (mVideoView != null) {
            mVideoView.setVisibility(View.VISIBLE);
        }
        //开启预览
        mTXLivePusher.startCameraPreview(mVideoView);

        //关联UI
        TxBeautyKit txBeautyRoom = new TxBeautyKit(mTXLivePusher);
        // The kit wraps this same pusher, so changes in the beauty panel act on the live preview
        // and, once pushing, on the stream.
        mBeautyPanel.setProxy(txBeautyRoom);
    }

    //进入页面先获取直播间数据，然后获取IM
    private void requestLiveInfo() {
        // With no network, and likewise on a request error or a null or unsuccessful response, the
        // retry view shows a button that hides the view and calls this method again, so each retry
        // is a fresh request.
        if (!NetworkUtils.isNetworkAvailable(AppGlobals.getApplication())) {
            mRetryView.setCenterInfo("请检查网络连接", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRetryView.setVisibility(View.GONE);
                    requestLiveInfo();
                }
            });
            return;
        }
        Log.i(TAG, "liveId=" + mLiveId);
        // The loading dialog is dismissed in onError and handleRoomInfo; onComplete does nothing.
        showLoadingDialog();
        LiveRoomInfoNewRequest request = new LiveRoomInfoNewRequest();
        request.setLiveId(mLiveId).setRoleType(1);
        request.setRequestListener(new ApiRequestListener<LiveRoomInfo>() {
            @Override
            public void onSuccess(LiveRoomInfo liveRoomInfo) {
                handleRoomInfo(liveRoomInfo);
            }

            @Override
            public void onError(Exception e) {
                dismissLoadingDialog();
                mRetryView.setCenterInfo("获取房间信息失败，请重新加载", "重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRetryView.setVisibility(View.GONE);
                        requestLiveInfo();
                    }
                });
            }

            // On success the order is: hide the retry view, spread info to the views and
            // mLiveStatus, pick userName, then start IM with the credentials and group id from the
            // same response.
            private void handleRoomInfo(LiveRoomInfo info) {
                dismissLoadingDialog();
                if (info == null || !info.success) {
                    mRetryView.setCenterInfo("获取房间信息失败，请重新加载", "重新加载", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mRetryView.setVisibility(View.GONE);
                            requestLiveInfo();
                        }
                    });
                    return;
                }
                Log.i(TAG, info.toString());
                mRetryView.setVisibility(View.GONE);
                updateRoomInfo(info);
                // For example an empty info.nick with account nick "Anna" gives userName "Anna"; a
                // non-empty info.nick always wins.
                userName = TextUtils.isEmpty(info.nick) ? AccountManager.getUser().mNick : info.nick;
                initIM(info.imUid, info.imUserSig, info.imAppId, info.imGroupId);
            }

            @Override
            public void onComplete() {

            }
        });
        addRequestToQueue(request);
    }

    private void startPusher() {
        // Only ENDED is refused here; the push itself waits for the countdown's finish listener.
        if (mLiveStatus == LiveRoomInfo.LiveStatus.ENDED) {
            ToastUtils.show("已结束的场次无法开播");
            return;
        }
        // 点击开始后需要做一个倒计时，然后开始推流
        mLiveCountdownView.setOnFinishListener(() -> {
            //开始推流
            if (mTXLivePusher != null) {
                // The config is applied just before starting. A nonzero result shows a toast and
                // returns, which keeps the start button visible and skips both the IM announcement
                // and the introduce tip.
                mTXLivePusher.setConfig(mLivePushConfig);
                int result = mTXLivePusher.startPusher(mPushUrl);

                Log.i(TAG, "push result:" + result);
                if (result != 0) {
                    ToastUtils.show("直播失败");
                    return;
                }
                mTvStartPush.setVisibility(View.GONE);
            }
            //发送开始直播的消息
            if (mIMMessageMgr != null) {
                // The announcement is sent when startPusher returns 0, before push event 1002
                // confirms the stream, and only if IM has been set up.
                mIMMessageMgr.sendGroupCustomMessage(13, userName, "", mLiveId, null);
            }
            mBottomView.showIntroduceRemindTipView();
        });

        mLiveCountdownView.start();
    }

    //登录IM后进入聊天室
    private void initIM(String userId, String userSig, String appId, final String chatGroupId) {
        Log.i(TAG, "userId=" + userId
                + ",appID=" + appId
                + ",groupId=" + chatGroupId);
        groupId = chatGroupId;//保存当前聊天房间ID
        // A new manager is made per call and gets this fragment as listener before login, so group
        // messages reach the handlers below. Joining the group happens only after login succeeds;
        // a login failure is just logged, leaving the manager set but outside the group.
        mIMMessageMgr = new IMMessageMgr(getActivity());
        mIMMessageMgr.setIMMessageListener(this);
        mIMMessageMgr.login(userId, userSig, DisplayUtils.parseInt(appId), new IMMessageMgr.Callback() {

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "IM登录失败:" + desc + ",code=" + code);
            }

            @Override
            public void onSuccess(Object... args) {
                Log.i(TAG, "IM登录成功");
                mIMMessageMgr.joinGroup(chatGroupId, new IMMessageMgr.Callback() {

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.show("IM进入聊天室失败");
                        Log.e(TAG, "IM进入聊天室失败:" + desc + ",code=" + code);
                    }

                    @Override
                    public void onSuccess(Object... args) {
                        ToastUtils.show("IM进入聊天室成功");
                        Log.i(TAG, "IM进入聊天室成功");
                    }
                });
            }
        });
    }

    /**
     * Besides the views, this records liveStatus, which startPusher and releaseAtOnce read later.
     */
    private void updateRoomInfo(LiveRoomInfo info) {
        mHeaderView.updateView(info);
        mNoticeView.updateInfo(info.liveNotice);
        mBottomView.updateView(info);
        mBottomView.updateStatus(info.liveStatus);
        mStatusView.updateInfo(info.liveStatus, info.beginTime);
        mChatView.updateInfo(info.colors);
        initSticker(info);

        mLiveStatus = info.liveStatus;
    }

    private void initSticker(LiveRoomInfo info) {

        //加载一个 Sticker
        if (info.stickerImgInfo != null) {
            // Loads only when room info carries sticker data; a failed load or a non-Bitmap result
            // adds nothing.
            ImageLoader.with(getActivity()).load(info.stickerImgInfo.imgUrl).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    if (result instanceof Bitmap) {
                        addStickerView(mRootView, (Bitmap) result, info.stickerImgInfo);
                    }

                }

                @Override
                public void onLoadFailed(View view, String url, String reason) {
                }
            }).fetch();
        }
    }


    protected void addStickerView(View view, Bitmap bitmap, LiveRoomInfo.StickerImgInfo info) {
        // The image callback may arrive after the fragment has left its activity, and the screen
        // size below needs one.
        if (getActivity() == null) {
            return;
        }
        mIvSticker.setVisibility(View.VISIBLE);
        mIvSticker.setImageBitmap(bitmap);
        mIvSticker.setAdjustViewBounds(true);

        // Size and place come from ratios of the screen: on a 1080 px wide screen a widthRatio of
        // 0.2 gives 216 px and a leftRatio of 0.05 a 54 px left margin; the top margin is screen
        // height times topRatio. Layout changes apply only inside a ConstraintLayout.
        int w = (int) (BdUtils.getScreenWidth(getActivity()) * info.widthRatio);
        if (mIvSticker.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIvSticker.getLayoutParams();
            params.width = w;
            params.setMargins((int) (BdUtils.getScreenWidth(getActivity()) * info.leftRatio),
                    (int) (BdUtils.getScreenHeight(getActivity()) * info.topRatio), 0, 0);
            mIvSticker.setLayoutParams(params);
        }
    }

    @Override
    public void onGroupTextMessage(String groupId, String senderId, String senderName, String senderHead, String message) {
        Log.i(TAG, "收到群文本消息: " + senderName + "：" + message);
        //显示信息
        BaseLiveChatCustomMessage chatCustomMessage = new BaseLiveChatCustomMessage();
        chatCustomMessage.cmd = BaseLiveChatCustomMessage.TYPE_PAILN_TEXT;
        chatCustomMessage.msg = message;
        chatCustomMessage.userName = senderName;
        mChatView.addMessageToChatList(chatCustomMessage);
    }

    @Override
    public void onGroupCustomMessage(String groupId, String senderId, String message) {
        Log.i(TAG, "=========收到自定义消息:" + message);
        try {
            // Malformed JSON, a non-object message or a missing cmd is logged and dropped; other
            // runtime exceptions from parsing leave this method. Unlisted cmd values, and cmd 9,
            // are ignored.
            JsonObject jObject = new JsonParser().parse(message).getAsJsonObject();
            int cmd = jObject.get("cmd").getAsInt();
            switch (cmd) {
                case BaseLiveChatCustomMessage.TYPE_NOTICE:
                    // The notice view gets the whole raw JSON string here, whereas updateRoomInfo
                    // passes only info.liveNotice.
                    mNoticeView.updateInfo(message);
                    break;
                case BaseLiveChatCustomMessage.TYPE_PAILN_TEXT:// 聊天信息
                case BaseLiveChatCustomMessage.TYPE_TEXT_NEW:
                    // Both chat cmds deserialize the full message into the same model.
                    BaseLiveChatCustomMessage chatCustomMessage = new Gson().fromJson(message,
                            BaseLiveChatCustomMessage.class);
                    if (chatCustomMessage != null) {
                        mChatView.addMessageToChatList(chatCustomMessage);
                    }
                    break;
                case BaseLiveChatCustomMessage.TYPE_ENTER_LIVE:// 进入房间
                    LiveChatEnterMessage chatEnterMessage = new Gson().fromJson(message,
                            LiveChatEnterMessage.class);
                    if (chatEnterMessage != null) {
                        // The viewer count is replaced by totalCount as given, with no comparison
                        // to the previous value.
                        mHeaderView.setViewCount(chatEnterMessage.totalCount);
                    }
                    if (chatEnterMessage != null && chatEnterMessage.nickList != null && !TextUtils.isEmpty(chatEnterMessage.nickList)) {
                        // nickList is comma separated: "a,b" becomes two nicknames shown as
                        // room-entry notices.
                        String[] nickArray = chatEnterMessage.nickList.split(",");
                        mChatView.showEnterRoomByListNick(nickArray);
                    }
                    break;
                case BaseLiveChatCustomMessage.TYPE_LIKE:// 点赞数消息
                    LiveChatLikeMessage likeMessage = new Gson().fromJson(message,
                            LiveChatLikeMessage.class);
                    // The like count only rises: with likeCount 120, a total of 100 is ignored and
                    // 150 becomes the new value; a total of 0 is always ignored.
                    if (likeMessage.totalCount != 0 && likeMessage.totalCount > likeCount) {
                        likeCount = likeMessage.totalCount;
                        mHeaderView.setLikeCount(likeCount);
                    }

                    break;
                case BaseLiveChatCustomMessage.TYPE_PDT_INTRODUCE:
                    ProductIntroduceMessage introduceMessage = new Gson().fromJson(message, ProductIntroduceMessage.class);
                    mBottomView.showPdtIntroducingView(introduceMessage);
                    break;
                case BaseLiveChatCustomMessage.TYPE_PDT_LIST_REFRESH:
                    // The bottom view is null-checked only here; the other cases call their views
                    // directly.
                    if (mBottomView != null) {
                        mBottomView.refreshPdtData();
                    }

                    break;

                case BaseLiveChatCustomMessage.TYPE_PRODUCT_TOP:
                    break;
            }
        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
            e.printStackTrace();
            com.orhanobut.logger.Logger.t(TAG).e("解析Json数据异常");
        }
    }


    /**
     * Direct custom messages, group destruction and IM debug output are only logged and change no
     * state.
     */
    @Override
    public void onC2CCustomMessage(String senderId, String senderName, String message) {
        Log.i(TAG, "收到自定义的C2C消息:" + message);
    }


    @Override
    public void onGroupDestroyed(String groupId) {
        Log.i(TAG, "IM群组销毁回调 groupID:" + groupId);
    }

    @Override
    public void onDebugLog(String log) {
        Log.i(TAG, "调试日志:" + log);
    }


    @Override
    public void onPushEvent(int event, Bundle param) {
        // Only event 1002 changes state: it sets isPushBegin, switches mLiveStatus to LIVING and
        // refreshes the status view with the argument begin time and the bottom view. The other
        // listed codes are only logged.
        Log.i(TAG, "状态码：" + event + "\t信息：" + param.getString("EVT_MSG"));
        if (event == 1002) {
            Log.i(TAG, "推流成功");
            //直播标识已经开启
            isPushBegin = true;
            mLiveStatus = LiveRoomInfo.LiveStatus.LIVING;
            mStatusView.updateInfo(mLiveStatus, mBeginTime);
            mBottomView.updateStatus(mLiveStatus);
        } else if (event == -1301) {
            Log.e(TAG, "推流失败：打开摄像头失败");
        } else if (event == -1302) {
            Log.e(TAG, "推流失败：打开麦克风失败");
        } else if (event == -1307 || event == -1313) {
            Log.e(TAG, "推流失败：网络断开");
        } else if (event == 1101) {
            Log.i(TAG, "网络环境不佳，上行带宽太小");
        } else if (event == 3004) {
            Log.e(TAG, "推流请求被后台拒绝，RTMP服务器主动断开连接");
        }
    }

    /**
     * Connection callbacks are empty; push state reaches this class only through onPushEvent.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onPusherChanged() {
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Debug logging only; each value is read from the status bundle and nothing is stored.
        Log.d(TAG, "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    @Override
    public void onClick(View v) {
        if (v == mTvStartPush) {
            startPusher();
        } else if (v == mRootView) {
            dismissPanel();
        }
    }

    /**
     * Reached from the header and from a LiveExitEvent. Before push start the activity finishes
     * with no close request; after it the user must confirm through the dialog.
     */
    @Override
    public void exit() {
        if (getActivity() == null) {
            return;
        }
        if (!isPushBegin) {
            getActivity().finish();
        } else {
            showExitTipDialog();
        }
    }

    private void showExitTipDialog() {
        // The dialog is built once and reused. Its cancel-side button ends the live: releaseAtOnce
        // sends the close request and the activity finishes, leaving pusher and IM cleanup to
        // onDestroy. The confirm-side button only dismisses.
        if (mExitTipDialog == null) {
            mExitTipDialog = new BaseDialog(getActivity());
            mExitTipDialog.setDialogTitle("温馨提示")
                    .setMessage((CharSequence) "关闭后将结束当前直播间，确认关闭吗")
                    .setDescGravity(Gravity.CENTER_HORIZONTAL)
                    .setCancelBackground(R.drawable.bd_base_dialog_button_left)
                    .setSureBackground(R.drawable.bd_base_dialog_button_right)
                    .setCancelButton("结束直播", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            releaseAtOnce();
                            getActivity().finish();
                        }
                    })
                    .setSureButton("暂不退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mExitTipDialog.dismiss();
                        }
                    });
        }
        mExitTipDialog.show();
    }

    @Override
    public void switchCamera() {
        // The field is null after releasePusher, so a late call does nothing.
        if (mTXLivePusher != null) {
            mTXLivePusher.switchCamera();
        }
    }

    @Override
    public void showPanel() {
        // isShown is false when the panel or any ancestor is not visible, so the toggle follows
        // what is actually on screen.
        if (mBeautyPanel.isShown()) {
            mBeautyPanel.setVisibility(View.GONE);
        } else {
            mBeautyPanel.setVisibility(View.VISIBLE);
        }
    }

    public void dismissPanel() {
        if (mBeautyPanel.isShown()) {
            mBeautyPanel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        // Cleanup order: stop event delivery, quit the saved group with no callback and release
        // IM, then stop preview and push, then destroy the video view. Quitting is attempted
        // whenever a manager exists, even if login or join failed.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mIMMessageMgr != null) {
            mIMMessageMgr.quitGroup(groupId, null);//没有回调，不做处理
            mIMMessageMgr.release();
        }
        if (mTXLivePusher != null) {
            releasePusher();
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }

        Log.i(TAG, "正常退出直播间:liveId="
                + mLiveId + ",groupId=" + groupId + "\r\n");
    }

    /**
     * 直接销毁直播间
     */
    private void releaseAtOnce() {
        // A close request goes out only while LIVING and is sent asynchronously; nothing waits for
        // its result before the activity finishes.
        if (mLiveStatus == LiveRoomInfo.LiveStatus.LIVING) {
            NetClient.executeAsync(new LiveCloseRequest(mLiveId));
        }
    }

    private void releasePusher() {
        // Stops preview, then push, detaches this listener so no push callbacks reach a destroyed
        // fragment, and clears the field so later null checks skip the pusher.
        mTXLivePusher.stopCameraPreview(true);
        mTXLivePusher.stopPusher();
        mTXLivePusher.setPushListener(null);
        mTXLivePusher = null;
    }

    /**
     * Assigned in initView and used by requestLiveInfo's failure and retry paths.
     */
    private PushRetryView mRetryView;

    /* 收到事件后退出直播间 */
    public void onEventMainThread(LiveExitEvent event) {
        // EventBus finds this handler by its name and runs it on the main thread; the event goes
        // through the same exit rules as the header's close button.
        exit();
    }
}
