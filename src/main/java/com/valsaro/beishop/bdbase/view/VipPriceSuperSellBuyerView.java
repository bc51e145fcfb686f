/*
 * Draws a price label inside a rounded-corner container, with an optional promotion icon layered
 * over the price. Construction reads the price style and four corner radii from XML, passes the
 * radii to the RoundCornerLayout setters, inflates the content into this view and then styles the
 * price text. After that, callers set the price, its padding and left margin, a background from a
 * URL or a drawable, and the promotion icon from the first item of a list. The padding passed to
 * setPricePadding is stored because setPriceLeftMargin recomputes the left padding from it.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;

import java.util.List;

/**
 * 可变字号Price+VIP_tag图标的View
 *
 */

public class VipPriceSuperSellBuyerView extends RoundCornerLayout {

    //region 属性常量
    private static final int DEFAULT_PRICE_COLOR = 0xff983b1c;//预设的价格颜色
    /**
     * Used unchanged as the pixel size when price_size is absent, because getDimensionPixelSize
     * returns its default as given.
     */
    private static final int DEFAULT_PRICE_SIZE = 11; //默认Price字号
    //endregion

    //region 内部View引用
    private Context context;
    private TextView priceView;
    private ImageView promotionImage;

    //endregion
    //region 属性获取和赋值
    //Price的颜色
    private int priceColor;
    //面值  eg. ¥1.99 N大小
    private int priceSize;
    //Price是否加粗
    private boolean priceBold;
    // 圆角设置
    private float leftTopRadius;
    /**
     * Read as whole pixels and stored as floats for the RoundCornerLayout radius setters.
     */
    private float rightTopRadius;
    private float rightBottomRadius;
    private float leftBottomRadius;

    //endregion
    public VipPriceSuperSellBuyerView(Context context) {
        this(context, null);
    }

    public VipPriceSuperSellBuyerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The order matters: init needs the radii that were just read, and buildRoundPath needs the
     * price view that init binds.
     */
    public VipPriceSuperSellBuyerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        init();
        buildRoundPath();
    }

    private void readAttributes(AttributeSet attrs) {
        // 读取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipPriceSuperSellBuyerView);

        //region Price 属性
        priceColor = typedArray.getColor(R.styleable.VipPriceSuperSellBuyerView_price_color, DEFAULT_PRICE_COLOR);

        priceSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceSuperSellBuyerView_price_size, DEFAULT_PRICE_SIZE);

        priceBold = typedArray.getBoolean(R.styleable.VipPriceSuperSellBuyerView_price_bold, false);
        //endregion

        // 获取圆角属性
        leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.VipPriceSuperSellBuyerView_left_top_radius, 0);
        rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.VipPriceSuperSellBuyerView_right_top_radius, 0);
        rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.VipPriceSuperSellBuyerView_right_bottom_radius, 0);
        leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.VipPriceSuperSellBuyerView_left_bottom_radius, 0);
        typedArray.recycle();
    }

    private void init() {
        // 设置圆角
        setLeftTopRadius(leftTopRadius);
        setRightTopRadius(rightTopRadius);
        setLeftBottomRadius(leftBottomRadius);
        setRightBottomRadius(rightBottomRadius);

        // view 初始化
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_price_super_seller_buyer, this);

        //vip tag view
        promotionImage = (ImageView) rootView.findViewById(R.id.iv_vip_promotion);

        //price view
        priceView = (TextView) rootView.findViewById(R.id.tv_price);

    }

    /**
     * The last padding passed to setPricePadding. All four are 0 until that call, and
     * setPriceLeftMargin reuses them.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * Applies the price text size, typeface and color read from XML.
     */
    private void buildRoundPath() {
        applyTextSize();
        applyTypeface();
        applyTextColor();
    }

    private void applyTextSize() {
        // Set on the paint in pixels, so the value is not rescaled as sp.
        priceView.getPaint().setTextSize(priceSize);
    }

    private void applyTypeface() {
        if (priceBold) {
            priceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            priceView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    private void applyTextColor() {
        priceView.setTextColor(priceColor);
    }

    public void setPrice(int price) {
        priceView.setText(BdUtils.buildYuanSpan(price));
    }

    public void setPricePadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
        priceView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

    }

    /**
     * 具体方案：promotionImage 覆盖在 priceView之上（顶层），然后按margin调整priceView的左padding
     */
    public void setPriceLeftMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.priceView.getLayoutParams();
        layoutParams.leftMargin = margin;
        // Elevation exists only from API 21. Raising the icon to 1 draws it above the price view
        // where the two overlap.
        if (Build.VERSION.SDK_INT >= 21) {
            promotionImage.setElevation(1);
        }

        priceView.setLayoutParams(layoutParams);
        // Reduces the left padding by the margin so the text keeps its position. Example: after
        // setPricePadding(20, 4, 10, 4), setPriceLeftMargin(8) gives an 8 px margin and 12 px of
        // left padding, so the text stays 20 px from the start.
        priceView.setPadding(paddingLeft - margin, paddingTop, paddingRight, paddingBottom);
    }

    public void setPriceBackground(String url) {

        ImageLoader.with(context).
                load(url)

                .listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View targetView) {

                    }

                    @Override
                    public void onLoadSuccessed(View targetView, String resourceUrl, Object resource) {
                        // Only Bitmap results are used. Other resource types, and failed loads,
                        // leave the current background as it is.
                        if (resource != null && resource instanceof Bitmap) {
                            priceView.setBackground(new BitmapDrawable((Bitmap) resource));
                        }
                    }

                    @Override
                    public void onLoadFailed(View targetView, String resourceUrl, String failMsg) {

                    }
                })
                .fetch();
    }

    public void setPriceBackground(Drawable drawable) {
        priceView.setBackground(drawable);
    }

    /**
     * Shows the icon for a non-null promotion and hides it for null. The list overload applies the
     * same rule to its first element.
     */
    @Deprecated
    public void handleVipTag(IconPromotion iconPromotion) {
        // should not invoke
        if (iconPromotion == null) {
            promotionImage.setVisibility(GONE);
        } else {
            promotionImage.setVisibility(View.VISIBLE);
            BdUtils.setIconPromotion(iconPromotion, promotionImage);
        }
    }

    public void handleVipTag(List<IconPromotion> iconPromotions) {
        // Only the first promotion is shown. A null or empty list, or a null first item, hides the
        // icon.
        if (iconPromotions != null && !iconPromotions.isEmpty() && iconPromotions.get(0) != null) {

            promotionImage.setVisibility(View.VISIBLE);
            BdUtils.setIconPromotion(iconPromotions.get(0), promotionImage);


        } else {
            promotionImage.setVisibility(GONE);
        }

    }

    /**
     * 不再显示右上角的图标，直接隐藏
     */
    public void handleVipRigthBg(String bgUrl) {
        // bgUrl is not used.
        promotionImage.setVisibility(GONE);
    }

    /**
     * @return 返回价格的TextView
     */
    public TextView getPriceTextView() {
        return priceView;
    }
}
