package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * "lottie-animation" / "lottie": plays a Lottie animation from a URL.
 */
public class LottieAnimationComponent extends WXComponent {

    private LottieAnimationView mAnimationView;
    private boolean mAutoPlay = true;

    public LottieAnimationComponent(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mAnimationView = new LottieAnimationView(context);
        return mAnimationView;
    }

    public void setSrc(String url) {
        if (mAnimationView == null || TextUtils.isEmpty(url)) {
            return;
        }
        mAnimationView.setAnimationFromUrl(url);
        if (mAutoPlay) {
            mAnimationView.playAnimation();
        }
    }

    public void setLoop(boolean loop) {
        if (mAnimationView != null) {
            mAnimationView.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void play() {
        if (mAnimationView != null) {
            mAnimationView.playAnimation();
        }
    }

    public void pause() {
        if (mAnimationView != null) {
            mAnimationView.pauseAnimation();
        }
    }
}
