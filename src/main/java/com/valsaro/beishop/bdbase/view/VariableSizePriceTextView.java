/*
 * Builds the price text from three views: a tag ending in a currency sign, the whole part, and the
 * fraction with its point. setPrice splits the amount by 100 and trims the fraction. It also
 * reapplies sizes, colours and bold flags on every call, so the per-part size and bold setters
 * only store values until then. An overall text size, once set, replaces the three part sizes.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;

/**
 * 分别设置显示标志、整数部分、小数部分三部分大小的TextView。并可设置颜色。默认以分为单位，自动换算为元并处理小数点。
 */

public class VariableSizePriceTextView extends LinearLayout {
    /**
     * These dp defaults are used only by the size setters when given -1.
     */
    protected static final int DEFAULT_PRICE_DECIMAL_SIZE = 13;
    protected static final int DEFAULT_PRICE_TAG_SIZE = 13;
    protected static final int DEFAULT_SIZE = 18;
    protected static final int DEFAULT_COLOR = Color.BLACK;
    protected static final int UNIT_100 = 100;
    protected static final int UNIT_10 = 10;
    private TextView decimalView;
    private TextView integerView;
    private TextView tagView;

    private int tagSize;
    private int priceSize;
    private int decimalSize;

    private int textSize;
    private int textColor;

    private boolean tagBold;
    private boolean priceBold;
    private boolean decimalBold;

    private int value;

    /**
     * Kept so readAttributes and initView, called from the constructor, can reach resources; it is
     * set before either runs.
     */
    private Context context;


    public VariableSizePriceTextView(Context context) {
        this(context, null);
    }

    public VariableSizePriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VariableSizePriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VariableSizePriceTextView);
        textColor = a.getColor(R.styleable.VariableSizePriceTextView_text_color, DEFAULT_COLOR);
        // -1 marks a size that was not given in XML.
        tagSize = a.getDimensionPixelSize(R.styleable.VariableSizePriceTextView_tag_size, -1);
        decimalSize = a.getDimensionPixelSize(R.styleable.VariableSizePriceTextView_decimal_size, -1);
        priceSize = a.getDimensionPixelSize(R.styleable.VariableSizePriceTextView_price_size, -1);
        textSize = a.getDimensionPixelSize(R.styleable.VariableSizePriceTextView_text_size, -1);
        value = a.getInt(R.styleable.VariableSizePriceTextView_value, 0);
        decimalBold = a.getBoolean(R.styleable.VariableSizePriceTextView_decimal_bold, false);
        tagBold = a.getBoolean(R.styleable.VariableSizePriceTextView_tag_bold, false);
        priceBold = a.getBoolean(R.styleable.VariableSizePriceTextView_price_bold, false);
        a.recycle();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_variavle_size_textview, this);
        tagView = (TextView) view.findViewById(R.id.tv_price_tag);
        integerView = (TextView) view.findViewById(R.id.tv_price_without_decimal);
        decimalView = (TextView) view.findViewById(R.id.tv_price_decimal);
        applyBold();
        applyTextSizes();
        applyTextColors();
        setPrice(value);
    }

    private void applyTextSizes() {
        if (textSize != -1) {
            // Any overall size other than -1 replaces all three part sizes, so the per-part
            // setters have no visible effect while it is set.
            priceSize = tagSize = decimalSize = textSize;
        }
        // Sizes go straight to each view's paint, in pixels.
        decimalView.getPaint().setTextSize(decimalSize);
        tagView.getPaint().setTextSize(tagSize);
        integerView.getPaint().setTextSize(priceSize);
    }

    private void applyTextColors() {
        decimalView.setTextColor(textColor);
        tagView.setTextColor(textColor);
        integerView.setTextColor(textColor);
    }

    private void applyBold() {
        decimalView.getPaint().setFakeBoldText(decimalBold);
        tagView.getPaint().setFakeBoldText(tagBold);
        integerView.getPaint().setFakeBoldText(priceBold);
    }

    /**
     * 设置价格。默认以分为单位
     *
     * @param price 分
     */
    public void setPrice(int price) {
        setPrice(price, "");
    }

    /**
     * 设置价格及标志前缀。默认以分为单位
     *
     * @param price 分
     * @param priceTag 标志前缀
     */
    public void setPrice(int price, String priceTag) {
        // Sizes, colors and bold flags are reapplied on every call, which is when the size and
        // bold setters take effect.
        applyTextSizes();
        applyTextColors();
        applyBold();

        // For 1250 this gives 50 and 12, shown as "12" and ".5"; 1200 leaves 0, hides the fraction
        // and shows "12".
        int decimalPart = price % UNIT_100;
        int integerPrice = price / UNIT_100;
        String decimal;
        if (decimalPart == 0) {
            decimalView.setVisibility(GONE);
        } else {
            decimal = formatDecimals(decimalPart);
            String priceDecimal = "." + decimal;
            decimalView.setVisibility(VISIBLE);
            decimalView.setText(priceDecimal);
        }
        // A null tag is treated as empty, so the tag view then shows only the currency sign.
        if (priceTag == null) {
            priceTag = "";
        }
        // The currency sign U+00A5 always follows the tag, so a tag "from " gives "from ¥".
        tagView.setText(priceTag + "\u00a5");
        integerView.setText(String.valueOf(integerPrice));
    }

    /**
     * 格式化小数位
     */
    private String formatDecimals(int value) {
        String decimal;
        // Drops a trailing zero or pads a single digit: 50 gives "5", 5 gives "05", and 34 stays
        // "34".
        if (value % UNIT_10 == 0) {
            decimal = String.valueOf(value / UNIT_10);
        } else if (value / UNIT_10 == 0) {
            decimal = "0" + value;
        } else {
            decimal = String.valueOf(value);
        }
        return decimal;
    }

    /**
     * -1 selects the 13 dp default and any other value is used as pixels; it is only stored and
     * shows at the next setPrice or setTextSize.
     */
    public void setDecimalSize(int decimalSize) {
        if (decimalSize == -1) {
            this.decimalSize = BdUtils.dp2px(DEFAULT_PRICE_DECIMAL_SIZE);
        } else {
            this.decimalSize = decimalSize;
        }
    }

    /**
     * Same rule, with an 18 dp default.
     */
    public void setPriceSize(int priceSize) {
        if (priceSize == -1) {
            this.priceSize = BdUtils.dp2px(DEFAULT_SIZE);
        } else {
            this.priceSize = priceSize;
        }
    }

    /**
     * Same rule, with a 13 dp default.
     */
    public void setTagSize(int tagSize) {
        if (tagSize == -1) {
            this.tagSize = BdUtils.dp2px(DEFAULT_PRICE_TAG_SIZE);
        } else {
            this.tagSize = tagSize;
        }
    }


    /**
     * Only stored. The paints change in applyBold, which runs from initView, setPrice and setIsBold.
     */
    public void setPriceTagIsBold(boolean priceTagIsBold) {
        this.tagBold = priceTagIsBold;
    }


    /**
     * Stored only, like the tag flag.
     */
    public void setPriceIsBold(boolean priceIsBold) {
        this.priceBold = priceIsBold;
    }

    public void setPriceDecimalIsBold(boolean priceDecimalIsBold) {
        this.decimalBold = priceDecimalIsBold;
    }

    /**
     * Sets all three flags and applies them at once.
     */
    public void setIsBold(boolean isBold) {
        decimalBold = tagBold = priceBold = isBold;
        applyBold();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        applyTextColors();
    }

    /**
     * Passing -1 ends the override, but part sizes already overwritten by an earlier override keep
     * that value.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        applyTextSizes();
    }

}
