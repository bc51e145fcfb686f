/*
 * Shows a price, an original price and a commission amount with its description, in one of two
 * layouts chosen by the LinearLayout orientation. Construction runs in a fixed order. Attributes
 * are read first, because the orientation captured there picks which layout is inflated. Views are
 * bound next, and styles are applied last because they write into those views. Unset sizes arrive
 * as -1: the commission and original price sizes get dp defaults, while the price sizes are passed
 * to the price view as read. Callers then supply data through handleCommission and handlePrice,
 * and the getters expose the inner views for further changes.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.model.CommissionModel;

import java.util.List;

/**
 * 可变字号Price+佣金金额/描述
 */

public class VipPriceCommissionView extends LinearLayout {
    /**
     * Fallback colors used when the XML sets none, written as ARGB with full alpha.
     */
    private static final int DEFAULT_PRICE_COLOR = 0xffe31436;//预设的价格颜色
    private static final int DEFAULT_COMMISSION_COLOR = 0xff222222;
    private static final int DEFAULT_ORIGIN_PRICE_COLOR = 0xff888888;
    /**
     * Dp values, converted to pixels only when the matching attribute is absent.
     */
    private static final int DEFAULT_VALUE_SIZE = 14; //默认佣金金额字号
    private static final int DEFAULT_DESC_SIZE = 12; //默认佣金描述字号
    private static final int DEFAULT_ORIGIN_SIZE = 14; //默认原价字号

    //region 内部View引用
    private Context context;
    /**
     * Read from getOrientation after the LinearLayout constructor has applied the XML orientation.
     * It is captured once, so a later setOrientation does not re-inflate the layout or change
     * which branches run.
     */
    private int orientation;//布局的方向

    private VariableSizePriceTextView priceView;
    private TextView originPriceView;
    private LinearLayout commissionContainer;//佣金对应的LinearLayout

    /**
     * Bound only in the horizontal layout and left null in the vertical one, so every use checks
     * the orientation first.
     */
    private TextView splashView; //【赚】文字
    private TextView commissionDescView;//佣金描述
    private TextView commissionValueView;//佣金金额值

    //endregion

    //region 属性获取和赋值
    //Price的颜色
    private int priceColor;
    //面值数字以外的大小
    private int tagSize;
    //面值小数部分的大小 eg. .00 .9
    private int decimalSize;
    //面值  eg. ¥1.99 N大小
    private int priceSize;
    //面值小数部分是否加粗
    private boolean decimalBold;
    //Tag是否加粗
    private boolean tagBold;
    //Price是否加粗
    private boolean priceBold;


    //原价颜色
    private int originPriceColor;
    //原价大小
    private int originPriceSize;

    //赚[]文字
    private int commissionColor;
    //赚对应：描述大小
    private int commissionDescSize;
    //值大小
    private int commissionValueSize;
    //endregion

    public VipPriceCommissionView(Context context) {
        this(context, null);
    }

    public VipPriceCommissionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VipPriceCommissionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        readAttributes(attrs);
        initViews();
        applyStyles();

    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipPriceCommissionView);
        //region 布局方向
        orientation = this.getOrientation();
        //endregion

        //region Price及tag属性
        priceColor = typedArray.getColor(R.styleable.VipPriceCommissionView_price_color, DEFAULT_PRICE_COLOR);

        // getDimensionPixelSize returns pixels, so these need no further conversion. A value of -1
        // means the attribute was not set.
        tagSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_tag_size, -1);
        decimalSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_decimal_size, -1);
        priceSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_price_size, -1);

        decimalBold = typedArray.getBoolean(R.styleable.VipPriceCommissionView_decimal_bold,false);
        tagBold = typedArray.getBoolean(R.styleable.VipPriceCommissionView_tag_bold,false);
        priceBold = typedArray.getBoolean(R.styleable.VipPriceCommissionView_price_bold,false);
        //endregion

        //region 原价属性

        originPriceColor = typedArray.getColor(R.styleable.VipPriceCommissionView_origin_price_color, DEFAULT_ORIGIN_PRICE_COLOR);
        originPriceSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_origin_price_size, -1);

        //endregion

        //region 佣金属性
        commissionColor = typedArray.getColor(R.styleable.VipPriceCommissionView_commission_color, DEFAULT_COMMISSION_COLOR);
        commissionDescSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_commission_desc_size, -1);
        commissionValueSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_commission_value_size, -1);
        //endregion

        typedArray.recycle();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        //region 布局初始化
        View rootView;
        if (orientation == HORIZONTAL) {
            // Inflated with this view as parent, so the layout's children attach directly under
            // it.
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_price_commission_view_horizontal, this);
            //只有水平布局 才有【赚】文字
            splashView = (TextView) rootView.findViewById(R.id.tv_earn_splash);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_price_commission_view_vertical, this);
        }

        //原价
        originPriceView = (TextView) rootView.findViewById(R.id.tv_origin_price);
        //VIP Price（or Range）
        priceView = (VariableSizePriceTextView) rootView.findViewById(R.id.tv_vip_price);
        //可选 佣金 View(LinearLayout)

        commissionContainer = (LinearLayout) rootView.findViewById(R.id.ll_commission_container);
        //佣金描述
        commissionDescView = (TextView) rootView.findViewById(R.id.tv_earn);
        //佣金金额Value
        commissionValueView = (TextView) rootView.findViewById(R.id.tv_money_earn);
        //endregion

    }

    /**
     * 对属性进行赋值
     */
    private void applyStyles() {
        applySizes();
        applyBold();
        applyColors();
        // Runs last because it copies the commission description size that applySizes may have
        // just defaulted.
        applySplashStyle();
    }

    private void applySizes() {


        // Unlike the sizes below, these get no default here and are passed on as read, including
        // -1.
        priceView.setTagSize(tagSize);

        priceView.setPriceSize(priceSize);

        priceView.setDecimalSize(decimalSize);


        //default sizes
        if (commissionDescSize == -1) {
            // With no commission_desc_size attribute, the value is -1 and is replaced by the pixel
            // size of 12 dp.
            commissionDescSize = BdUtils.dp2px(DEFAULT_DESC_SIZE);
        }
        if (commissionValueSize == -1) {
            commissionValueSize = BdUtils.dp2px(DEFAULT_VALUE_SIZE);
        }
        if (originPriceSize == -1) {
            originPriceSize = BdUtils.dp2px(DEFAULT_ORIGIN_SIZE);
        }
        // Sizes go straight to the paint as pixels. TextView.setTextSize would treat the number as
        // sp and scale it again.
        commissionDescView.getPaint().setTextSize(commissionDescSize);
        commissionValueView.getPaint().setTextSize(commissionValueSize);
        originPriceView.getPaint().setTextSize(originPriceSize);
    }

    private void applyBold() {

        priceView.setPriceIsBold(priceBold);
        priceView.setPriceDecimalIsBold(decimalBold);
        priceView.setPriceTagIsBold(tagBold);
    }

    /**
     * 设置【赚】文字，默认与佣金描述字号一致
     */
    private void applySplashStyle() {
        if (orientation == HORIZONTAL) {
            // Uses the final description size and the commission color, so the splash text matches
            // the description.
            splashView.getPaint().setTextSize(commissionDescSize);
            splashView.setTextColor(commissionColor);
        }
    }


    private void applyColors() {
        priceView.setTextColor(priceColor);
        commissionDescView.setTextColor(commissionColor);
        commissionValueView.setTextColor(commissionColor);
        originPriceView.setTextColor(originPriceColor);
    }

    /**
     * 处理佣金模型
     */
    public void handleCommission(CommissionModel commissionModel) {
        // commission == null, 直接 gone
        if (commissionModel == null) {
            // The texts are cleared as well as the container being hidden.
            commissionDescView.setText("");
            commissionValueView.setText("");
            commissionContainer.setVisibility(GONE);
            return;
        }
        // 设置文字
        commissionDescView.setText(commissionModel.mDesc);
        commissionValueView.setText(BdUtils.appendPrice("", commissionModel.mValue));
        // A zero value hides the container even though the texts were just set. Any nonzero value,
        // including a negative one, shows it.
        if (commissionModel.mValue == 0) {
            commissionContainer.setVisibility(GONE);
        } else {
            commissionContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 处理VIP价
     * no tag type
     */
    public void handlePrice(int vipPrice, int originPrice) {
        // Passes an empty type to the price view.
        handlePrice(vipPrice, originPrice, "");
    }

    /**
     * 处理VIP价，vipPrice <= 0 时显示原价
     *
     * @param type 传给价格View
     */
    public void handlePrice(int vipPrice, int originPrice, String type) {


        if (orientation == LinearLayout.VERTICAL) {
            // Only the vertical layout gets original price text here. In the horizontal layout,
            // the original price view is not updated.
            originPriceView.setText(BdUtils.appendPrice("¥", originPrice));
        }

        //region VIP Value
        if (vipPrice <= 0) {
            // Example: handlePrice(0, 1999, type) shows 1999, and handlePrice(1500, 1999, type)
            // shows 1500.
            priceView.setPrice(originPrice, type);
        } else {
            priceView.setPrice(vipPrice, type);
        }
        //endregion

    }

    /**
     * 动态调整原价View的顶部margin（仅竖直布局）
     */
    public void setCommissionTopMargin(int margin) {
        // Does nothing for the horizontal layout. In the vertical layout, it changes the original
        // price view's top margin on its existing params object.
        if (orientation == HORIZONTAL) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) originPriceView.getLayoutParams();
        layoutParams.topMargin = margin;
    }

    /**
     * @return 返回价格
     */
    public VariableSizePriceTextView getPriceTextView() {
        return priceView;
    }

    /**
     * @return 返回原价
     */
    public TextView getOriginPriceTextView() {
        return originPriceView;
    }

    /**
     * 返回【赚】
     * PS: 布局为 vertical 的split 目前无用
     *
     * @return TextView
     */
    public TextView getSplash() {
        if (orientation == VERTICAL) {

            // Returns a new detached TextView so callers can style it without a null check.
            // Changes to it have no visible effect.
            return new TextView(context);
        } else {
            return splashView;
        }
    }

    /**
     * 返回佣金LL
     */
    public LinearLayout getCommissionContainer() {
        return commissionContainer;
    }

    /**
     * 返回 佣金描述
     */
    public TextView getCommissionDescView() {
        return commissionDescView;
    }

    /**
     * 返回 佣金金额
     */
    public TextView getCommissionValueView() {
        return commissionValueView;
    }

    /**
     * Does nothing; the argument is ignored.
     */
    @Deprecated
    public void handleVipTag(IconPromotion iconPromotion) {
        //已经不显示vip标了
    }

    @Deprecated
    public void handleVipTag(List<IconPromotion> promotions) {
        //已经不显示vip标了
    }
}
