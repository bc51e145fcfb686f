/*
 * Builds the product block of a share poster: an optional discount countdown pill, a product QR
 * code and a title with promotion tags and remote title icons drawn in front of it. The holder's
 * bind sizes the QR view first, measures the content container and passes the width left over
 * beside the QR code to bindTitle. bindTitle calls fitPromotionCount to decide how many promotion
 * tags fit, then builds one SpannableString. When icons are present it lays down placeholder text
 * and swaps in image spans as each icon loads asynchronously through the shared executor.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.labels.span.ColorTextSpan;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProduct;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报生成-商品
 */
public class PosterProductProvider extends MultiViewHolderProvider<PosterProductProvider.PosterHolder, PtProduct> {
    /**
     * Shared loader used for the title icons; it is handed in by whoever creates the provider and
     * is not owned or shut down here.
     */
    private ImageLoadTaskExecutor imageLoadExecutor;

    /**
     * Bottom margin, in dp, given to each promotion tag span in bindTitle.
     */
    private static final float MARGIN_BOTTOM_DP = 0.5f;
    private static final int MAX_PROMOTIONS = 6;

    public PosterProductProvider(ImageLoadTaskExecutor imageLoadExecutor) {
        this.imageLoadExecutor = imageLoadExecutor;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with the provider's inherited context and attaches later, so the parent's
        // layout params apply without adding the view now.
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.pt_product_layout, parent, false));
    }

    @Override
    public void bindViewHolder(PosterHolder holder, PtProduct item, int position) {
        // All binding is done by the holder so that the view lookups made once in its constructor
        // are reused.
        holder.bind(context, item, position);
    }

    /**
     * Caches the product layout's views; holds no data between binds except the changes bind makes
     * to the views themselves.
     */
    public class PosterHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private LinearLayout countdownContainer;
        private TextView countdownTitleView;
        private TextView countdownDescView;

        private ImageView qrCodeView;
        private LinearLayout contentContainer;

        public PosterHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            countdownContainer = itemView.findViewById(R.id.container_countdown_timer);
            countdownTitleView = itemView.findViewById(R.id.tv_countdown_title);
            countdownDescView = itemView.findViewById(R.id.tv_countdown_desc);
            qrCodeView = itemView.findViewById(R.id.iv_qrcode);
            contentContainer = itemView.findViewById(R.id.ll_container);
        }

        /**
         * Order matters: the QR view's size must be set before the container is measured, because
         * the title width is derived from that size.
         */
        public void bind(Context context, PtProduct data, int position) {
            if (data == null) {
                return;
            }
            // 限时折扣
            if (data.discountInfo != null) {
                // The container is only changed when discount info exists; with no discount info
                // its visibility stays as the layout or an earlier bind left it.
                countdownContainer.setVisibility(View.VISIBLE);
                countdownTitleView.setText(data.discountInfo.mTitle);
                if (TextUtils.isEmpty(data.discountInfo.mText)) {
                    countdownDescView.setVisibility(View.GONE);
                } else {
                    countdownDescView.setVisibility(View.VISIBLE);
                    countdownDescView.setText(data.discountInfo.mText);
                }
                if (!TextUtils.isEmpty(data.discountInfo.mColor)) {
                    try {
                        // Adds the "#" prefix on the model object itself, so a later bind of the
                        // same item finds it already there and does not add a second one.
                        if (!data.discountInfo.mColor.startsWith("#")) {
                            data.discountInfo.mColor = "#" + data.discountInfo.mColor;
                        }
                        // Color.parseColor throws IllegalArgumentException on a malformed value;
                        // the catch then leaves the default text color and backgrounds in place.
                        int color = Color.parseColor(data.discountInfo.mColor);
                        GradientDrawable leftDrawable = new GradientDrawable();
                        leftDrawable.setStroke(1, color);
                        leftDrawable.setColor(Color.WHITE);
                        int radius = DisplayUtils.dp2px(4.0f);
                        // Radii are (x, y) pairs for top-left, top-right, bottom-right and
                        // bottom-left, so the title half is rounded on its left side and the
                        // description half (rr) on its right, making one pill with a 1px stroke on
                        // the left half.
                        float[] lr = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                        leftDrawable.setCornerRadii(lr);
                        countdownTitleView.setTextColor(color);
                        countdownTitleView.setBackgroundDrawable(leftDrawable);

                        GradientDrawable rightDrawable = new GradientDrawable();
                        rightDrawable.setColor(color);
                        float[] rr = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                        rightDrawable.setCornerRadii(rr);
                        countdownDescView.setBackgroundDrawable(rightDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Applied after everything else is bound, and INVISIBLE rather than GONE, so the
                // pill keeps its space in the layout but is not drawn.
                if (data.discountInfo.mHiddenCountdown) {
                    countdownContainer.setVisibility(View.INVISIBLE);
                }
            }
            try {
                // The model size is halved and then used as dp, e.g. qrSize 200 gives a 100dp
                // square; a model size of 0 or 1 gives 0 here and leaves the layout's own size.
                int qrSize = data.qrSize / 2;
                if (qrSize != 0) {
                    qrCodeView.getLayoutParams().height = DisplayUtils.dp2px(qrSize);
                    qrCodeView.getLayoutParams().width = DisplayUtils.dp2px(qrSize);
                }
                // The bitmap side uses the same dp value, falling back to 100dp when no size was
                // given.
                Bitmap bp = QrCodeUtils.createQrCode(data.qrLink, BdUtils.dp2px(qrSize == 0 ? 100.0f : qrSize), 0);
                qrCodeView.setImageBitmap(bp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 标题可用宽度 = 内容宽度 - 二维码宽度
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED gives the container's natural width. The QR view's layout
            // width is then subtracted to get the space left for the title.
            contentContainer.measure(spec, spec);
            final int width = contentContainer.getMeasuredWidth() - qrCodeView.getLayoutParams().width;

            // Runs last because bindTitle uses the width computed above.
            bindTitle(titleView, data.title, data.mTitleIcons, imageLoadExecutor, data.promotionInfo, width);
        }
    }

    /**
     * 设置标题：促销文案标签与标题图标以 span 形式拼在标题前
     */
    public static void bindTitle(TextView textView, String title, List<IconPromotion> data, ImageLoadTaskExecutor imageLoadExecutor, List<PtProduct.PromotionInfo> promotions, int titleMaxWidth) {
        // 内边距(top,left,right,bottom)
        final int iconPadding = BdUtils.dp2px(4.0f);
        // 右边距
        final int marginRight = BdUtils.dp2px(6.0f);
        // 底部偏移
        final int marginBottom = BdUtils.dp2px(MARGIN_BOTTOM_DP);
        // Text order is: promotion titles, then one five-character placeholder per icon, then the
        // product title. Tag spans cover the promotion titles starting at index 0, and spanStart
        // ends at their total length, which is where the icon placeholders begin.
        List<IconPromotion> images = data;
        List<PtProduct.PromotionInfo> textList = new ArrayList<>();
        int promotionCount;

        // With null or empty promotions, textList stays an empty list and no tags are drawn.
        if (promotions != null && !promotions.isEmpty()) {
            // 根据标题可利用的最大长度，计算出promotion数量
            promotionCount = fitPromotionCount(textView, promotions, titleMaxWidth);
            if (promotionCount < promotions.size()) {
                // subList returns a view of the caller's list, keeping only the first
                // promotionCount entries that fit.
                textList = promotions.subList(0, promotionCount);
            } else {
                textList = promotions;
            }
        }
        StringBuffer titles = new StringBuffer();
        ArrayList<Integer> textLengths = new ArrayList<>();
        // Each title's length is recorded so the spans can later be placed back to back, e.g.
        // titles of 2 and 3 chars get spans [0,2) and [2,5).
        if (textList != null && !textList.isEmpty()) {
            for (PtProduct.PromotionInfo promotion : textList) {
                titles.append(promotion.title);
                textLengths.add(promotion.title.length());
            }
        }
        // With no icons the text is final at once, so it is set here synchronously and the method
        // returns.
        if (images == null || images.isEmpty()) {
            titles.append(title);
            final SpannableString ss = new SpannableString(titles);
            int spanStart = 0;
            for (int i = 0; i < textLengths.size(); i++) {
                final ColorTextSpan.Builder builder = new ColorTextSpan.Builder();
                builder.setBgColor(Color.parseColor("#14E31436"));
                builder.setRoundCorner(BdUtils.dp2px(3.0f));
                builder.setFgColor(Color.parseColor("#E31436"));
                builder.enableBgColor(true);
                builder.enableFgColor(true);
                builder.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                builder.setMargin(0, 0, marginRight, marginBottom);
                // Every promotion tag uses the same rounded, colored style with padding, a right
                // margin that separates tags and a small bottom offset.
                ss.setSpan(builder.build(), spanStart, spanStart + textLengths.get(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Only this icon-free branch also sets the tag text to 12dp; in the icon branch
                // the tags keep the TextView's own text size.
                ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(12.0f)), spanStart, spanStart + textLengths.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Moves the start index to the next tag.
                spanStart += textLengths.get(i);
            }
            textView.setText(ss);
            return;
        }
        // 每个图标占位 "oval "，加载完成后替换为图片
        for (int i = 0; i < images.size(); i++) {
            // Each placeholder is "oval " (5 chars); its first 4 chars are later covered by the
            // image span and the trailing space separates icons.
            titles.append("oval ");
        }
        titles.append(title);
        final SpannableString ss = new SpannableString(titles);
        int spanStart = 0;
        for (int i = 0; i < textLengths.size(); i++) {
            final ColorTextSpan.Builder builder = new ColorTextSpan.Builder();
            builder.setBgColor(Color.parseColor("#14E31436"));
            builder.setRoundCorner(BdUtils.dp2px(3.0f));
            builder.setFgColor(Color.parseColor("#E31436"));
            builder.enableBgColor(true);
            builder.enableFgColor(true);
            builder.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            builder.setMargin(0, 0, marginRight, marginBottom);
            // Same tag styling as the branch above, applied to the same promotion ranges in the
            // text.
            ss.setSpan(builder.build(), spanStart, spanStart + textLengths.get(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStart += textLengths.get(i);
        }

        for (int i = 0; i < images.size(); i++) {
            final IconPromotion icon = images.get(i);
            final int width = icon.mIconWidth;
            final int height = icon.mIconHeight;
            final int finalI = i;
            // The index and start offset are copied into finals so each async callback knows which
            // placeholder it owns.
            final int finalSpanStart = spanStart;
            imageLoadExecutor.addTask(null, icon.mIcon, null, false, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Icon bounds come from the icon's own width and height via BdUtils.halfToPx.
                    Drawable drawable = new BitmapDrawable(null, bitmap);
                    // 设置drawable边界
                    drawable.setBounds(0, 0, BdUtils.halfToPx(width), BdUtils.halfToPx(height));
                    BdUtils.VerticalImageSpan span = new BdUtils.VerticalImageSpan(drawable);
                    // Placeholder i spans [spanStart + 5i, spanStart + 5i + 4). For example, with
                    // promotion titles totalling 4 chars, icon 0 covers [4,8) and icon 1 covers
                    // [9,13).
                    ss.setSpan(span, finalI * 5 + finalSpanStart, finalI * 5 + finalSpanStart + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The same SpannableString collects spans from every callback, so each load
                    // resets the text with all the icons loaded so far, whatever order they arrive
                    // in.
                    textView.setText(ss);
                }

                @Override
                public void onFailed() {
                    // A single failed icon replaces the whole text with the plain title, dropping
                    // the promotion tags and any icons already shown.
                    textView.setText(title);
                }
            });
        }
    }

    /**
     * Counts how many promotion titles, joined end to end, fit in width. It measures by writing
     * the joined text into textView, which is why bindTitle must set the final text afterwards.
     */
    private static int fitPromotionCount(TextView textView, List<PtProduct.PromotionInfo> promotions, int width) {
        // 右边距
        final int rightMargin = BdUtils.dp2px(6.0f);
        // 计算满足width插入textView能插入text个数
        int count = 0;
        StringBuilder text = new StringBuilder();
        for (PtProduct.PromotionInfo promotion : promotions) {
            count++;
            text.append(promotion.title);
            // The text grows by one title on each pass, so each measurement covers all titles so
            // far.
            textView.setText(text);
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(spec, spec);
            // Each tag also reserves one right margin. For example, with 6px margins and width
            // 190, titles measuring 180px after the third give 180 + 18 = 198 > 190, so the count
            // stops at 2.
            if (textView.getMeasuredWidth() + rightMargin * count > width) {
                // 超出宽度，去掉最后一个
                count--;
                break;
            }
        }
        // If every title fits, this is promotions.size(); if even the first does not fit, it is 0.
        return count;
    }
}
