package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.utils.DisplayUtils;

/**
 * Shows a price given in cents as "¥12.5": the yuan sign small, the amount at the price text
 * size; an original price, when set above 0, follows struck through in grey ("¥19.9").
 */
public class PriceTextView extends AppCompatTextView {

    private static final int DEFAULT_PRICE_SP = 16;

    private long price;
    private long originPrice;
    private int priceTextSizeSp = DEFAULT_PRICE_SP;

    public PriceTextView(Context context) {
        super(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrice(long cents) {
        price = cents;
        render();
    }

    public void setPrice(int cents) {
        setPrice((long) cents);
    }

    /** The original price in cents; 0 or less shows none. */
    public void setOrigiPrice(long cents) {
        originPrice = cents;
        render();
    }

    public void setOrigiPrice(int cents) {
        setOrigiPrice((long) cents);
    }

    /** Size of the amount, in sp; the yuan sign and original price are drawn smaller. */
    public void setPriceTextSize(int sp) {
        priceTextSizeSp = sp;
        render();
    }

    private void render() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int smallSp = Math.max(10, priceTextSizeSp * 2 / 3);
        sb.append("¥");
        sb.setSpan(new AbsoluteSizeSpan(smallSp, true), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = sb.length();
        sb.append(DisplayUtils.formatPrice(price, 100));
        sb.setSpan(new AbsoluteSizeSpan(priceTextSizeSp, true), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (originPrice > 0) {
            sb.append(" ");
            start = sb.length();
            sb.append("¥").append(DisplayUtils.formatPrice(originPrice, 100));
            sb.setSpan(new AbsoluteSizeSpan(smallSp, true), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StrikethroughSpan(), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(Color.GRAY), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(sb);
    }
}
