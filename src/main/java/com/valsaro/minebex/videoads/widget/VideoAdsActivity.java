package com.valsaro.minebex.videoads.widget;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.videoads.VideoAdsManager;
import com.valsaro.minebex.videoads.listener.VideoStatusListener;
import com.valsaro.minebex.videoads.model.AdsInfo;
import com.valsaro.minebex.videoads.model.WidgetInfo;
import com.valsaro.minebex.videoads.request.VerifyVideoAdsRequest;
import com.valsaro.minebex.videoads.util.VideoAdsHelper;

/**
 * Plays a downloaded rewarded video ad full screen (extras "callbackId", "adsInfo", "widgetInfo").
 * During playback a small card offers the advertised app; at the end the server is told the video
 * was watched, which decides the reward, and a larger card is shown until the user closes the
 * screen. Back is ignored while the video plays. Every step is reported to the listener that
 * VideoAdsManager keeps under the callback id.
 */
public class VideoAdsActivity extends Activity {
    private static final String TYPE_WIDGET = "widget";
    private static final String TYPE_ALERT = "alert";

    private String callbackId;
    private AdsInfo adsInfo;
    private WidgetInfo widgetInfo;
    private VideoView videoView;
    private View closeButton;
    private View widgetView;
    private View alertView;
    private boolean completed;
    private boolean finishedReported;
    private boolean destroyed;
    private int playPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ads);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            callbackId = extras.getString("callbackId");
            adsInfo = extras.getParcelable("adsInfo");
            widgetInfo = extras.getParcelable("widgetInfo");
        }
        videoView = (VideoView) findViewById(R.id.video_ads_view);
        closeButton = findViewById(R.id.video_ads_close);
        widgetView = findViewById(R.id.video_ads_widget);
        alertView = findViewById(R.id.video_ads_alert);

        if (adsInfo == null || TextUtils.isEmpty(adsInfo.filePath)) {
            playFailed();
            return;
        }
        bindCard(widgetView, R.id.video_ads_widget_icon, R.id.video_ads_widget_title,
                R.id.video_ads_widget_desc, R.id.video_ads_widget_btn, TYPE_WIDGET);
        bindCard(alertView, R.id.video_ads_alert_icon, R.id.video_ads_alert_title,
                R.id.video_ads_alert_desc, R.id.video_ads_alert_btn, TYPE_ALERT);
        closeButton.setVisibility(View.GONE);
        alertView.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoStatusListener listener = listener();
                if (listener != null) {
                    listener.onAdClose();
                }
                finish();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                if (widgetInfo != null) {
                    widgetView.setVisibility(View.VISIBLE);
                    VideoStatusListener listener = listener();
                    if (listener != null) {
                        listener.onAdExpose(TYPE_WIDGET);
                    }
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playFailed();
                return true;
            }
        });
        videoView.setVideoPath(adsInfo.filePath);
        VideoStatusListener listener = listener();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private VideoStatusListener listener() {
        return callbackId == null ? null : VideoAdsManager.getInstance().getListener(callbackId);
    }

    private void bindCard(View card, int iconId, int titleId, int descId, int buttonId, final String type) {
        if (widgetInfo == null) {
            card.setVisibility(View.GONE);
            return;
        }
        ImageView icon = (ImageView) card.findViewById(iconId);
        if (!TextUtils.isEmpty(widgetInfo.widgetIconUrl)) {
            ImageLoader.with(this).load(widgetInfo.widgetIconUrl).into(icon);
        }
        ((TextView) card.findViewById(titleId)).setText(widgetInfo.widgetTitle);
        ((TextView) card.findViewById(descId)).setText(widgetInfo.widgetDesc);
        TextView button = (TextView) card.findViewById(buttonId);
        button.setText(widgetInfo.widgetBtnContent);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoStatusListener listener = listener();
                if (listener != null) {
                    listener.onAdClick(type);
                }
                openAdvertised();
            }
        });
    }

    /**
     * The ad's own page when it has one, else the advertised app in the app store.
     */
    private void openAdvertised() {
        if (!TextUtils.isEmpty(adsInfo.promptUrl)) {
            HBRouter.open(this, adsInfo.promptUrl);
        } else if (!TextUtils.isEmpty(adsInfo.packageName)) {
            VideoAdsHelper.openAppStore(this, adsInfo.packageName);
        }
    }

    private void onPlayComplete() {
        completed = true;
        widgetView.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        VideoStatusListener listener = listener();
        if (listener != null) {
            listener.onVideoComplete();
        }
        if (widgetInfo != null) {
            alertView.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onAdExpose(TYPE_ALERT);
            }
        }
        verifyReward();
    }

    private void verifyReward() {
        VerifyVideoAdsRequest request = new VerifyVideoAdsRequest()
                .setBizId(adsInfo.bizId)
                .setSceneId(adsInfo.sceneId)
                .setExtraData(adsInfo.extra);
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData result) {
                reportReward(result != null && result.success);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                reportReward(false);
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    private void reportReward(boolean verified) {
        if (finishedReported) {
            return;
        }
        finishedReported = true;
        VideoStatusListener listener = listener();
        if (listener != null) {
            listener.onRewardVerify(verified);
        }
        if (destroyed && callbackId != null) {
            VideoAdsManager.getInstance().removeListener(callbackId);
        }
    }

    private void playFailed() {
        VideoStatusListener listener = listener();
        if (listener != null) {
            listener.onVideoPlayFailed("视频播放失败");
        }
        reportReward(false);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            playPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !completed && playPosition > 0) {
            videoView.seekTo(playPosition);
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        if (completed) {
            VideoStatusListener listener = listener();
            if (listener != null) {
                listener.onAdClose();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        destroyed = true;
        if (callbackId != null && (!completed || finishedReported)) {
            VideoAdsManager.getInstance().removeListener(callbackId);
        }
    }
}
