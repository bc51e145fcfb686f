/*
 * Shows promotion badge images over the content of this RelativeLayout, in three anchored spots.
 * setIconPromotionList keeps the list and clears old badges, then show sorts each non-excluded
 * promotion into a left-top, right-top or left-center bucket by its position string. addIcons
 * builds one ImageView per promotion that has an image URL and is inside its time window. Sizes
 * are scaled from a 750-unit design width to the screen width. When the promotion gives no size,
 * the image is fetched first and the view is sized and placed inside the load callback, which is
 * dropped if a newer list replaced mIconList in the meantime.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageDisplayConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PromotionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动角标
 */
public class IconPromotionView extends RelativeLayout {

    /**
     * Position codes passed from show to addIcons and then to placeIcon to pick the RelativeLayout
     * alignment rules.
     */
    public static final int LEFT_TOP = 1;
    public static final int RIGHT_TOP = 2;
    public static final int LEFT_CENTER = 3;

    /**
     * Promotion widths are in units of a 750-wide design; on a 1080 px screen a 100-unit width
     * becomes 100 * 1080 / 750 = 144 px.
     */
    private static final int DESIGN_WIDTH = 750;
    private static final int MAX_ICON_WIDTH = 100;// 角标的默认最大宽度（当未指定图片宽度时，需要该值计算）

    private Context mContext;
    /**
     * Read when each image load is built, so setNoplaceholder must be called before the list is
     * set to take effect.
     */
    private boolean mShowPlaceholder = true;
    /**
     * The last non-empty list given to setIconPromotionList; async load callbacks compare their
     * captured list with it to tell whether they are still current.
     */
    private List<IconPromotion> mIconList = null;

    /**
     * Per-position buckets, cleared and refilled by every call to show.
     */
    List<IconPromotion> mIconLeftTop = new ArrayList<IconPromotion>();
    List<IconPromotion> mIconLeftCenter = new ArrayList<IconPromotion>();
    List<IconPromotion> mIconRightTop = new ArrayList<IconPromotion>();

    public IconPromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public IconPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public IconPromotionView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only a non-empty list removes the old badge views and rebuilds them; null or empty just
     * hides the view with GONE and leaves mIconList and the children as they were.
     */
    public void setIconPromotionList(List<IconPromotion> icons) {
        if (icons != null && icons.size() > 0) {
            setVisibility(View.VISIBLE);
            mIconList = icons;
            removeAllViews();
            show(icons);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 不需要展示背景/占位图
     */
    public void setNoplaceholder() {
        mShowPlaceholder = false;
    }

    /**
     * Any position string other than the three known ones falls through to the left-top bucket.
     * Buckets are added in a fixed order: left top, then right top, then left center.
     */
    public void show(List<IconPromotion> promotionList) {
        mIconLeftTop.clear();
        mIconLeftCenter.clear();
        mIconRightTop.clear();
        if (promotionList != null && promotionList.size() > 0) {
            for (IconPromotion icon : promotionList) {
                if (!PromotionUtils.isExcluded(icon)) {
                    if (TextUtils.equals(icon.mPosition, "right_top")) {
                        mIconRightTop.add(icon);
                    } else if (TextUtils.equals(icon.mPosition, "left_top")) {
                        mIconLeftTop.add(icon);
                    } else if (TextUtils.equals(icon.mPosition, "left_center")) {
                        mIconLeftCenter.add(icon);
                    } else {
                        // 默认放左上角
                        mIconLeftTop.add(icon);
                    }
                }
            }
        }
        addIcons(mIconLeftTop, LEFT_TOP);
        addIcons(mIconRightTop, RIGHT_TOP);
        addIcons(mIconLeftCenter, LEFT_CENTER);
    }

    /**
     * Captures the current mIconList so each async callback can later check that no newer list
     * replaced it.
     */
    private void addIcons(List<IconPromotion> promotionList, final int position) {
        if (promotionList == null || promotionList.size() <= 0) {
            return;
        }
        final int screenWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        final List<IconPromotion> requestList = mIconList;
        //添加到View
        if (promotionList != null && promotionList.size() > 0) {
            for (int i = 0; i < promotionList.size(); i++) {
                final IconPromotion promotion = promotionList.get(i);
                //添加Icon
                if (!TextUtils.isEmpty(promotion.mIcon) && isInValidPeriod(promotion)) {
                    final ImageView iconView = new ImageView(mContext);
                    iconView.setScaleType(ImageView.ScaleType.FIT_XY);

                    final String iconUrl = promotion.mIcon;
                    final int index = i;
                    // Both declared dimensions must be non-zero to size the view before loading;
                    // if either is zero the image is downloaded first and measured.
                    if (promotion.mIconWidth != 0 && promotion.mIconHeight != 0) {
                        final int iconWidth = promotion.mIconWidth * screenWidth / DESIGN_WIDTH;
                        // Height keeps the declared aspect ratio with integer division; a 100x40
                        // badge on a 1080 px screen gives width 144 and height 40 * 144 / 100 =
                        // 57.
                        final int iconHeight = promotion.mIconHeight * iconWidth / promotion.mIconWidth;
                        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));

                        ImageDisplayConfig displayConfig = ImageLoader.with(mContext)
                                .load(iconUrl);
                        if (!mShowPlaceholder) {
                            displayConfig.noPlaceholder();
                        }
                        displayConfig.into(iconView);

                        // The view is attached right away, before the image arrives, so these
                        // badges keep the bucket order.
                        placeIcon(position, iconHeight, iconWidth, index, iconView, promotion.verticalSpacing, promotion.horizontalSpacing);
                    } else {
                        // 角标无宽高时，先下载图片计算好宽高再展示
                        ImageDisplayConfig displayConfig = ImageLoader.with(mContext).load(iconUrl);
                        // Views in this branch are attached only when their load succeeds, so
                        // several badges in one bucket are added in completion order, not list
                        // order.
                        displayConfig.listener(new ImageLoaderListener() {
                            @Override
                            public void onLoadSuccessed(View view, String url, Object result) {
                                // A failed cast, a non-bitmap result or a list replaced since the
                                // request was made (requestList no longer identical to mIconList)
                                // makes the callback do nothing.
                                if (result != null && result instanceof Bitmap && requestList == mIconList) {
                                    Bitmap bitmap = (Bitmap) result;

                                    int bitmapWidth = bitmap.getWidth();
                                    // Bitmap width is capped at 100 design units before scaling; a
                                    // 160x80 bitmap on a 1080 px screen gives width 100 * 1080 /
                                    // 750 = 144 and height 80 * 144 / 160 = 72.
                                    int width = bitmapWidth > MAX_ICON_WIDTH ? MAX_ICON_WIDTH : bitmapWidth;
                                    width = width * screenWidth / DESIGN_WIDTH;
                                    // 等比缩放
                                    int height = bitmap.getHeight() * width / bitmap.getWidth();
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                                    iconView.setLayoutParams(params);
                                    bitmap.getWidth();
                                    iconView.setImageBitmap(bitmap);

                                    placeIcon(position, height, width, index, iconView, promotion.verticalSpacing, promotion.horizontalSpacing);
                                }
                            }

                            // A failed download adds no view, so that badge is simply missing.
                            @Override
                            public void onLoadFailed(View view, String url, String failReason) {
                            }

                            @Override
                            public void onLoadStarted(View view) {
                            }
                        });

                        if (!mShowPlaceholder) {
                            displayConfig.noPlaceholder();
                        }

                        // start is used instead of into because the callback sets the bitmap and
                        // layout on the view itself.
                        displayConfig.start();
                    }
                }
            }
        }
    }

    /**
     * Spacing values are in dp and turned into pixel margins. LEFT_CENTER is centered vertically,
     * so only its left margin applies.
     */
    private void placeIcon(int position, int iconHeight, int iconWidth, int index, ImageView iconView, float verticalSpacing, float horizontalSpacing) {
        RelativeLayout.LayoutParams lp = new LayoutParams(iconWidth, iconHeight);
        if (position == LEFT_TOP) {
            // 左上角
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.addRule(ALIGN_PARENT_TOP);
            lp.leftMargin = DisplayUtils.dp2px(horizontalSpacing);
            lp.topMargin = DisplayUtils.dp2px(verticalSpacing);
        } else if (position == RIGHT_TOP) {
            // 右上角
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(ALIGN_PARENT_TOP);
            lp.rightMargin = DisplayUtils.dp2px(horizontalSpacing);
            lp.topMargin = DisplayUtils.dp2px(verticalSpacing);
        } else if (position == LEFT_CENTER) {
            // 左中
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.leftMargin = DisplayUtils.dp2px(horizontalSpacing);
        }
        // addView rejects an index above the current child count; clamping lets a callback with
        // bucket index 2 arriving while no children exist insert at 0 instead.
        addView(iconView, Math.min(index, getChildCount()), lp);
    }

    /**
     * 判定活动是否在有效期内
     */
    private boolean isInValidPeriod(IconPromotion icon) {
        // The window is checked only when both timestamps are positive; if either is zero or
        // negative the badge is treated as always valid.
        if (icon.mGmtBegin > 0 && icon.mGmtEnd > 0) {
            return DateUtils2.getDelta(icon.mGmtBegin) >= 0
                    && DateUtils2.getDelta(icon.mGmtEnd) <= 0;
        } else {
            // 未设置起止时间表示一直有效
            return true;
        }
    }
}
