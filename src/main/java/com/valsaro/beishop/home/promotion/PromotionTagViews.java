package com.valsaro.beishop.home.promotion;

import android.app.Activity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.search.model.PromotionTag;

import java.util.List;

/**
 * Fills the promotion rows of the product lists: picture tags side by side within a width, and
 * sale points joined into one line within a width.
 */
public class PromotionTagViews {

    /**
     * Height of a picture tag, in dp; its width follows the picture's aspect ratio.
     */
    private static final float TAG_HEIGHT_DP = 14.0F;

    /**
     * Space between two tags, in dp.
     */
    private static final float TAG_SPACE_DP = 4.0F;

    private PromotionTagViews() {
    }

    /**
     * Replaces the container's children with the tags that fit into maxWidth, in order; the
     * first tag that does not fit ends the row. Tags without a picture or size are skipped.
     */
    public static void fillLayout(Activity activity, List<PromotionTag> tags, LinearLayout container, int maxWidth) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (activity == null || activity.isFinishing() || tags == null || tags.isEmpty()) {
            return;
        }
        int height = DisplayUtils.dp2px(TAG_HEIGHT_DP);
        int space = DisplayUtils.dp2px(TAG_SPACE_DP);
        int used = 0;
        for (PromotionTag tag : tags) {
            if (tag == null || TextUtils.isEmpty(tag.mUrl) || tag.mWidth <= 0 || tag.mHeight <= 0) {
                continue;
            }
            int width = height * tag.mWidth / tag.mHeight;
            int needed = container.getChildCount() == 0 ? width : width + space;
            if (used + needed > maxWidth) {
                break;
            }
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = needed - width;
            container.addView(imageView, params);
            ImageLoader.with(activity).load(tag.mUrl).into(imageView);
            used += needed;
        }
    }

    /**
     * Like {@link #fillLayout}, and shows the container only when some tag fits.
     */
    public static void showPromotionTags(Activity activity, List<PromotionTag> tags, LinearLayout container, int maxWidth) {
        if (container == null) {
            return;
        }
        fillLayout(activity, tags, container, maxWidth);
        container.setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the texts joined by separator, as many as fit into maxWidth (the view's own width,
     * less its padding, when maxWidth is 0 or less). The first text is always shown.
     */
    public static void setTextWithinWidth(TextView textView, List<String> texts, String separator, int maxWidth) {
        if (textView == null) {
            return;
        }
        if (maxWidth <= 0) {
            maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        }
        textView.setText(joinWithinWidth(textView.getPaint(), texts, separator, maxWidth));
    }

    /**
     * Like {@link #setTextWithinWidth}, and hides the view when there is nothing to show.
     */
    public static void showSaleInfo(TextView textView, List<String> texts, String separator, int maxWidth) {
        if (textView == null) {
            return;
        }
        setTextWithinWidth(textView, texts, separator, maxWidth);
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);
    }

    private static String joinWithinWidth(TextPaint paint, List<String> texts, String separator, int maxWidth) {
        StringBuilder builder = new StringBuilder();
        if (texts == null) {
            return "";
        }
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (builder.length() == 0) {
                builder.append(text);
                continue;
            }
            String next = builder + separator + text;
            if (maxWidth > 0 && paint.measureText(next) > maxWidth) {
                break;
            }
            builder.append(separator).append(text);
        }
        return builder.toString();
    }
}
