package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * "bd-video": a video player with play controls.
 */
public class BdVideoComponent extends WXComponent {

    private VideoView mVideoView;
    private boolean mAutoPlay;
    private boolean mLoop;

    public BdVideoComponent(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mVideoView = new VideoView(context);
        mVideoView.setMediaController(new MediaController(context));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(mLoop);
                if (mAutoPlay) {
                    mVideoView.start();
                }
            }
        });
        return mVideoView;
    }

    public void setSrc(String src) {
        if (mVideoView != null && !TextUtils.isEmpty(src)) {
            mVideoView.setVideoURI(Uri.parse(src));
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void play() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    public void pause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }
}
