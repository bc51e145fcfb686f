/*
 * Shows a floating ad that collapses from a large image to a small one and expands back.
 * setFloatAds needs a list of exactly two ads: index 0 is the large image and the click target,
 * and index 1 is the small image. It measures the full width after layout and schedules an
 * automatic collapse. Clicks and the delayed runnable go through toSmallMode and toBigMode, which
 * start a two-step width animation in startValueAnimator. The state field changes only when that
 * AnimatorSet ends, and calls made while it runs are ignored.
 */
package com.valsaro.minebex.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

import java.util.List;

public class FloatAdImageView extends ImageView{

	/**
	 * The context passed to setFloatAds, used when handling the large ad on click.
	 */
	private Context context;
    private Runnable smallModeRunnable = new Runnable() {
        @Override
        public void run() {
            toSmallMode();
        }
    };
    private AnimatorSet animatorSet;

    private List<Ads> ads;

    /**
     * fullWidth is measured once from the first layout and kept across later setFloatAds calls.
     * halfWidth is the small-mode width, so 400 px gives 200 px.
     */
    private int fullWidth;
    private int halfWidth;

    /**
     * stateBig and stateSmall are the two values of state. state is written only by the
     * AnimatorSet end listener and reset to big by setFloatAds.
     */
    private int stateBig = 0;
    private int stateSmall = 1;
    private int state = stateBig;

	public FloatAdImageView(Context context) {
		super(context);
	}
	
	public FloatAdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public FloatAdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFloatAds(Context context, List<Ads> ads){
        // End listeners still read the current list, so stop a running animation before replacing it.
        if (animatorSet!=null&&animatorSet.isRunning()) {
            animatorSet.cancel();
        }
		this.context = context;
		this.ads = ads;

        // 悬浮广告，只配置两个广告位，一个大，一个小
		if(ads == null || ads.size() != 2){
			setVisibility(GONE);
			return;
		}

		Ads mAd = ads.get(0);
		ImageLoader.with(getContext()).load(mAd.img).into(this);
        setVisibility(VISIBLE);
        state=stateBig;
        // getWidth is 0 until layout, so the measurement is posted to run after the view has been
        // laid out.
        post(new Runnable() {
            @Override
            public void run() {
                if(fullWidth<=0) {
                    fullWidth = getWidth();
                }
                halfWidth = fullWidth / 2;
            }
        });
        toSmallModeDelay();
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Taps during an animation are dropped, so a resize is never reversed halfway
                // through.
                if (animatorSet!=null&&animatorSet.isRunning()) {
                    return;
                }
                if (state == stateBig) {
                    AdsHandlerChain.handleAds(FloatAdImageView.this.ads.get(0), FloatAdImageView.this.context);
                    toSmallMode();
                }else{
                    toBigMode();
                }

			}
		});
	}

    public void toSmallModeDelay() {
        // The collapse runs 3000 ms later unless toSmallMode removes the callback first.
        postDelayed(smallModeRunnable, 3000);
    }

    public void toSmallMode() {
        // Skips when the view is hidden, animating or already small. Removing the pending callback
        // stops the delayed collapse from firing again.
        if (getVisibility()==GONE) {
            return;
        }
        if (animatorSet!=null&&animatorSet.isRunning()) {
            return;
        }
        if (state==stateSmall) {
            return;
        }
        removeCallbacks(smallModeRunnable);
        startValueAnimator(false);
    }

    public void toBigMode() {
        if (animatorSet!=null&&animatorSet.isRunning()) {
            return;
        }
        if (state==stateBig) {
            return;
        }
        startValueAnimator(true);
        // Expanding reschedules the automatic collapse. The 3000 ms count starts now, and the 1000
        // ms animation ends well before it.
        toSmallModeDelay();
    }

    /**
     * To collapse, the width goes from fullWidth to 0 in 250 ms, the image switches to ads[1],
     * then the width grows from 0 to halfWidth in 750 ms with overshoot. To expand, the width goes
     * from halfWidth to 0 in 250 ms, the image switches to ads[0], then grows from 0 to fullWidth
     * in 750 ms. In both cases the image swap happens while the width is 0.
     */
    public void startValueAnimator(final boolean toBig) {

        ValueAnimator valueAnimatorUP = ValueAnimator.ofInt(toBig ? 0 : fullWidth, toBig ? fullWidth : 0);
        valueAnimatorUP.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                // Writes the width straight into the existing layout params, so the view must
                // already have a parent. requestLayout applies the new width each frame.
                ViewGroup.LayoutParams p = getLayoutParams();
                p.width = val;
                requestLayout();
            }
        });
        valueAnimatorUP.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!toBig) {
                    ImageLoader.with(getContext()).load(ads.get(1).img).into(FloatAdImageView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        if (!toBig) {
            valueAnimatorUP.setDuration(250);
            valueAnimatorUP.setInterpolator(new DecelerateInterpolator());
        }else {
            valueAnimatorUP.setDuration(750);
            valueAnimatorUP.setInterpolator(new OvershootInterpolator(1.15f));
        }

        ValueAnimator valueanimator = ValueAnimator.ofInt(toBig ? halfWidth: 0, toBig ? 0 : halfWidth);
        valueanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams p = getLayoutParams();
                p.width = val;
                requestLayout();
            }
        });
        valueanimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (toBig) {
                    ImageLoader.with(getContext()).load(ads.get(0).img).into(FloatAdImageView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        if (!toBig) {
            valueanimator.setDuration(750);
            valueanimator.setInterpolator(new OvershootInterpolator(1.15f));
        }else {
            valueanimator.setDuration(250);
            valueanimator.setInterpolator(new DecelerateInterpolator());
        }

        animatorSet = new AnimatorSet();
        if (toBig) {
            // play(up).after(down) starts the shrink-to-0 animator first. before() in the collapse
            // case does the same with the roles swapped.
            animatorSet.play(valueAnimatorUP).after(valueanimator);
        }else {
            animatorSet.play(valueAnimatorUP).before(valueanimator);
        }
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (toBig) {
                    state = stateBig;
                } else {
                    state = stateSmall;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

}
