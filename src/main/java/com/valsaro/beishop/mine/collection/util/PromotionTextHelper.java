/*
 * Prefixes a product title in a TextView with inline images: remote promotion icons and locally
 * drawn colored tag labels. Each image takes a five-character slot of placeholder text at the
 * front of the string, with icons in the first slots and tags in the slots after them. Tags are
 * rendered straight away into bitmaps from TextViews. Icons load asynchronously, and the TextView
 * is set again with the shared SpannableString each time an icon load finishes or fails.
 */
package com.valsaro.beishop.mine.collection.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionItem;

import java.util.ArrayList;
import java.util.List;

public class PromotionTextHelper {

    /**
     * 设置normalPromotion和特殊运营iconPromotion（标签）
     *
     * @param iconPromotionList 普通参与活动的promotion，显示在左侧icon
     * @param ocTitleList       特殊运营promotion，显示在描述中
     */
    public static void setPromotionText(Context context, final TextView textView, String text,
                                        List<IconPromotion> iconPromotionList,
                                        List<CollectionItem.OcTitle> ocTitleList) {
        // With nothing to show, the plain text is set and no placeholders are added.
        if ((iconPromotionList == null || iconPromotionList.isEmpty())
                && (ocTitleList == null || ocTitleList.isEmpty())) {
            textView.setText(text);
            return;
        }
        iconPromotionList = iconPromotionList == null ? new ArrayList<IconPromotion>()
                : iconPromotionList;
        ocTitleList = ocTitleList == null ? new ArrayList<CollectionItem.OcTitle>() : ocTitleList;
        // 占位：每个标签扩充5个占位字符
        StringBuffer placeholders = new StringBuffer();
        for (int i = 0; i < iconPromotionList.size() + ocTitleList.size(); i++) {
            placeholders.append("oval ");
        }
        text = placeholders.append(text).toString();
        final SpannableString spannableString = new SpannableString(text);
        // 设置标签，文字做一定偏移
        for (int i = iconPromotionList.size();
             i < iconPromotionList.size() + ocTitleList.size(); i++) {
            CollectionItem.OcTitle title = ocTitleList.get(i - iconPromotionList.size());
            Drawable drawable = createTagDrawable(context, title);
            // A null OcTitle gives no drawable, so its slot keeps showing the placeholder text.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                BdUtils.VerticalImageSpan imageSpan = new BdUtils.VerticalImageSpan(drawable);
                spannableString.setSpan(imageSpan, i * 5, i * 5 + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // With no icons there are no load callbacks to set the text, so it is set here once the
        // tags are in place; otherwise the TextView keeps its previous content until the first
        // callback.
        if (iconPromotionList.size() <= 0) {
            textView.setText(spannableString);
        }
        // 设置图片，文字做一定偏移
        for (int i = 0; i < iconPromotionList.size(); i++) {
            // Copied into final locals because the listener runs later, after the loop has moved
            // on.
            final int position = i;
            IconPromotion promotion = iconPromotionList.get(i);
            final int width = promotion.mIconWidth;
            final int height = promotion.mIconHeight;
            ImageLoader.with(AppGlobals.getApplication())
                    .load(promotion.mIcon)
                    .asBitmap()
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View loadTarget) {
                        }

                        @Override
                        public void onLoadFailed(View loadTarget, String tag, String failMsg) {
                            // A failed icon still publishes the string, so tags and any icons
                            // already loaded appear; the failed slot keeps its placeholder
                            // letters.
                            textView.setText(spannableString);
                        }

                        @Override
                        public void onLoadSuccessed(View loadTarget, String tag,
                                                    Object successJob) {
                            // Each success adds its span to the same SpannableString and sets it
                            // again, so the text fills in icon by icon, in whatever order the
                            // loads finish.
                            Drawable drawable = new BitmapDrawable(null, (Bitmap) successJob);
                            drawable.setBounds(0, 0, BdUtils.halfToPx(width), BdUtils.halfToPx(height));
                            BdUtils.VerticalImageSpan imageSpan = new BdUtils.VerticalImageSpan(drawable);
                            spannableString
                                    .setSpan(imageSpan, position * 5, position * 5 + 4,
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            textView.setText(spannableString);
                        }
                    }).fetch();
        }
    }

    /**
     * A null color falls back to the color_black_3 resource; a value without '#' gets one
     * prefixed, so "ff5500" becomes "#ff5500". Color.parseColor throws IllegalArgumentException
     * for anything it cannot parse.
     */
    private static int parseColor(Context context, String color) {
        if (color == null) {
            return ContextCompat.getColor(context, R.color.color_black_3);
        }
        if (!color.contains("#")) {
            color = "#" + color;
        }
        return Color.parseColor(color);
    }

    private static Drawable createTagDrawable(Context context, CollectionItem.OcTitle title) {
        if (title == null) {
            return null;
        }
        TextView tagView = new TextView(context);
        // Titles longer than 12 characters are cut to 12 plus "...", and the shortened text is
        // written back into the OcTitle.
        if (title.title.length() > 12) {
            title.title = title.title.substring(0, 12) + "...";
        }
        tagView.setText(title.title);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setTextColor(parseColor(context, title.textColor));
        // Half of the font value, so 24 becomes 12, in TextView's default scaled-pixel unit.
        tagView.setTextSize((float) (title.font * 1.0 / 2));
        tagView.setGravity(Gravity.CENTER);
        tagView.setIncludeFontPadding(false);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DisplayUtils.dp2px(6.0F));
        drawable.setColor(parseColor(context, title.bgColor));
        tagView.setBackgroundDrawable(drawable);
        tagView.setPadding(DisplayUtils.dp2px(8.0F), DisplayUtils.dp2px(0.0F), DisplayUtils.dp2px(8.0F), DisplayUtils.dp2px(0.0F));
        // The configured TextView is never attached to a window; viewToBitmap renders it
        // off-screen.
        return new BitmapDrawable(viewToBitmap(tagView));
    }


    /**
     * Measures the view with unspecified specs so it takes its natural size, lays it out at that
     * size and returns its drawing-cache bitmap; the view needs no parent for this.
     */
    public static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
