package com.valsaro.beidian.bdlive;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.minebex.android.hbpoplayer.utils.StatusBarUtils;
import com.minebex.log.Logger;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.beidian.bdlive.adapter.LiveCartPdtListAdapter;
import com.valsaro.beidian.bdlive.event.LiveCartOutsideTouchEvent;
import com.valsaro.beidian.bdlive.im.IMMessageMgr;
import com.valsaro.beidian.bdlive.model.BaseLiveChatCustomMessage;
import com.valsaro.beidian.bdlive.model.LiveChatCouponMessage;
import com.valsaro.beidian.bdlive.model.LiveChatEnterMessage;
import com.valsaro.beidian.bdlive.model.LiveChatLotteryWinnerMessage;
import com.valsaro.beidian.bdlive.model.LiveChatRedPacketMessage;
import com.valsaro.beidian.bdlive.model.LiveRoomInfo;
import com.valsaro.beidian.bdlive.model.ProductIntroduceMessage;
import com.valsaro.beidian.bdlive.request.LiveProtocolAgreeRequest;
import com.valsaro.beidian.bdlive.request.LiveRoomInfoRequest;
import com.valsaro.beidian.bdlive.view.CouponShowDialog;
import com.valsaro.beidian.bdlive.view.LiveInputPanel;
import com.valsaro.beidian.bdlive.view.LiveLotteryWinnerDialog;
import com.valsaro.beidian.bdlive.view.LiveLotteryWinnerListDialog;
import com.valsaro.beidian.bdlive.view.LivePdtListDialog;
import com.valsaro.beidian.bdlive.view.LiveProtocolAlertDialog;
import com.valsaro.beidian.bdlive.view.ProductIntroducingTipView;
import com.valsaro.beidian.bdlive.view.PushChatView;
import com.valsaro.beidian.bdlive.view.RedPacketDialog;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 观看直播页面。Loads room info for the "live_id" argument, asks for the live agreement and a
 * non-Wi-Fi confirmation when needed, then plays the live stream with TXLivePlayer. The room's chat
 * group carries the chat lines and the room's custom messages (notice, viewers, red packets,
 * coupons, lottery results, product introductions).
 */
public class BdLivePlayerFragment extends BaseLiveFragment implements ITXLivePlayListener, IMMessageMgr.IMMessageListener {

    private static final String TAG = "live_player";

    private TXCloudVideoView mPlayerView;
    private RelativeLayout mRlContent;
    private ImageView mIvPreviewBg;
    private RotationView mRotationView;
    private TextView mTvLiveTip;
    private TextView mTvNotice;
    private PushChatView mChatView;
    private LiveInputPanel mInputPanel;
    private ProductIntroducingTipView mProductIntroducingTipView;
    private TextView mTvProductCount;
    private LinearLayout mLlLotteryRecord;
    private TextView mTvLotteryRecord;
    private ImageView mIvLotteryRecord;
    private LivePdtListDialog mLivePdtListDialog;

    private TXLivePlayer mLivePlayer;
    private IMMessageMgr mIMMessageMgr;
    private String groupId;
    private String liveId;
    private String url;
    /**
     * 直播详情中的直播状态，见 LiveRoomInfo.LiveStatus
     */
    private int mLiveStatus;

    /**
     * 购物袋列表展开时，播放器只占列表之上的高度
     */
    public interface UpdateUIListener {
        void updatePlayerHeight(int height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_bd_live_player, container, false);
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("live_id"))) {
            liveId = getArguments().getString("live_id");
        }
        initView(view);
        requestLiveInfo();
        return view;
    }

    private void initView(View view) {
        initCommonView(view);
        mRlContent = view.findViewById(R.id.rl_content);
        mPlayerView = view.findViewById(R.id.video_view);
        mIvPreviewBg = view.findViewById(R.id.iv_preview_bg);
        mRotationView = view.findViewById(R.id.media_controller_buffer_pb);
        mTvLiveTip = view.findViewById(R.id.tv_live_tip);
        mTvNotice = view.findViewById(R.id.tv_notice);
        mChatView = view.findViewById(R.id.chat_view);
        mInputPanel = view.findViewById(R.id.input_panel);
        mProductIntroducingTipView = view.findViewById(R.id.product_introducing_tip_view);
        mTvProductCount = view.findViewById(R.id.tv_product_num);
        mTvMobileUseToast = view.findViewById(R.id.tv_live_mobile_use_toast);
        mLlLotteryRecord = view.findViewById(R.id.ll_lottery_record);
        mTvLotteryRecord = view.findViewById(R.id.tv_lottery_record);
        mIvLotteryRecord = view.findViewById(R.id.iv_lottery_record);

        // The header sits below the transparent status bar.
        mFlTop.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);

        // 直播播放器
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(getActivity());
        }
        mLivePlayer.setPlayerView(mPlayerView);

        mInputPanel.attach();
        mInputPanel.setOnInputSendListener(new LiveInputPanel.OnInputSendListener() {
            @Override
            public void onSend(String content) {
                sendChatMessage(content);
            }
        });

        view.findViewById(R.id.iv_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdtListDialog();
            }
        });
    }

    /**
     * 购物袋商品列表，列表展开时播放器高度由 UpdateUIListener 调整
     */
    private void showPdtListDialog() {
        // Any open product dialog is dismissed first so only one exists at a time.
        if (mLivePdtListDialog != null && mLivePdtListDialog.isShowing()) {
            mLivePdtListDialog.dismiss();
            mLivePdtListDialog = null;
        }
        mLivePdtListDialog = new LivePdtListDialog(getActivity())
                .setKeyword(liveId)
                .setItemStyle(2)
                .setMode(mLiveStatus)
                .setKeepShowing(false)
                .setUpdateUIListener(new UpdateUIListener() {
                    @Override
                    public void updatePlayerHeight(int height) {
                        setPlayerHeight(height);
                    }
                })
                .setAddCartListener(new LivePdtListDialog.AddCartSuccessNotifyListener() {
                    @Override
                    public void onAddCartSuccess(int count) {
                        mAddCartPdtNum += count;
                    }
                })
                .setItemCountListener(new LivePdtListDialog.OnUpdateItemCountListener() {
                    @Override
                    public void onItemCountChanged(int count) {
                        mTvProductCount.setText(count + "");
                    }
                })
                .setItemClickListener(new LiveCartPdtListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String url) {
                        RouterUtils.tryOpenRoute(getActivity(), url);
                    }
                })
                .setupListeners();
        mLivePdtListDialog.show();
    }

    /**
     * 设置播放器高度，小于等于0时恢复全屏
     */
    private void setPlayerHeight(int height) {
        if (mPlayerView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
        lp.height = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        mPlayerView.setLayoutParams(lp);
    }

    /**
     * 点击购物袋列表外部：收起列表，播放器恢复全屏
     */
    public void onEventMainThread(LiveCartOutsideTouchEvent event) {
        if (mLivePdtListDialog != null && mLivePdtListDialog.isShowing()) {
            mLivePdtListDialog.dismiss();
        }
        setPlayerHeight(0);
    }

    private void requestLiveInfo() {
        // Without a network nothing is requested and playback never starts. Only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(AppGlobals.getApplication())) {
            DToast.showToast(getActivity(), "请检查网络连接");
            return;
        }
        mRotationView.setVisibility(View.VISIBLE);
        LiveRoomInfoRequest request = new LiveRoomInfoRequest(liveId);
        request.setRequestListener(new ApiRequestListener<LiveRoomInfo>() {
            @Override
            public void onSuccess(LiveRoomInfo info) {
                handleLiveRoomInfo(info);
            }

            void handleLiveRoomInfo(final LiveRoomInfo info) {
                if (info == null || !info.success) {
                    if (info != null && !TextUtils.isEmpty(info.message)) {
                        DToast.showToast(getActivity(), info.message);
                    }
                    return;
                }
                // When the agreement is required, the room opens only after OK; cancel closes
                // the activity.
                if (!info.showLiveAgreement) {
                    initLiveInfo(info);
                } else {
                    final LiveProtocolAlertDialog dialog = new LiveProtocolAlertDialog(getActivity());
                    dialog.setProtocolUrl(info.liveContractLink);
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiBlockChecker.sendRequest(new LiveProtocolAgreeRequest());
                            initLiveInfo(info);
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(getActivity(), getString(R.string.error_common));
            }

            @Override
            public void onComplete() {
                mRotationView.setVisibility(View.GONE);
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    private void initLiveInfo(final LiveRoomInfo info) {
        initFollowStatus(info.followStatus);
        initLotteryRecord(mLlLotteryRecord, mTvLotteryRecord, mIvLotteryRecord, info);
        mLiveStatus = info.liveStatus;
        if (info.stickerImgInfo != null) {
            removeStickerView(mRlContent);
            ImageLoader.with(getActivity())
                    .load(info.stickerImgInfo.imgUrl)
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadSuccessed(View view, String url, Object resource) {
                            if (resource instanceof Bitmap) {
                                addStickerView(mRlContent, (Bitmap) resource, info.stickerImgInfo);
                            }
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String failReason) {
                        }

                        @Override
                        public void onLoadStarted(View view) {
                        }
                    })
                    .start();
        }

        if (info.user != null) {
            anchorUid = info.user.uid;
            anchorAvatar = info.user.avatar;
            ImageLoader.with(AppGlobals.getApplication()).load(info.user.avatar).placeholder(R.drawable.img_bd_logo)
                    .into(mIvAvatar);
            mTvNickName.setText(info.user.nick);
        }
        mTvProductCount.setText(info.productCount + "");
        setViewCount(info.viewCount);
        showNotice(info.liveNotice);
        if (info.colors != null) {
            mChatView.updateInfo(info.colors);
        }
        url = info.playUrl;

        // Only a running live is played; a preview shows its background and an ended live a tip.
        if (mLiveStatus == LiveRoomInfo.LiveStatus.LIVING) {
            mIvPreviewBg.setVisibility(View.GONE);
            mTvLiveTip.setVisibility(View.GONE);
            startPlay();
        } else if (mLiveStatus == LiveRoomInfo.LiveStatus.PREVIEW) {
            if (!TextUtils.isEmpty(info.bgImg)) {
                mIvPreviewBg.setVisibility(View.VISIBLE);
                ImageLoader.with(getActivity()).load(info.bgImg).into(mIvPreviewBg);
            }
            showLiveTip("直播还未开始，敬请期待");
        } else if (mLiveStatus == LiveRoomInfo.LiveStatus.ENDED) {
            showLiveTip("直播已结束");
        }
        // 主播开播、商品刷新等消息都从聊天群来，所以预告中也要进群
        if (mIMMessageMgr == null) {
            initIM(info.imUid, info.imUserSig, info.imAppId, info.imGroupId);
        }
    }

    private void showLiveTip(String tip) {
        mTvLiveTip.setText(tip);
        mTvLiveTip.setVisibility(View.VISIBLE);
    }

    private void showNotice(String notice) {
        if (TextUtils.isEmpty(notice)) {
            mTvNotice.setVisibility(View.GONE);
        } else {
            mTvNotice.setText(notice);
            mTvNotice.setVisibility(View.VISIBLE);
        }
    }

    private void setViewCount(int viewCount) {
        String strCount;
        // Counts above 10000 are formatted in units of 10000 with 2 decimals.
        if (viewCount > 10000) {
            strCount = DisplayUtils.formatCount(viewCount, 10000, 2) + "万人观看";
        } else {
            strCount = String.valueOf(viewCount) + "人观看";
        }
        mTvUserCount.setText(strCount);
    }

    //登录IM后进入聊天室
    private void initIM(String userId, String userSig, String appId, final String chatGroupId) {
        groupId = chatGroupId;
        mIMMessageMgr = new IMMessageMgr(getActivity());
        mIMMessageMgr.setIMMessageListener(this);
        mIMMessageMgr.login(userId, userSig, DisplayUtils.parseInt(appId), new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String desc) {
                Logger.get(TAG).info("IM登录失败:" + desc + ",code=" + code);
            }

            @Override
            public void onSuccess(Object... args) {
                if (mIMMessageMgr == null) {
                    return;
                }
                mIMMessageMgr.joinGroup(chatGroupId, new IMMessageMgr.Callback() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.get(TAG).info("IM进入聊天室失败:" + desc + ",code=" + code);
                    }

                    @Override
                    public void onSuccess(Object... args) {
                        Logger.get(TAG).info("IM进入聊天室成功");
                    }
                });
            }
        });
    }

    /**
     * 发送评论：发到聊天群，成功后显示在自己的聊天列表里
     */
    private void sendChatMessage(final String content) {
        if (TextUtils.isEmpty(content)) {
            DToast.showToast(getActivity(), "请输入评论内容");
            return;
        }
        if (mIMMessageMgr == null) {
            DToast.showToast(getActivity(), "发送失败");
            return;
        }
        final String userName = AccountManager.getUser() != null ? AccountManager.getUser().mNick : "";
        mIMMessageMgr.sendGroupCustomMessage(BaseLiveChatCustomMessage.TYPE_TEXT_NEW, userName, content, liveId, new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String desc) {
                DToast.showToast(getActivity(), "发送失败");
            }

            @Override
            public void onSuccess(Object... args) {
                BaseLiveChatCustomMessage message = new BaseLiveChatCustomMessage();
                message.cmd = BaseLiveChatCustomMessage.TYPE_TEXT_NEW;
                message.userName = userName;
                message.msg = content;
                message.liveId = liveId;
                mChatView.addMessageToChatList(message);
                mInputPanel.setInputText("");
                mInputPanel.hideKeyboard();
            }
        });
    }

    @Override
    public void onGroupTextMessage(String groupId, String senderId, String senderName, String senderHead, String message) {
        BaseLiveChatCustomMessage chatCustomMessage = new BaseLiveChatCustomMessage();
        chatCustomMessage.cmd = BaseLiveChatCustomMessage.TYPE_PAILN_TEXT;
        chatCustomMessage.msg = message;
        chatCustomMessage.userName = senderName;
        mChatView.addMessageToChatList(chatCustomMessage);
    }

    @Override
    public void onGroupCustomMessage(String groupId, String senderId, String message) {
        if (getActivity() == null) {
            return;
        }
        try {
            JsonObject jObject = new JsonParser().parse(message).getAsJsonObject();
            int cmd = jObject.get("cmd").getAsInt();
            switch (cmd) {
                case BaseLiveChatCustomMessage.TYPE_NOTICE:
                    BaseLiveChatCustomMessage noticeMessage = new Gson().fromJson(message, BaseLiveChatCustomMessage.class);
                    showNotice(noticeMessage.msg);
                    break;
                case BaseLiveChatCustomMessage.TYPE_PAILN_TEXT:
                case BaseLiveChatCustomMessage.TYPE_TEXT_NEW:
                    BaseLiveChatCustomMessage chatMessage = new Gson().fromJson(message, BaseLiveChatCustomMessage.class);
                    if (chatMessage != null) {
                        mChatView.addMessageToChatList(chatMessage);
                    }
                    break;
                case BaseLiveChatCustomMessage.TYPE_ENTER_LIVE:
                    LiveChatEnterMessage enterMessage = new Gson().fromJson(message, LiveChatEnterMessage.class);
                    if (enterMessage != null) {
                        setViewCount(enterMessage.totalCount);
                        if (!TextUtils.isEmpty(enterMessage.nickList)) {
                            mChatView.showEnterRoomByListNick(enterMessage.nickList.split(","));
                        }
                    }
                    break;
                case BaseLiveChatCustomMessage.TYPE_RED_PACKET:
                    LiveChatRedPacketMessage redPacketMessage = new Gson().fromJson(message, LiveChatRedPacketMessage.class);
                    if (redPacketMessage != null) {
                        RedPacketDialog redPacketDialog = new RedPacketDialog(getActivity());
                        redPacketDialog.setPacketId(redPacketMessage.packetId);
                        redPacketDialog.fillContent(redPacketMessage.countDown, redPacketMessage.avatar, redPacketMessage.title,
                                redPacketMessage.desc, redPacketMessage.backgroundImg, redPacketMessage.frontImg);
                    }
                    break;
                case BaseLiveChatCustomMessage.TYPE_COUPON:
                    LiveChatCouponMessage couponMessage = new Gson().fromJson(message, LiveChatCouponMessage.class);
                    if (couponMessage != null) {
                        CouponShowDialog couponShowDialog = new CouponShowDialog(getActivity());
                        couponShowDialog.setCouponKeys(couponMessage.activityId, couponMessage.sendCouponAmt);
                        couponShowDialog.showCoupon(couponMessage.title, couponMessage.desc, couponMessage.buttonText,
                                couponMessage.backgroundImg, couponMessage.countDown);
                    }
                    break;
                case BaseLiveChatCustomMessage.TYPE_LOTTERY_WINNER_LIST:
                    LiveChatLotteryWinnerMessage winnerMessage = new Gson().fromJson(message, LiveChatLotteryWinnerMessage.class);
                    if (winnerMessage != null) {
                        // The viewer's own prize comes first; everyone else sees the winner list.
                        if (winnerMessage.youWin != null) {
                            LiveLotteryWinnerDialog winnerDialog = new LiveLotteryWinnerDialog(getActivity());
                            winnerDialog.bind(winnerMessage.youWin);
                            winnerDialog.show();
                        } else {
                            LiveLotteryWinnerListDialog winnerListDialog = new LiveLotteryWinnerListDialog(getActivity());
                            winnerListDialog.showWinners(winnerMessage);
                            winnerListDialog.show();
                        }
                    }
                    break;
                case BaseLiveChatCustomMessage.TYPE_START_PLAY:
                    // 主播开播：重新获取直播间信息后开始播放
                    if (mLiveStatus != LiveRoomInfo.LiveStatus.LIVING) {
                        requestLiveInfo();
                    }
                    break;
                case BaseLiveChatCustomMessage.TYPE_PDT_INTRODUCE:
                    ProductIntroduceMessage introduceMessage = new Gson().fromJson(message, ProductIntroduceMessage.class);
                    if (introduceMessage != null) {
                        mProductIntroducingTipView.show(introduceMessage.mImg, introduceMessage.mTitle, introduceMessage.mPrice,
                                introduceMessage.mCms, introduceMessage.mTarget);
                    }
                    break;
                case BaseLiveChatCustomMessage.TYPE_PDT_LIST_REFRESH:
                    if (mLivePdtListDialog != null && mLivePdtListDialog.isShowing()) {
                        mLivePdtListDialog.loadFirstPage();
                    }
                    break;
                default:
                    break;
            }
        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
            e.printStackTrace();
            Logger.get(TAG).info("解析Json数据异常");
        }
    }

    @Override
    public void onC2CCustomMessage(String senderId, String senderName, String message) {
    }

    @Override
    public void onGroupDestroyed(String groupId) {
        Logger.get(TAG).info("IM群组销毁 groupID:" + groupId);
    }

    @Override
    public void onDebugLog(String log) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onPusherChanged() {
    }

    /**
     * 开始播放直播
     */
    private void startPlay() {
        // Any connection other than Wi-Fi needs the user's consent. Cancel closes the activity.
        if (!NetworkUtils.isWifiConnected(getActivity())) {
            final CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
            dialog.setMessageText("当前处于非Wi-Fi网路是否使用流量观看视频");
            dialog.setMessageGravity(Gravity.CENTER);
            dialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            dialog.setOkButton("继续观看", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            play();
        }
    }

    private void play() {
        if (mLivePlayer == null || TextUtils.isEmpty(url)) {
            return;
        }
        mRotationView.setVisibility(View.VISIBLE);
        // rtmp:// urls play as RTMP, anything else (http flv) as FLV.
        int playType = url.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        mLivePlayer.setRenderMode(0);
        mLivePlayer.setPlayListener(this);
        if (mLivePlayer.startPlay(url, playType) != 0) {
            mRotationView.setVisibility(View.GONE);
            DToast.showToast(getActivity(), "播放失败");
        }
    }

    private void stopPlay() {
        mRotationView.setVisibility(View.GONE);
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(false);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (event == 2004 || event == 2013) {
            // 开始播放
            mRotationView.setVisibility(View.GONE);
        } else if (event == 2007) {
            // 缓冲中
            mRotationView.setVisibility(View.VISIBLE);
        } else if (event == 2006) {
            // 直播流结束
            stopPlay();
            showLiveTip("直播已结束");
        } else if (event < 0) {
            // Every negative event is an error: playback stops and the room tells the user.
            stopPlay();
            showLiveTip("直播连接已断开");
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLivePdtListDialog != null && mLivePdtListDialog.isShowing()) {
            mLivePdtListDialog.dismiss();
            mLivePdtListDialog = null;
        }
        if (mInputPanel != null) {
            mInputPanel.release();
        }
        // Leaves the chat group before releasing the manager; leave failures are not reported.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.quitGroup(groupId, null);
            mIMMessageMgr.release();
            mIMMessageMgr = null;
        }
        if (mLivePlayer != null) {
            // The player is stopped before the video view it renders into is destroyed.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
    }
}
