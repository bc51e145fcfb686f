/*
 * Clickable text span that forwards clicks to an optional listener and draws its text in a fixed
 * blue with no underline.
 */
package com.valsaro.minebex.trade.term;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TextLinkSpan extends ClickableSpan {
    private View.OnClickListener listener;
    private Context context;

    @Override
    public void onClick(View widget) {
        if (this.listener != null) {
            this.listener.onClick(widget);
        }
    }

    public TextLinkSpan(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the link color and underline; the two lines that follow override
        // both.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#4FACFC"));
    }
}
