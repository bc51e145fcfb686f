/*
 * Drives a recorded live-room replay screen built on Tencent's TXVodPlayer: it loads room details
 * by live id, fills the header, product and lottery views, then starts playback. `requestLiveInfo`
 * is the entry point: a successful response, optionally gated by an agreement dialog, reaches
 * `initLiveInfo`, which calls `startPlay` and then `play`. Playback state lives in `mIsPlaying`
 * and `mVideoPause`, which the play button, `stopPlay` and the player callbacks all read and
 * change. Tapping a product can move rendering into a `LiveFloatingView`; `onResume` and the
 * `UserEvent` handler move it back or hide it. `onDestroyView` cancels pending handler work before
 * it releases the player.
 */
package com.valsaro.beidian.bdlive;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.android.hbpoplayer.utils.StatusBarUtils;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beidian.bdlive.adapter.LiveCartPdtListAdapter;
import com.valsaro.beidian.bdlive.model.LiveRoomInfo;
import com.valsaro.beidian.bdlive.request.LiveProtocolAgreeRequest;
import com.valsaro.beidian.bdlive.request.LiveRoomInfoRequest;
import com.valsaro.beidian.bdlive.view.LiveProtocolAlertDialog;
import com.valsaro.beidian.bdlive.view.LivePdtListDialog;
import com.valsaro.beidian.bdlive.view.MoreVodDialog;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.UserEvent;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.bdbase.view.LiveFloatingView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives player callbacks through `onPlayEvent` and `onNetStatus`; `handleMessage` does nothing,
 * so `handler` is used here only for delayed runnables.
 */
public class BdLiveVodPlayerFragment extends BaseLiveFragment implements NoLeakHandler.MessageHandler, ITXVodPlayListener {
    private TXCloudVideoView mPlayerView;
    private RelativeLayout mRlContent;
    private ImageView ivPlay;
    private RotationView mRotationView;
    private ImageView mIvShare;
    private ImageView mIvCart;
    private ImageView mIvLotteryRecord;
    private RelativeLayout mRlSeekBar;
    private SeekBar mSeekBar;
    private TextView mMediaControllerTimeCurrent;
    private TextView mMediaControllerTimeTotal;
    private ImageView mIvMore;
    private MoreVodDialog mMoreVodDialog;
    private LivePdtListDialog mLivePdtListDialog;
    private TXVodPlayer mTXVodPlayer;
    /**
     * One config object is reused by every `play()` call and is passed to the player before each
     * `startPlay`.
     */
    private TXVodPlayConfig mTXConfig = new TXVodPlayConfig();
    private TextView mTvProductCount;
    private String url;
    private String liveId;
    private int mPid;
    private TextView mTvLotteryRecord;
    private LinearLayout mLlLotteryRecord;

    /**
     * True from a successful `startPlay` until `stopPlay` or a failed start. Pausing does not
     * clear it, so the play button uses it to choose between pause/resume and a fresh start.
     */
    private boolean mIsPlaying;
    /**
     * Wall-clock time of the last seek release or the last accepted progress update. `onPlayEvent`
     * drops progress events that arrive within 500 ms of it.
     */
    private long mTrackingTouchTS = 0;
    /**
     * Set while the user drags the seek bar, so player progress events don't move the thumb under
     * the finger.
     */
    private boolean mStartSeek = false;
    /**
     * Only meaningful while `mIsPlaying` is true; it is flipped on each tap of the play button and
     * cleared by the 2006 event.
     */
    private boolean mVideoPause = false;

    /**
     * Records that a `UserEvent` hid the floating window, so `onResume` still returns rendering to
     * this page even though the window is no longer showing.
     */
    private boolean windowCloseByEvent = false;
    private LiveFloatingView liveFloatingView;

    /**
     * Posted 3000 ms after the play button is shown, so the button hides itself unless it is
     * hidden first.
     */
    private Runnable dismissRunable = new Runnable() {
        @Override
        public void run() {
            setPlayButtonVisible(false, false);
        }
    };

    /**
     * 直播详情中的直播状态
     */
    private int mLiveStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_bd_live_vod_player, container, false);
        // When the argument is missing or empty, `liveId` stays null and the room request below is
        // still sent with it.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("live_id"))) {
            liveId = getArguments().getString("live_id");
        }
        initView(view);
        // Must follow `initView`, because the request callbacks use `mRotationView` and eventually
        // play through `mTXVodPlayer`, both set up there.
        requestLiveInfo();
        return view;
    }

    private void initView(View view) {
        initCommonView(view);
        mRlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        mPlayerView = (TXCloudVideoView) view.findViewById(R.id.video_view);
        mRotationView = (RotationView) view.findViewById(R.id.media_controller_buffer_pb);
        mIvShare = (ImageView) view.findViewById(R.id.iv_share);
        mIvCart = (ImageView) view.findViewById(R.id.iv_cart);
        mRlSeekBar = (RelativeLayout) view.findViewById(R.id.rl_seek_bar);
        mMediaControllerTimeCurrent = (TextView) view.findViewById(R.id.media_controller_time_current);
        mMediaControllerTimeTotal = (TextView) view.findViewById(R.id.media_controller_time_total);
        mSeekBar = (SeekBar) view.findViewById(R.id.media_controller_seekbar);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        mTvProductCount = (TextView) view.findViewById(R.id.tv_product_num);
        mTvMobileUseToast = view.findViewById(R.id.tv_live_vod_mobile_use_toast);
        mLlLotteryRecord = view.findViewById(R.id.ll_lottery_record);
        mTvLotteryRecord = view.findViewById(R.id.tv_lottery_record);
        mIvLotteryRecord = view.findViewById(R.id.iv_lottery_record);
        mIvMore = view.findViewById(R.id.iv_more);
        // Tapping the video area toggles the play button. Showing it also schedules the 3-second
        // auto-hide.
        mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivPlay.getVisibility() == View.VISIBLE) {
                    setPlayButtonVisible(false, false);
                } else {
                    setPlayButtonVisible(true, false);
                }
            }
        });


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mMediaControllerTimeCurrent != null) {
                    // Progress is in milliseconds: 125000 gives 125 s, which is shown as "02:05".
                    mMediaControllerTimeCurrent.setText(String.format("%02d:%02d", (progress / 1000) / 60, (progress / 1000) % 60));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stays set until release, where the seek is issued and the event throttle
                // restarts.
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mTXVodPlayer != null) {
                    // The seek bar works in milliseconds but `seek` takes seconds, so a progress
                    // of 90500 seeks to 90.5.
                    mTXVodPlayer.seek(seekBar.getProgress() / 1000.0f);    //単位は s
                }
                // Restarting the 500 ms window here stops a stale progress event from snapping the
                // thumb back just after release.
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player was started, so toggle pause and resume, and swap the icon to show
                // the action the next tap will take.
                if (mIsPlaying) {
                    if (mVideoPause) {
                        mTXVodPlayer.resume();
                        if (ivPlay != null) {
                            ivPlay.setImageResource(R.drawable.ic_play_button_pause);
                        }
                    } else {
                        mTXVodPlayer.pause();
                        if (ivPlay != null) {
                            ivPlay.setImageResource(R.drawable.ic_play_button_play);
                        }
                    }
                    mVideoPause = !mVideoPause;
                } else {
                    if (ivPlay != null) {
                        ivPlay.setImageResource(R.drawable.ic_play_button_pause);
                    }
                    // Nothing is playing (never started, failed, or stopped), so start again. This
                    // still goes through the Wi-Fi check in `startPlay`.
                    startPlay();
                }

            }
        });

        // Before Lollipop the padding stays 0; from Lollipop on, the top bar is pushed down by the
        // status-bar height.
        int top = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            top = StatusBarUtils.getStatusBarHeight(getActivity());
        }
        mFlTop.setPadding(0, top, 0, 0);

        // 直播视频播放器
        if (mTXVodPlayer == null) {
            // The player is created once and kept until `onDestroyView` nulls it.
            mTXVodPlayer = new TXVodPlayer(getActivity());
        }
        mTXVodPlayer.setPlayerView(mPlayerView);

        mIsPlaying = false;

        mIvCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventClick("直播间_购物袋点击");
                if (mLivePdtListDialog != null && mLivePdtListDialog.isShowing()) {
                    mLivePdtListDialog.dismiss();
                    mLivePdtListDialog = null;
                }

                // A new product dialog is built on every tap. An earlier one that is still showing
                // is dismissed first, so only one exists at a time. `mLiveStatus` from the room
                // info is passed as its mode.
                mLivePdtListDialog = new LivePdtListDialog(getActivity())
                        .setKeyword(liveId)
                        .setItemStyle(2)
                        .setMode(mLiveStatus)
                        .setKeepShowing(false)
                        .setAddCartListener(new LivePdtListDialog.AddCartSuccessNotifyListener() {
                            @Override
                            public void onAddCartSuccess(int count) {
                                // Items added from the dialog accumulate into `mAddCartPdtNum`
                                // across dialog instances.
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
                                if (liveFloatingView == null) {
                                    liveFloatingView = new LiveFloatingView(getActivity());
                                    // The floating view is created only once. Its return route
                                    // reopens this replay page with the same `live_id`.
                                    liveFloatingView.setReturnTarget("beidian://bd/live/player_vod?live_id=" + liveId);
                                    TXCloudVideoView mPlayerView = new TXCloudVideoView(getActivity());
                                    liveFloatingView.addPlayerView(mPlayerView);
                                }
                                liveFloatingView.setOnPermissionListener(new LiveFloatingView.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        RouterUtils.tryOpenRoute(getActivity(), url);
                                        // After the product route opens, rendering switches to the
                                        // floating view's own `TXCloudVideoView` one second later.
                                        // `onDestroyView` clears this delayed task along with the
                                        // other handler callbacks.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (liveFloatingView.getPlayerView() != null && liveFloatingView.getPlayerView() instanceof TXCloudVideoView) {
                                                    // The same player instance keeps playing; only its
                                                    // render target changes. `onResume` moves it back to
                                                    // `mPlayerView`.
                                                    mTXVodPlayer.setPlayerView((TXCloudVideoView) liveFloatingView.getPlayerView());
                                                }
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        // Without the overlay permission the product page still
                                        // opens, but the video keeps rendering into this page's
                                        // view.
                                        RouterUtils.tryOpenRoute(getActivity(), url);
                                    }
                                });
                                liveFloatingView.tryToShowView();
                            }
                        })
                        .setupListeners();
                mLivePdtListDialog.show();
            }
        });

        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share poster is fetched through the named server method with a GET request.
                // `biz_id` is the live id as a string, so a null id becomes "null".
                SharePosterTarget target = new SharePosterTarget();
                target.method = "community.share.info.get";
                target.requestType = "GET";
                Map<String, Object> map = new HashMap<>();
                map.put("share_scene", "4");
                map.put("biz_id", liveId + "");
                target.params = map;
                SharePosterHelper.requestSharePoster(getActivity(), target, new PosterGenerateListener() {
                    @Override
                    public void onGenerated(Bitmap posterBitmap, SharePosterInfo shareResult) {
                        SharePosterHelper.share(getActivity(), posterBitmap, shareResult);
                    }

                    @Override
                    public void onGenerateFailed() {
                        DToast.showToast(getActivity(), "分享失败");
                    }
                });
                eventClick("直播间_分享点击");
            }
        });

        // The more-explanations dialog is built on the first tap only, so it keeps the `liveId`
        // and `mPid` held at that moment. Later taps reuse it.
        mIvMore.setOnClickListener(v -> {
            if (mMoreVodDialog == null) {
                mMoreVodDialog = new MoreVodDialog(getActivity(), liveId, mPid);
            }
            eventClick("直播回放_更多讲解点击");
            mMoreVodDialog.show();
        });

    }

    private void requestLiveInfo() {
        // With no network, only a toast is shown and no request is sent, so the spinner never
        // appears and nothing plays.
        if (!NetworkUtils.isNetworkAvailable(AppGlobals.getApplication())) {
            DToast.showToast(getActivity(), "请检查网络连接");
            return;
        }
        // The spinner is hidden again in `onComplete`, on an unsuccessful response, or once
        // `play()` starts.
        mRotationView.setVisibility(View.VISIBLE);
        LiveRoomInfoRequest request = new LiveRoomInfoRequest(liveId);
        request.setRequestListener(new ApiRequestListener<LiveRoomInfo>() {
            @Override
            public void onSuccess(LiveRoomInfo info) {
                handleLiveRoomInfo(info);
            }

            void handleLiveRoomInfo(final LiveRoomInfo info) {
                // A null or unsuccessful response leaves the page without playback or header data.
                if (info == null || !info.success) {
                    mRotationView.setVisibility(View.GONE);
                    return;
                }

                // When an agreement is required, nothing is initialised or played until the user
                // accepts. Declining closes the whole activity.
                if (!info.showLiveAgreement) {
                    initLiveInfo(info);
                } else {
                    final LiveProtocolAlertDialog dialog = new LiveProtocolAlertDialog(getActivity());
                    dialog.setProtocolUrl(info.liveContractLink);
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The agree request is sent without waiting for its result;
                            // initialisation and playback continue straight away.
                            agreeLiveProtocol();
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
            }

            @Override
            public void onComplete() {
                // Runs after the request finishes, whatever the outcome, hiding the spinner and
                // logging a page-show event with the live id.
                mRotationView.setVisibility(View.GONE);
                Map<String, Object> map = new HashMap<>();
                map.put("e_name", "直播回放页面_展示");
                map.put("live_id", liveId);
                EventTracker.getInstance().trackEvent("float_start", map);

            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    private void initLiveInfo(final LiveRoomInfo info) {
        // Follow state, lottery entry and live status are filled in first; `mLiveStatus` is later
        // used as the product dialog's mode.
        initFollowStatus(info.followStatus);
        initLotteryRecord(mLlLotteryRecord, mTvLotteryRecord, mIvLotteryRecord, info);
        mLiveStatus = info.liveStatus;
        if (info.stickerImgInfo != null) {
            ImageLoader.with(getActivity())
                    .load(info.stickerImgInfo.imgUrl)
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadSuccessed(View view, String url, Object resource) {
                            if (resource != null && resource instanceof Bitmap) {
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

        // Without user data, the anchor fields, avatar and nickname keep their previous values.
        if (info.user != null) {
            anchorUid = info.user.uid;
            anchorAvatar = info.user.avatar;
            ImageLoader.with(AppGlobals.getApplication()).load(info.user.avatar).placeholder(R.drawable.img_bd_logo)
                    .into(mIvAvatar);
            mTvNickName.setText(info.user.nick);
        }

        mTvProductCount.setText(info.productCount + "");

        setViewCount(info.viewCount);

        // The play URL must be stored before the `startPlay()` call at the end of this method,
        // because `play()` reads it.
        url = info.playUrl;

        // `mPid` stays at its old value, 0 at first, when there is no product info.
        if (info.productInfo != null) {
            mPid = info.productInfo.pid;
        }

        // The more button only shows when the product info asks for it.
        if (info.productInfo != null && info.productInfo.showMore) {
            mIvMore.setVisibility(View.VISIBLE);
        } else {
            mIvMore.setVisibility(View.GONE);
        }
        // Playback starts automatically once room data is in place; on a non-Wi-Fi connection it
        // first waits for the user's choice.
        startPlay();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (liveFloatingView != null) {
            // 悬浮窗显示时，回到直播间移除悬浮窗
            if (LiveFloatingView.isShowing() || windowCloseByEvent) {
                // Rendering goes back to this page's view, with render mode reset to 0 and sound
                // restored, because the `UserEvent` handler may have muted it.
                mTXVodPlayer.setPlayerView(mPlayerView);
                mTXVodPlayer.setRenderMode(0);
                mTXVodPlayer.setMute(false);
                liveFloatingView.hideView();
            }

            // 返回当前页面后，尝试开启权限
            if (liveFloatingView.isGoToRequestPermission()) {
                liveFloatingView.tryToShowView();
            }
        }
    }

    private void agreeLiveProtocol() {
        LiveProtocolAgreeRequest request = new LiveProtocolAgreeRequest();
        // Fire-and-forget: no listener is attached, so the outcome of the agreement request is not
        // observed here.
        ApiBlockChecker.sendRequest(request);
    }

    private void setViewCount(int viewCount) {
        String strCount;
        // Only counts above 10000 go through `formatCount` with unit 10000 and 2 digits and get
        // the "万" suffix. Exactly 10000 shows as "10000人观看".
        if (viewCount > 10000) {
            strCount = DisplayUtils.formatCount(viewCount, 10000, 2) + "万人观看";
        } else {
            strCount = String.valueOf(viewCount) + "人观看";
        }

        mTvUserCount.setText(strCount);
    }

    /**
     * 开始播放视频
     */
    private void startPlay() {
        // On a non-Wi-Fi connection the user must confirm; cancelling finishes the activity rather
        // than just closing the dialog.
        if (!NetworkUtils.isWifiConnected(getActivity())) {
            CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
            dialog.setMessageText("当前处于非Wi-Fi网路是否使用流量观看视频");
            dialog.setMessageGravity(Gravity.CENTER);
            dialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `getActivity()` is dereferenced directly, so this assumes the fragment is
                    // still attached when the button is tapped.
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
        mRotationView.setVisibility(View.VISIBLE);
        String playUrl = url;
        // The config sets a cache folder on external storage and keeps at most 3 cached items. It
        // must be applied with `setConfig` before `startPlay` for it to take effect.
        mTXConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/beidian");
        mTXConfig.setMaxCacheItems(3);
        mTXVodPlayer.setRenderRotation(0);
        mTXVodPlayer.setRenderMode(0);
        mTXVodPlayer.setVodListener(this);
        mTXVodPlayer.setConfig(mTXConfig);
        // With auto-play on, a zero return from `startPlay` means playback begins without a
        // separate `resume`. Any other return value is treated as a failure.
        mTXVodPlayer.setAutoPlay(true);
        int ret = mTXVodPlayer.startPlay(playUrl);
        // The spinner is hidden as soon as the start is accepted; buffering events later show and
        // hide it again.
        if (ret == 0) {
            mRotationView.setVisibility(View.GONE);
            mIsPlaying = true;
            ivPlay.setImageResource(R.drawable.ic_play_button_pause);
        } else {
            DToast.showToast(getActivity(), "播放失败");
            mIsPlaying = false;
            ivPlay.setImageResource(R.drawable.ic_play_button_play);
        }
    }

    /**
     * 停止播放视频
     */
    private void stopPlay() {
        // Clearing the listener before stopping stops any further `onPlayEvent` callbacks from
        // this play session.
        mRotationView.setVisibility(View.GONE);
        if (mTXVodPlayer != null) {
            // A later `play()` registers the listener again, so stop and start can alternate.
            mTXVodPlayer.setVodListener(null);
            mTXVodPlayer.stopPlay(false);
            mIsPlaying = false;
            ivPlay.setImageResource(R.drawable.ic_play_button_play);
        }
        setPlayButtonVisible(false, true);
        mIsPlaying = false;
    }


    /**
     * Invoked by EventBus on the main thread. It hides the floating window and mutes the
     * still-running player. The flag lets `onResume` restore the video to this page.
     */
    public void onEventMainThread(UserEvent event) {
        if (liveFloatingView != null && LiveFloatingView.isShowing()) {
            windowCloseByEvent = true;
            liveFloatingView.hideView();
            mTXVodPlayer.setMute(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (liveFloatingView != null)
            liveFloatingView.hideView();

        // Unregisters only if something registered this fragment, avoiding EventBus errors on
        // double or missing registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mLivePdtListDialog != null && mLivePdtListDialog.isShowing()) {
            mLivePdtListDialog.dismiss();
            mLivePdtListDialog = null;
        }
        // Pending runnables, including the 1-second render switch and the play-button auto-hide,
        // are removed before the player is nulled so they cannot run against a released player.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // The player is stopped and dropped, so every later use of `mTXVodPlayer` on this fragment
        // would see null.
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(false);
            mTXVodPlayer = null;
        }

        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }

        if (liveFloatingView != null && LiveFloatingView.isShowing()) {
            liveFloatingView.hideView();
        }
    }

    /**
     * Reports started-and-not-stopped, including while paused.
     */
    public boolean isPlaying() {
        return mIsPlaying;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        // 2005 is the event carrying progress, duration and playable-duration keys in
        // milliseconds. Progress events are ignored while the user is dragging.
        if (event == 2005) {
            if (mStartSeek) {
                return;
            }
            int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
            int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
            int playable = bundle.getInt("EVT_PLAYABLE_DURATION_MS");

            long curTS = System.currentTimeMillis();
            // 避免滑动进度条松开的瞬间可能出现的跳动
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Restarting the window on each accepted update also throttles the UI. With a release
            // at t=1000, events at 1300 and 1900 are dropped and the one at 1600 is shown.
            mTrackingTouchTS = curTS;

            if (mSeekBar != null) {
                // Secondary progress shows how much of the video is playable, in the same
                // millisecond units as the main progress.
                mSeekBar.setProgress(progress);
                mSeekBar.setSecondaryProgress(playable);
            }

            if (mMediaControllerTimeCurrent != null) {
                mMediaControllerTimeCurrent.setText(String.format("%02d:%02d", (progress / 1000) / 60, (progress / 1000) % 60));
            }

            if (mMediaControllerTimeTotal != null) {
                mMediaControllerTimeTotal.setText(String.format("%02d:%02d", (duration / 1000) / 60, (duration / 1000) % 60));
            }

            if (mSeekBar != null) {
                // The max is the duration in milliseconds, matching the units of `setProgress` and
                // of the seek conversion in `onStopTrackingTouch`.
                mSeekBar.setMax(duration);
            }
        } else if (event == 2004 || event == 2013 || event == 2014) {
            mRotationView.setVisibility(View.GONE);
        } else if (event == -2301) {
            if (LogUtils.debugMode) {
                DToast.showToast(getActivity(), "连接断开");
            }
            stopPlay();
        } else if (event == 2007) {
            mRotationView.setVisibility(View.VISIBLE);
        } else if (event == 2006) {
            // Playback stops and the pause flag is cleared so the next play-button tap starts a
            // fresh play; labels and seek bar are then zeroed.
            stopPlay();
            mVideoPause = false;

            if (mMediaControllerTimeCurrent != null) {
                mMediaControllerTimeCurrent.setText("00:00:00");
            }

            if (mMediaControllerTimeTotal != null) {
                mMediaControllerTimeTotal.setText("00:00:00");
            }

            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
        }

        // Every negative event stops playback. The player's message is toasted only in debug mode.
        if (event < 0) {
            if (LogUtils.debugMode) {
                Toast.makeText(AppGlobals.getApplication(), bundle.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            }
            stopPlay();
        }

    }

    private void setPlayButtonVisible(boolean visible, boolean forceHide) {
        if (visible) {
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            ivPlay.startAnimation(animation);
            ivPlay.setVisibility(View.VISIBLE);

            // The auto-hide is skipped when `forceHide` is set. Hiding the button cancels any
            // pending auto-hide.
            if (handler != null && !forceHide) {
                handler.postDelayed(dismissRunable, 3000);
            }
        } else {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            ivPlay.startAnimation(animation);
            ivPlay.setVisibility(View.GONE);
            // Prevents a stale auto-hide from hiding the button right after it is shown again.
            if (handler != null) {
                handler.removeCallbacks(dismissRunable);
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
        // A frame wider than tall is rendered rotated by 270; for example 1280x720 gives 270 and
        // 720x1280 gives 0.
        if (bundle.getInt("VIDEO_WIDTH") > bundle.getInt("VIDEO_HEIGHT")) {
            mTXVodPlayer.setRenderRotation(270);
        } else {
            mTXVodPlayer.setRenderRotation(0);
        }
    }

    /**
     * Click events are all tagged with the live id and the replay status label, so they can be
     * told apart from live-room clicks.
     */
    private void eventClick(String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("live_id", liveId);
        map.put("live_status", "回放");
        map.put("e_name", eventName);
        EventTracker.getInstance().trackEvent("event_click", map);
    }
}
