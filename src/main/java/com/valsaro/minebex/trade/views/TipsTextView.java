/*
 * TextView that shows a single tip line, optionally followed by " >", cut with an ellipsis to fit
 * its width. setTipText stores the text and, once the view has a measured width, measures it with
 * a private Paint at the view's text size. It drops characters from the end until the text plus
 * ellipsis fits. onMeasure re-runs setTipText, so a tip set before layout is applied at measure
 * time.
 */
package com.valsaro.minebex.trade.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.utils.DisplayUtils;

public class TipsTextView extends TextView {

    private String tipText;
    private boolean showArrow;
    private Paint textPaint = new Paint();
    private boolean measured = false;

    public TipsTextView(Context context) {
        super(context);
    }

    public TipsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TipsTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * True only when the combined width is strictly less than currentTextWidth.
     */
    public boolean hasMoreSpace(String textWithTip, String tip, int currentTextWidth) {
        float textViewWidth = currentTextWidth;
        float stringWidth = textPaint.measureText(textWithTip + tip);
        return stringWidth < textViewWidth;
    }

    public void setTipText(String tipText, boolean showArrow) {
        this.tipText = tipText;
        this.showArrow = showArrow;
        CharSequence ellipsize = "...";
        // Null or empty tips are set as is and skip measuring.
        if (TextUtils.isEmpty(tipText)) {
            this.setText(tipText);
            return;
        }
        // Before the first measure the width is 0 and nothing is shown; onMeasure applies the
        // stored tip later.
        if (getMeasuredWidth() != 0) {
            textPaint.setTextSize(getTextSize());
            String strTipText = tipText + (showArrow ? " >" : "");

            // The available width leaves 6dp of margin.
            int measuredWidth = this.getMeasuredWidth() - DisplayUtils.dp2px(getContext(), 6.0F);
            float textWidth = textPaint.measureText(strTipText);
            // Tips of five characters or fewer, counting the " >", are never shortened even when
            // too wide.
            if (textWidth > measuredWidth && strTipText.length() > 5) {
                if (showArrow) {
                    // Since strTipText already ends in " >", truncation drops the arrow first, and
                    // "... >" puts it back after the ellipsis.
                    ellipsize = "... >";
                    strTipText = truncateText(strTipText, measuredWidth, ellipsize);
                } else {
                    strTipText = truncateText(strTipText, measuredWidth, ellipsize);
                }
            }
            this.setText(strTipText);
        }
    }

    @NonNull
    private String truncateText(String strTipText, int measuredWidth, CharSequence ellipsize) {
        int length = strTipText.length();
        // Counts down to the empty prefix; if even the ellipsis alone does not fit, the loop ends
        // and the untruncated text is returned.
        while (length >= 0) {
            String truncatedText = strTipText.substring(0, length);
            if (hasMoreSpace(truncatedText, ellipsize.toString(), measuredWidth)) {
                strTipText = truncatedText + ellipsize;
                break;
            }
            length--;
        }
        return strTipText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed to the text size in pixels, truncated to int, whatever the height spec
        // asks.
        setMeasuredDimension(width, (int) getTextSize());
        measured = true;
        setTipText(tipText, showArrow);
    }
}
