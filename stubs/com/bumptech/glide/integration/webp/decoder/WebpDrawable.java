/*
 * Stand-in for Glide's WebP integration drawable (com.bumptech.glide.integration.webp.decoder,
 * WebpDrawable; the integration is not published on the registry). An animated WebP image,
 * played by the platform's AnimatedImageDrawable; setLoopCount limits how often it plays.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class WebpDrawable extends Drawable implements Animatable, Drawable.Callback {

    /** Plays the animation as often as the file says. */
    public static final int LOOP_INTRINSIC = 0;

    private final AnimatedImageDrawable frames;

    public WebpDrawable(AnimatedImageDrawable frames) {
        this.frames = frames;
        frames.setCallback(this);
    }

    /** loopCount plays in all; LOOP_INTRINSIC keeps the file's own count. */
    public void setLoopCount(int loopCount) {
        frames.setRepeatCount(loopCount <= LOOP_INTRINSIC
                ? AnimatedImageDrawable.REPEAT_INFINITE : loopCount - 1);
    }

    @Override
    public void draw(Canvas canvas) {
        frames.draw(canvas);
        if (!frames.isRunning()) {
            frames.start();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        frames.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frames.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frames.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return frames.getOpacity();
    }

    @Override
    public void start() {
        frames.start();
    }

    @Override
    public void stop() {
        frames.stop();
    }

    @Override
    public boolean isRunning() {
        return frames.isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
