/*
 * Builds a set of promotion tag views from a list of PromotionVO items and shows as many as fit a
 * width limit. A caller sets the items with setData, optionally sets a font size and a pixel
 * limit, then calls notifyDataSetChanged. That method removes every child and takes views from a
 * pool filled by the previous pass. When the pool runs out it creates new views. Each view is
 * bound by item type and added while the running measured width stays under the limit.
 * RichIconPromotionRelativeLayout holds an inflated icon and text pair. Its image loads compare
 * the view's tag before applying, so results arriving after the view is rebound are ignored.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠信息布局
 */
public class PromotionLayout extends LinearLayout {

    /**
     * Spacing unit in dp: the horizontal padding of a tag, its right margin, and the gap added per
     * tag when summing widths against maxLimitSize.
     */
    public static final float DEFAULT_PADDING = 4;

    public static final float DP_1 = 1f;
    public static final float DP_3 = 3f;

    /**
     * Image tag height in dp, used when the item lacks a width or a height.
     */
    public static final int DEFAULT_HEIGHT = 14;
    /**
     * Image tag width in dp, used under the same fallback as DEFAULT_HEIGHT.
     */
    public static final int DEFAULT_WIDTH = 112;
    /**
     * Text size in dip, used only when neither the item's font nor setFontSize gave a non-zero
     * value.
     */
    public static final int DEFALT_SCENE_FONT_SIZE = 12;

    public static final String TYPE_GRADIENT = "gradient";
    public static final String TYPE_TEXT_ONLY = "text_only";

    /**
     * Only an exact "Medium" font weight makes a tag bold; anything else, including null, gives
     * normal weight.
     */
    public static final String TEXT_FONT_BOLD = "Medium";

    /**
     * Held by reference from setData and read only in notifyDataSetChanged, so changes to the
     * caller's list show on the next notify.
     */
    public List<PromotionVO> mData;

    /**
     * Zero means unset, so the per-type bind falls through to DEFALT_SCENE_FONT_SIZE.
     */
    private int fontSize = 0; // 字体大小
    /**
     * Compared against measured widths, so it is in pixels; zero or negative turns the width check
     * off.
     */
    private int maxLimitSize; // 最大限制尺寸
    public GeneratorFactory<RichIconPromotionRelativeLayout> mGeneratorFactory;

    /**
     * Views bound in the previous pass, taken from the front by pollRecycled and replaced
     * wholesale by setRecycledViews.
     */
    public List<RichIconPromotionRelativeLayout> mViewHolder;

    public PromotionLayout(Context context) {
        super(context);
        init();
    }

    public PromotionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mViewHolder = new ArrayList<>();
        mData = new ArrayList<>();
        mGeneratorFactory = new GeneratorFactory<RichIconPromotionRelativeLayout>() {
            @Override
            public void bind(PromotionVO vo, RichIconPromotionRelativeLayout t) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) t.getLayoutParams();
                // Type picks how the tag is drawn; null or unknown types use applyDefault. Each
                // branch resets whatever a reused view kept from its previous tag. The item is the
                // view's tag, so an image that arrives after a later bind is dropped.
                t.setTag(vo);
                if (TextUtils.equals(vo.type, "image")) {
                    applyImage(vo, linearLayoutParams, t);
                } else if (TextUtils.equals(vo.type, "mart_scene")){
                    applyMartScene(vo, linearLayoutParams, t);
                } else if (TextUtils.equals(vo.type, TYPE_GRADIENT)) {
                    applyGradient(vo, linearLayoutParams, t);
                } else if(TextUtils.equals(vo.type, TYPE_TEXT_ONLY)) {
                    applyTextOnly(vo, linearLayoutParams, t);
                } else {
                    applyDefault(vo, linearLayoutParams, t);
                }
            }

            @Override
            public RichIconPromotionRelativeLayout pollRecycled() {
                // Null signals an empty pool, and notifyDataSetChanged then calls createView.
                RichIconPromotionRelativeLayout viewIsNull = null;
                if (null != mViewHolder && mViewHolder.size() > 0) {
                    viewIsNull = mViewHolder.remove(0);
                }
                return viewIsNull;
            }

            @Override
            public void setRecycledViews(List t) {
                // The pool becomes exactly this pass's views, so views left over when the list
                // shrank are dropped here.
                mViewHolder.clear();
                mViewHolder.addAll(t);
            }

            @Override
            public RichIconPromotionRelativeLayout createView(Context context) {
                RichIconPromotionRelativeLayout view = new RichIconPromotionRelativeLayout(context);
                // A new view starts at 1 dip, and image tags keep it because applyImage never sets
                // a size; every other type overwrites it.
                view.setTextSize(1);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // This margin is the visible gap that notifyDataSetChanged adds as
                // dp2px(DEFAULT_PADDING) per tag when totalling widths.
                lp.rightMargin = BdUtils.dp2px(DEFAULT_PADDING);
                view.setPadding(BdUtils.dp2px(DEFAULT_PADDING), BdUtils.dp2px(DP_1), BdUtils.dp2px(DEFAULT_PADDING), BdUtils.dp2px(DP_1));
                view.setLayoutParams(lp);

                return view;
            }
        };
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * A gradientResId of 0 makes this identical to applyDefault. Otherwise it runs applyDefault
     * for text, size and color, then replaces its zero padding with 3dp by 1dp and its cleared
     * background with the gradient resource.
     */
    private void applyGradient(final PromotionVO vo, LinearLayout.LayoutParams linearLayoutParams, RichIconPromotionRelativeLayout t) {
        if (vo.gradientResId == 0) {
            applyDefault(vo, linearLayoutParams, t);
            return;
        }
        // Clearing the image on the item itself keeps applyDefault from starting an async load
        // that would later replace the gradient. The change persists on the shared PromotionVO.
        vo.backgroundImg = "";
        applyDefault(vo, linearLayoutParams, t);
        t.setPadding(DisplayUtils.dp2px(DP_3), DisplayUtils.dp2px(DP_1), DisplayUtils.dp2px(DP_3), DisplayUtils.dp2px(DP_1));
        t.setBackgroundResource(vo.gradientResId);
    }

    private void applyMartScene(final PromotionVO vo, LinearLayout.LayoutParams linearLayoutParams, RichIconPromotionRelativeLayout t) {
        // Resets any fixed size an earlier image tag left on this reused view.
        linearLayoutParams.height = LayoutParams.WRAP_CONTENT;
        linearLayoutParams.width = LayoutParams.WRAP_CONTENT;
        t.setLayoutParams(linearLayoutParams);
        t.setText(vo.text);
        // Size precedence is item font, then setFontSize, then 12. For example, font 0 after
        // setFontSize(10) gives 10 dip.
        if (vo.font != 0) {
            t.setTextSize(vo.font);
        } else {
            if (fontSize != 0) {
                t.setTextSize(fontSize);
            } else {
                t.setTextSize(DEFALT_SCENE_FONT_SIZE);
            }
        }
        if (!TextUtils.isEmpty(vo.color)) {
            try {
                t.setTextColor(vo.color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With neither color set the tag is bare text with zero padding. If either is set, it gets
        // a rounded GradientDrawable and 4dp by 1dp padding.
        if (TextUtils.isEmpty(vo.bgColor) && TextUtils.isEmpty(vo.borderColor)) {
            t.setBackgroundDrawable(null);
            t.setPadding(0, 0, 0, 0);
        } else {
            t.setPadding(BdUtils.dp2px(DEFAULT_PADDING), BdUtils.dp2px(DP_1), BdUtils.dp2px(DEFAULT_PADDING), BdUtils.dp2px(DP_1));
            t.setBackground(vo.bgColor, vo.borderColor);
        }

        // mart_scene is the only type that can show the scene icon; the other apply methods hide
        // it first.
        t.setSceneIcon(vo.sceneIcon);


        if (!TextUtils.isEmpty(vo.fontWeight) && TEXT_FONT_BOLD.equals(vo.fontWeight)) {
            t.setTypeface(Typeface.BOLD);
        } else {
            t.setTypeface(Typeface.NORMAL);
        }
    }

    /**
     * Image tags get a fixed size, a loaded bitmap as background and a single-space text. Padding
     * and the typeface are left as the reused view had them.
     */
    private void applyImage(final PromotionVO vo, LinearLayout.LayoutParams linearLayoutParams, final RichIconPromotionRelativeLayout t) {
        t.hideSceneIcon();
        // Either dimension being 0 falls back to both defaults, so a partly sized item gets 112 by
        // 14 dp.
        if (vo.width == 0 || vo.height == 0) {
            linearLayoutParams.height = DisplayUtils.dp2px(DEFAULT_HEIGHT);
            linearLayoutParams.width = DisplayUtils.dp2px(DEFAULT_WIDTH);
        } else {
            // Item dimensions are halved with integer division and then treated as dp. For
            // example, width 225 and height 28 give dp2px(112) by dp2px(14).
            linearLayoutParams.height = DisplayUtils.dp2px(vo.height / 2);
            linearLayoutParams.width = DisplayUtils.dp2px(vo.width / 2);
        }
        t.setLayoutParams(linearLayoutParams);
        // The bitmap is set as the tag background when it arrives, unless the view was bound to
        // another item meanwhile. A failed load or a non-Bitmap result changes nothing.
        ImageLoader.with(getContext()).load(vo.url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadSuccessed(View view, String uri, Object loadedImage) {
                if (t.getTag() == vo && loadedImage instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) loadedImage;
                    Drawable drawable = new BitmapDrawable(bitmap);
                    t.setBackgroundDrawable(drawable);
                }
            }

            @Override
            public void onLoadFailed(View view, String url, String errorCause) {

            }
        }).start();
        t.setText(" ");
    }

    /**
     * Fallback for null or unknown types, also used by applyGradient as its base: wrap-content
     * text, the shared font precedence, and an optional background image.
     */
    private void applyDefault(final PromotionVO vo, LinearLayout.LayoutParams linearLayoutParams, RichIconPromotionRelativeLayout t) {
        t.hideSceneIcon();
        linearLayoutParams.height = LayoutParams.WRAP_CONTENT;
        linearLayoutParams.width = LayoutParams.WRAP_CONTENT;
        t.setLayoutParams(linearLayoutParams);
        t.setText(vo.text);
        if (vo.font != 0) {
            t.setTextSize(vo.font);
        } else {
            if (fontSize != 0) {
                t.setTextSize(fontSize);
            } else {
                t.setTextSize(DEFALT_SCENE_FONT_SIZE);
            }
        }
        if (!TextUtils.isEmpty(vo.color)) {
            try {
                t.setTextColor(vo.color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An image URL gives padding and an async background load; without one the background is
        // cleared and padding zeroed, so no earlier tag's look remains.
        if (!TextUtils.isEmpty(vo.backgroundImg)) {
            t.setBackground(vo.backgroundImg);
            t.setPadding(BdUtils.dp2px(DEFAULT_PADDING), BdUtils.dp2px(DP_1), BdUtils.dp2px(DEFAULT_PADDING), BdUtils.dp2px(DP_1));
        } else {
            t.setBackgroundDrawable(null);
            t.setPadding(0, 0, 0, 0);
        }

        if (!TextUtils.isEmpty(vo.fontWeight) && TEXT_FONT_BOLD.equals(vo.fontWeight)) {
            t.setTypeface(Typeface.BOLD);
        } else {
            t.setTypeface(Typeface.NORMAL);
        }
    }

    /**
     * Same text handling as applyDefault, but the background is always cleared and padding is
     * always zero, whatever the item carries.
     */
    private void applyTextOnly(final PromotionVO vo, LinearLayout.LayoutParams linearLayoutParams, RichIconPromotionRelativeLayout t) {
        t.hideSceneIcon();
        linearLayoutParams.height = LayoutParams.WRAP_CONTENT;
        linearLayoutParams.width = LayoutParams.WRAP_CONTENT;
        t.setLayoutParams(linearLayoutParams);
        t.setText(vo.text);
        if (vo.font != 0) {
            t.setTextSize(vo.font);
        } else {
            if (fontSize != 0) {
                t.setTextSize(fontSize);
            } else {
                t.setTextSize(DEFALT_SCENE_FONT_SIZE);
            }
        }

        if (!TextUtils.isEmpty(vo.color)) {
            try {
                t.setTextColor(vo.color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        t.setBackgroundDrawable(null);
        t.setPadding(0, 0, 0, 0);

        if (!TextUtils.isEmpty(vo.fontWeight) && TEXT_FONT_BOLD.equals(vo.fontWeight)) {
            t.setTypeface(Typeface.BOLD);
        } else {
            t.setTypeface(Typeface.NORMAL);
        }

    }

    /**
     * Stores the list only; nothing changes on screen until notifyDataSetChanged.
     */
    public void setData(List<PromotionVO> list) {
        mData = list;
    }

    public void notifyDataSetChanged() {
        // Every child is detached first, so pooled views from the last pass have no parent and
        // pass the getParent checks below.
        removeAllViews();
        // An empty or null list hides the layout and returns before the pool is touched, so pooled
        // views survive for the next non-empty pass.
        if (null == mData || mData.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
        List<RichIconPromotionRelativeLayout> allViewRecycled = new ArrayList<>();
        RichIconPromotionRelativeLayout view = null;
        int width = 0;
        for (int i = 0; i < mData.size(); i++) {
            view = mGeneratorFactory.pollRecycled();
            if (null == view) {
                view = mGeneratorFactory.createView(getContext());
            }
            mGeneratorFactory.bind(mData.get(i), view);
            if (maxLimitSize > 0) { // 检测是否超出尺寸
                // An UNSPECIFIED spec of size 0 measures the tag at its natural size, before it is
                // attached.
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(widthMeasureSpec, widthMeasureSpec);
                // The sum only grows, so once a tag reaches the limit every later tag is skipped
                // too. For example, with a 300px limit and tags of 120, 120 and 80 (gap included),
                // totals are 120, 240 and 320, and the third is left out.
                width += view.getMeasuredWidth() + DisplayUtils.dp2px(DEFAULT_PADDING); // 透明边距
                //超限不展示
                if (width < maxLimitSize && view.getParent() == null) {
                    addView(view);
                }
            } else {
                //无限制
                if (view.getParent() == null) {
                    addView(view);
                }
            }
            // Every bound view joins the pool, including those skipped for width, so the next pass
            // can reuse them.
            allViewRecycled.add(view);
        }
        mGeneratorFactory.setRecycledViews(allViewRecycled);
    }


    /**
     * Pixel limit for the summed tag widths; set it before notifyDataSetChanged, since it is only
     * read there.
     */
    public void setMaxLimitSize(int maxLimitSize) {
        this.maxLimitSize = maxLimitSize;
    }

    /**
     * One tag as delivered by Gson, keyed by the serialized names below; gradientResId has no
     * serialized name and is set in code.
     */
    public static class PromotionVO extends MineBexBaseModel {
        /**
         * Chooses the bind path: "image", "mart_scene", "gradient" and "text_only" each have their
         * own; any other value, or null, goes to applyDefault.
         */
        @SerializedName("type")
        public String type; // image 为图片。其他为文字。

        @SerializedName("background_img")
        public String backgroundImg;

        @SerializedName("text")
        public String text;

        /**
         * Text size in dip; 0 defers to setFontSize and then to DEFALT_SCENE_FONT_SIZE.
         */
        @SerializedName("font")
        public int font;

        /**
         * Parsed with Color.parseColor; a string it rejects leaves the tag's previous text color
         * in place.
         */
        @SerializedName("color")
        public String color;  // 字体颜色

        @SerializedName("bg_color")
        public String bgColor; //颜色背景 FF0000

        @SerializedName("border_color")
        public String borderColor; //边框颜色 FF0000

        @SerializedName("font_weight")
        public String fontWeight;

        @SerializedName("url")
        public String url;

        /**
         * Halved and then read as dp by applyImage; 0 here or in height selects the default size.
         */
        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        //业务自己添加的 无需接口
        public int gradientResId;

        // field for mart_scene
        @SerializedName("scene_icon")
        public String sceneIcon;

    }

    /**
     * Pool and bind operations for tag views. notifyDataSetChanged calls pollRecycled or
     * createView, then bind for each item, and setRecycledViews once at the end.
     */
    private interface GeneratorFactory<T> {
        void bind(PromotionVO data, T t);

        T pollRecycled();

        void setRecycledViews(List<T> views);

        T createView(Context context);
    }

    /**
     * 圆角边框的 icon promotion
     */
    public static class RichIconPromotionRelativeLayout extends RelativeLayout {
        /**
         * Scene icon; visible only after setSceneIcon gets a non-empty URL.
         */
        ImageView ivTagIcon;
        TextView tvTagText;

        public RichIconPromotionRelativeLayout(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            // The layout is inflated with this view as its root, so the icon and text found below
            // are this view's children.
            inflate(context, R.layout.bd_border_icon_promotion, this);
            ivTagIcon = findViewById(R.id.iv_title_tag_icon);
            tvTagText = findViewById(R.id.tv_title_tag_text);
        }

        public void setText(CharSequence text) {
            tvTagText.setText(text);
        }

        /**
         * The size is in density-independent pixels, matching the dp values used everywhere else
         * in this layout.
         */
        public void setTextSize(int size) {
            tvTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        public void setTypeface(int typeface) {
            tvTagText.setTypeface(Typeface.defaultFromStyle(typeface));
        }

        /**
         * A color that Color.parseColor rejects is caught, and the text keeps its current color.
         */
        public void setTextColor(String color) {
            try {
                tvTagText.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty url gives a transparent background. Otherwise the bitmap arrives later and
         * replaces whatever background is set at that time, unless the view's tag has changed.
         */
        public void setBackground(String imgUrl) {
            if (TextUtils.isEmpty(imgUrl)) {
                setBackgroundColor(Color.TRANSPARENT);
                return;
            }
            // Captured before the load starts; comparing it with getTag on success drops bitmaps
            // meant for an earlier binding.
            final Object tag = getTag();
            ImageLoader.with(getContext()).load(imgUrl).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadSuccessed(View view, String uri, Object loadedImage) {
                    if (getTag() == tag && loadedImage instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) loadedImage;
                        Drawable drawable = new BitmapDrawable(bitmap);
                        setBackgroundDrawable(drawable);
                    }
                }

                @Override
                public void onLoadFailed(View view, String url, String errorCause) {

                }
            }).start();
        }

        /**
         * Builds a rounded rectangle with a fill when bgColor is set and a 0.5dp stroke when
         * borderColor is set. A color that fails to parse skips only that part, so a bad border
         * still leaves the fill.
         */
        public void setBackground(String bgColor, String borderColor) {
            if (TextUtils.isEmpty(bgColor) && TextUtils.isEmpty(borderColor)) {
                setBackgroundColor(Color.TRANSPARENT);
                return;
            }

            GradientDrawable gradientDrawable = new GradientDrawable();
            if (!TextUtils.isEmpty(bgColor)) {
                try {
                    gradientDrawable.setColor(Color.parseColor(bgColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(borderColor)) {
                try {
                    gradientDrawable.setStroke(BdUtils.dp2px(0.5f), Color.parseColor(borderColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Corners are always 2dp, whichever of fill and stroke was applied.
            gradientDrawable.setCornerRadius(BdUtils.dp2px(2f));
            // This resolves to View.setBackground(Drawable), not to either String overload.
            setBackground(gradientDrawable);
        }

        public void hideSceneIcon() {
            ivTagIcon.setVisibility(View.GONE);
        }

        /**
         * The loaded icon is set as the ImageView's background, not its image, unless the view's
         * tag has changed meanwhile.
         */
        public void setSceneIcon(String iconUrl) {
            if (TextUtils.isEmpty(iconUrl)) {
                ivTagIcon.setVisibility(View.GONE);
                return;
            }
            // The tag is read before the load so the callback can tell whether the view has since
            // been bound to another item.
            final Object tag = getTag();
            ivTagIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(iconUrl).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadSuccessed(View view, String uri, Object loadedImage) {
                    if (getTag() == tag && loadedImage instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) loadedImage;
                        Drawable drawable = new BitmapDrawable(bitmap);
                        ivTagIcon.setBackgroundDrawable(drawable);
                    }
                }

                @Override
                public void onLoadFailed(View view, String url, String errorCause) {

                }
            }).start();
        }
    }
}
