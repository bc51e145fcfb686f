package com.valsaro.minebex.bizview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Live-room style floating bubbles: each addHeart() sends one of the given drawables up from
 * the bottom centre along a random curve, fading out, and removes it at the top.
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final long DURATION_MS = 2500;

    private final Random random = new Random();
    private int[] drawables = new int[0];
    private int iconSizePx;

    public PeriscopeLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIconSize(20);
    }

    /** Drawable resources the bubbles are picked from. */
    public void setDrawables(int[] drawableIds) {
        this.drawables = drawableIds == null ? new int[0] : drawableIds.clone();
    }

    /** Bubble size in dp. */
    public void setIconSize(int sizeDp) {
        iconSizePx = Math.round(sizeDp * getResources().getDisplayMetrics().density);
    }

    /** Sends one bubble up; does nothing without drawables. */
    public void addHeart() {
        if (drawables.length == 0) {
            return;
        }
        final ImageView bubble = new ImageView(getContext());
        bubble.setImageResource(drawables[random.nextInt(drawables.length)]);
        LayoutParams params = new LayoutParams(iconSizePx, iconSizePx);
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(bubble, params);

        Animator animator = createAnimator(bubble);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(bubble);
            }
        });
        animator.start();
    }

    private Animator createAnimator(final View target) {
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(300);
        enter.playTogether(alphaIn, scaleX, scaleY);

        int width = Math.max(getWidth(), iconSizePx);
        int height = Math.max(getHeight(), iconSizePx);
        PointF start = new PointF((width - iconSizePx) / 2f, height - iconSizePx);
        PointF end = new PointF(random.nextInt(Math.max(1, width - iconSizePx + 1)), 0);
        PointF c1 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)) + height / 2f);
        PointF c2 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)));
        ValueAnimator path = ValueAnimator.ofObject(new BezierEvaluator(c1, c2), start, end);
        path.setDuration(DURATION_MS);
        path.setInterpolator(new AccelerateDecelerateInterpolator());
        path.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                target.setX(point.x);
                target.setY(point.y);
                target.setAlpha(1f - animation.getAnimatedFraction());
            }
        });

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(enter, path);
        return all;
    }

    /** Cubic bezier from the start to the end value through two control points. */
    private static final class BezierEvaluator implements TypeEvaluator<PointF> {
        private final PointF c1;
        private final PointF c2;

        BezierEvaluator(PointF c1, PointF c2) {
            this.c1 = c1;
            this.c2 = c2;
        }

        @Override
        public PointF evaluate(float t, PointF start, PointF end) {
            float u = 1 - t;
            float x = u * u * u * start.x + 3 * u * u * t * c1.x + 3 * u * t * t * c2.x + t * t * t * end.x;
            float y = u * u * u * start.y + 3 * u * u * t * c1.y + 3 * u * t * t * c2.y + t * t * t * end.y;
            return new PointF(x, y);
        }
    }
}
