package com.valsaro.minebex.views.tabstrip.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A scroll bar drawn with a drawable: as wide as the tab and height px high unless a subclass
 * says otherwise.
 */
public class DrawableScrollBar implements ScrollBar {

    private final Drawable drawable;
    private final Gravity gravity;
    private final int height;

    public DrawableScrollBar(Context context, int drawableId, Gravity gravity, int height) {
        this.drawable = ContextCompat.getDrawable(context, drawableId);
        this.gravity = gravity;
        this.height = height;
    }

    @Override
    public int getBarWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public int getBarHeight(int tabHeight) {
        return height;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }
}
