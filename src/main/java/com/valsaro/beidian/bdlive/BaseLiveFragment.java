/*
 * Shared base for live-room fragments. It wires the top bar (anchor info, follow button, close),
 * the follow request, exit prompts, stickers and the lottery entry. onCreateView registers a
 * connectivity receiver and EventBus, and onDestroyView undoes both, so overrides need to call
 * super. tryToExit and the click handlers read anchorUid, anchorAvatar, mAddCartPdtNum and
 * mFollowStatus, which are protected fields left for subclasses to fill. Follow results flow from
 * followRequest to handleFollowResult, which updates mFollowStatus and broadcasts
 * AnchorFollowStatusEvent to other subscribers.
 */
package com.valsaro.beidian.bdlive;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beidian.bdlive.model.AnchorInfo;
import com.valsaro.beidian.bdlive.model.LiveRoomInfo;
import com.valsaro.beidian.bdlive.request.AnchorFollowRequest;
import com.valsaro.beidian.bdlive.state.BackPressedEvent;
import com.valsaro.beidian.bdlive.state.AnchorFollowStatusEvent;
import com.valsaro.beidian.bdlive.utils.NetworkBroadcastReceiver;
import com.valsaro.beidian.bdlive.view.LiveAnchorInfoDialog;
import com.valsaro.beidian.bdlive.view.LiveExitFollowDialog;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * 基类，用于封装直播间Fragment的公共方法
 */
public abstract class BaseLiveFragment extends BdBaseFragment {
    /**
     * Keeps registerConnectivityAction from registering the receiver twice;
     * unRegisterConnectivityAction resets it.
     */
    protected boolean isNetBroadRegisted = false;
    private NetworkBroadcastReceiver mNetworkFReceiver;//网络监听
    /**
     * Set when WiFi is reported. A later switch to mobile clears it and shows the warning once, so
     * repeated mobile callbacks stay silent.
     */
    protected boolean isWifiPlay = false;
    /**
     * Used only to post the delayed Runnable that hides the mobile-data warning; its message
     * callback ignores messages.
     */
    protected NoLeakHandler handler = new NoLeakHandler(new NoLeakHandler.MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            //不处理消息
        }
    });
    protected FrameLayout mFlTop;
    protected LinearLayout mLlAnchor;
    protected CircleImageView mIvAvatar;
    protected TextView mTvNickName;
    protected String anchorUid;//主播uid
    protected String anchorAvatar;
    protected TextView mTvUserCount;//人数
    protected TextView mTvFollow;//关注
    protected ImageView mIvClose;//关闭
    /**
     * Compared with LiveRoomInfo.NOT_FOLLOWED to decide whether the follow button and the exit
     * follow prompt appear.
     */
    protected int mFollowStatus;//关注状态
    /**
     * Any value above zero makes tryToExit show the cart reminder before leaving.
     */
    protected int mAddCartPdtNum;//加入购物车的商品数量
    protected LiveAnchorInfoDialog mAnchorInfoDialog;
    /**
     * Not assigned here; showWarnToast does nothing while it is null.
     */
    protected TextView mTvMobileUseToast;
    /**
     * Created once by addStickerView and reused, so removeStickerView detaches the same instance.
     */
    protected ImageView mIvSticker;
    /**
     * Milliseconds the mobile-data warning stays visible: 5 * 1000 = 5000.
     */
    private static final int WARN_MOBILE_USE_SHOW_TIME = 5 * 1000; // 显示时长
    /**
     * Line spacing in dp for the cart reminder dialog, converted to px with BdUtils.dp2px.
     */
    private static final float LINE_SPACING = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册网络监听
        registerConnectivityAction(this.getActivity());
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check matters because EventBus throws on a second register of the
            // same subscriber, which would happen when the view is recreated.
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化公共View
     *
     * @param view
     */
    protected void initCommonView(View view) {
        // On a null view the fields stay null. initFollowStatus then only records the status
        // without touching mTvFollow.
        if (view == null) {
            return;
        }
        this.mFlTop = view.findViewById(R.id.fl_top);
        this.mLlAnchor = view.findViewById(R.id.ll_anchor);
        this.mIvAvatar = view.findViewById(R.id.iv_avatar);
        this.mTvNickName = view.findViewById(R.id.tv_nick_name);
        this.mTvUserCount = view.findViewById(R.id.tv_user_count);
        this.mTvFollow = view.findViewById(R.id.tv_follow);
        this.mIvClose = view.findViewById(R.id.iv_close);
        // The dialog is built on the first tap with the anchorUid of that moment and then reused.
        mLlAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(anchorUid) || getActivity() == null) {
                    return;
                }
                if (mAnchorInfoDialog == null) {
                    mAnchorInfoDialog = new LiveAnchorInfoDialog(getActivity(), anchorUid);
                }
                // Shows only while the activity is alive and the dialog is not already up, so
                // double taps don't stack dialogs.
                if (!BdUtils.isActivityDestroyed(getActivity()) && !mAnchorInfoDialog.isShowing()) {
                    mAnchorInfoDialog.show();
                }
            }
        });

        // Close shares the exit flow with the back key.
        this.mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryToExit();
            }
        });

        // Only the follow button is null-checked here; when it is absent, no follow click is
        // wired.
        if (mTvFollow != null) {
            mTvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followRequest();
                }
            });
        }
    }

    /**
     * 收到EventBus事件
     *
     * @param anchorFollowStatusEvent 参数
     */
    public void onEventMainThread(AnchorFollowStatusEvent anchorFollowStatusEvent) {
        // Posted by handleFollowResult, which keeps the follow buttons of registered live
        // fragments in step.
        if (anchorFollowStatusEvent != null) {
            initFollowStatus(anchorFollowStatusEvent.getValue());
        }
    }

    /**
     * Delivered when BaseLiveActivity.onBackPressed posts the event; since that override skips
     * super, this is the path by which back leads to an exit.
     */
    public void onEventMainThread(BackPressedEvent event) {
        if (event != null) {
            tryToExit();
        }
    }

    /**
     * 监听网络变化
     */
    protected void registerConnectivityAction(Context context) {
        if (isNetBroadRegisted) {
            return;
        }
        // The receiver is built once and kept, so registering again after
        // unRegisterConnectivityAction reuses it.
        if (mNetworkFReceiver == null) {
            mNetworkFReceiver = new NetworkBroadcastReceiver(new NetworkBroadcastReceiver.NetworkChangelistener() {
                @Override
                public void onNetworkChanged(int netType) {
                    //WIFI
                    if (netType == ConnectivityManager.TYPE_WIFI) {
                        isWifiPlay = true;
                    }
                    //从WIFI切换到移动网络
                    if (netType == ConnectivityManager.TYPE_MOBILE && isWifiPlay) {
                        isWifiPlay = false;
                        showWarnToast();
                    }
                }
            });
        }
        IntentFilter filter = new IntentFilter();
        // Subscribes to the system connectivity-change broadcast.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(mNetworkFReceiver, filter);
        isNetBroadRegisted = true;
    }

    /**
     * Paired with registerConnectivityAction: onDestroyView passes the hosting activity, the same
     * context the receiver was registered on in onCreateView.
     */
    protected void unRegisterConnectivityAction(Context context) {
        context.unregisterReceiver(mNetworkFReceiver);
        isNetBroadRegisted = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterConnectivityAction(getActivity());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化关注状态
     *
     * @param followStatus
     */
    protected void initFollowStatus(int followStatus) {
        // The status is stored even without a button, so tryToExit still picks the right exit
        // path.
        mFollowStatus = followStatus;
        if (mTvFollow == null) {
            return;
        }
        // Any value other than NOT_FOLLOWED hides the button.
        if (mFollowStatus == LiveRoomInfo.NOT_FOLLOWED) {
            mTvFollow.setVisibility(View.VISIBLE);
        } else {
            mTvFollow.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出移动网络播放toast
     */
    private void showWarnToast() {
        if (mTvMobileUseToast == null || handler == null) {
            return;
        }
        mTvMobileUseToast.setVisibility(View.VISIBLE);
        // The hide runs after 5000 ms; a second switch within that time schedules another hide
        // without cancelling the first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvMobileUseToast.setVisibility(View.GONE);
            }
        }, WARN_MOBILE_USE_SHOW_TIME);
    }

    /**
     * 添加贴纸
     *
     * @param viewGroup
     * @param bitmap
     * @param stickerImgInfo
     */

    protected void addStickerView(ViewGroup viewGroup, Bitmap bitmap, LiveRoomInfo.StickerImgInfo stickerImgInfo) {
        if (getActivity() == null) {
            return;
        }
        if (mIvSticker == null) {
            mIvSticker = new ImageView(getActivity());
        }
        mIvSticker.setImageBitmap(bitmap);
        mIvSticker.setAdjustViewBounds(true);
        // Size and margins are screen fractions. On a 1080x1920 screen, widthRatio 0.3 gives a 324
        // px width, leftRatio 0.1 a 108 px left margin and topRatio 0.2 a 384 px top margin. The
        // height follows the bitmap's aspect ratio through adjustViewBounds.
        int maxWidth = (int) (BdUtils.getScreenWidth(getActivity()) * stickerImgInfo.widthRatio);
        // Only a RelativeLayout parent receives the sticker; for other parents the image is
        // prepared but not attached.
        if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(maxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int leftDis = (int) (BdUtils.getScreenWidth(getActivity()) * stickerImgInfo.leftRatio);
            int topDis = (int) (BdUtils.getScreenHeight(getActivity()) * stickerImgInfo.topRatio);
            layoutParams.setMargins(leftDis, topDis, 0, 0);
            // The sticker is then inserted at child index 2, so the parent needs at least two
            // children, and the sticker draws above the first two and beneath later ones.
            mIvSticker.setLayoutParams(layoutParams);
            //插入到索引2的位置
            viewGroup.addView(mIvSticker, 2);
        }
    }

    /**
     * 移除贴纸
     * @param viewGroup
     */
    protected void removeStickerView(ViewGroup viewGroup) {
        // Does nothing when no sticker was ever created; the ImageView is kept for reuse.
        if (viewGroup != null && mIvSticker != null) {
            viewGroup.removeView(mIvSticker);
        }
    }

    /**
     * 中奖记录入口
     * @param lotteryFL
     * @param lotteryView
     * @param roomInfo
     */

    protected void initLotteryRecord(LinearLayout lotteryFL, TextView lotteryView, ImageView ivLottery,
                                     LiveRoomInfo roomInfo) {
        // The entry is hidden unless a route target exists, since without one a tap has nothing to
        // open.
        if (roomInfo == null || roomInfo.lotteryRecordInfo == null || TextUtils.isEmpty(roomInfo.lotteryRecordInfo.target)) {
            lotteryFL.setVisibility(View.GONE);
            return;
        }
        lotteryFL.setVisibility(View.VISIBLE);

        lotteryFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.tryOpenRoute(getActivity(), roomInfo.lotteryRecordInfo.target);
            }
        });
        // Icon and text are applied only when present; otherwise the layout's own image and text
        // stay.
        if (!TextUtils.isEmpty(roomInfo.lotteryRecordInfo.icon)) {

            ImageLoader.with(getActivity()).load(roomInfo.lotteryRecordInfo.icon).into(ivLottery);
        }
        if (!TextUtils.isEmpty(roomInfo.lotteryRecordInfo.buttonText)) {
            lotteryView.setText(roomInfo.lotteryRecordInfo.buttonText);
        }
    }

    /**
     * 关注请求
     */
    private void followRequest() {
        // Without an anchor uid there is no one to follow, so no request is sent.
        if (TextUtils.isEmpty(anchorUid)) {
            return;
        }
        AnchorFollowRequest request = new AnchorFollowRequest();
        request.setFollowUid(anchorUid);
        request.setRequestListener(new ApiRequestListener<AnchorInfo>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(AnchorInfo anchorInfo) {
                handleFollowResult(anchorInfo);
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() == null) {
                    return;
                }
                // A request error only shows a generic toast; the follow state is unchanged.
                DToast.showToast(getActivity(), getActivity().getString(R.string.error_common));
            }
        });
        // The listener above receives the outcome of this request.
        ApiBlockChecker.sendRequest(request);
    }


    /**
     * 处理关注的结果
     *
     * @param anchorInfo
     */
    public void handleFollowResult(AnchorInfo anchorInfo) {
        // Only a successful result changes state. The posted AnchorFollowStatusEvent also comes back to this
        // fragment's own onEventMainThread and re-applies the same status, while other subscribers
        // sync.
        if (anchorInfo != null && anchorInfo.success) {
            initFollowStatus(anchorInfo.followStatus);
            //通知关注状态变化
            EventBus.getDefault().post(new AnchorFollowStatusEvent(anchorInfo.followStatus));
        } else if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.message)) {
            // A failed result with a message shows it; a failure without a message is silent.
            DToast.showToast(getActivity(), anchorInfo.message);
        }
    }

    /*
     * 返回键按下
     * 如果已加入购物车，则弹框提醒
     * 未加入则判断是否显示关注弹框
     */
    protected void tryToExit() {
        if (getActivity() == null) {
            return;
        }
        // With no cart items, an anchor not yet followed leads to the follow prompt and a followed
        // one to finishing. With items in the cart, the reminder dialog comes first.
        if (mAddCartPdtNum <= 0) {
            if (mFollowStatus == LiveRoomInfo.NOT_FOLLOWED) {
                showExitFollowDialog();
            } else {
                getActivity().finish();
            }
            return;
        }
        final CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity());
        // The string resource is formatted with mAddCartPdtNum (e.g. 2) using Locale.CHINESE.
        alertDialog.setMessageText(String.format(Locale.CHINESE,getString(R.string.live_exit_add_cart_alert_msg), mAddCartPdtNum))
                .setMessageGravity(Gravity.CENTER).setMessageBold().setMessageLineSpacing(BdUtils.dp2px(LINE_SPACING))
                .setCancelTextColor(R.color.color_333333).setCancelTypefaceNormal()
                .setCancelButton("待会再说", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores taps once the activity is gone or the dialog is already
                        // dismissed. Otherwise it falls back to the same follow-or-finish choice
                        // as with an empty cart.
                        if (getActivity() == null || BdUtils.isActivityDestroyed(getActivity()) || !alertDialog.isShowing()) {
                            return;
                        }
                        alertDialog.dismiss();
                        if (mFollowStatus == LiveRoomInfo.NOT_FOLLOWED) {
                            showExitFollowDialog();
                        }else {
                            getActivity().finish();
                        }
                    }
                }).setOkTextColor(R.color.color_333333)
                .setOkButton("去结算", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses and finishes only while the activity and the dialog are live;
                        // the mart home route with tab=3 is opened in either case.
                        if (getActivity() != null && !BdUtils.isActivityDestroyed(getActivity()) && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            getActivity().finish();
                        }
                        HBRouter.open(getActivity(), String.format(Locale.CHINESE,"beidain://bd/mart/home?tab=%s", 3));

                    }
                }).show();
    }

    /**
     * 退出弹框提示关注
     */
    protected void showExitFollowDialog() {
        if (getActivity() == null) {
            return;
        }
        // A new dialog is built on each call.
        LiveExitFollowDialog exitFollowDialog = new LiveExitFollowDialog(getActivity());
        exitFollowDialog.setOnExitFollowListener(new LiveExitFollowDialog.OnExitFollowListener() {
            @Override
            public void onFollowClick() {
                // The activity finishes right after the follow request is sent, without waiting
                // for its result.
                followRequest();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onExitClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // The avatar comes from anchorAvatar, the protected field read when the dialog opens.
        exitFollowDialog.showWithAvatar(anchorAvatar);
    }
}
