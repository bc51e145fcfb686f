/*
 * Picks the narrowest fixed-width button that fits an SKU label and builds it. prepare creates
 * seven factories once, in order from a quarter of the row up to the full row, all sharing the
 * same width, spacing, padding and text size. The getFactory methods return the first factory
 * whose match accepts the value, or accepts every value in a list, and fall back to the full-width
 * factory. Each factory's createButton builds an SKUButton, a ViewGroup that wraps a single
 * Button, sizes it to that factory's maxWidth, and styles it through decorateSKUButton. prepare
 * must run before any getFactory call.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.model.SKU;

import java.util.ArrayList;
import java.util.List;

public abstract class SKUButtonFactory {

    /**
     * Static and shared by all callers; its order is narrowest first, which makes the first match
     * the smallest width that fits.
     */
    private static List<SKUButtonFactory> factories;

    /**
     * True once prepare has run, whatever sizes were passed to it.
     */
    public static boolean isPrepared() {
        return factories != null;
    }

    public static void prepare(Context context, int totalWidth, int spacing, Rect padding,
            float textSize) {
        // Only the first call builds the list, so later calls with different widths or text sizes
        // keep the original factories.
        if (factories == null) {
            factories = new ArrayList<SKUButtonFactory>(7);
            factories.add(new QuarterGapButtonFactory(totalWidth, spacing, padding, textSize));
            factories.add(new ThirdGapButtonFactory(totalWidth, spacing, padding, textSize));
            factories.add(new HalfGapButtonFactory(totalWidth, spacing, padding, textSize));
            factories.add(new TwoThirdsButtonFactory(totalWidth, spacing, padding, textSize));
            factories.add(new ThreeQuartersButtonFactory(totalWidth, spacing, padding, textSize));
            factories.add(new FourFifthsButtonFactory(totalWidth, spacing, padding, textSize));
            factories.add(new FullWidthButtonFactory(totalWidth, spacing, padding, textSize));
        }
    }

    /**
     * Reads factories without the prepared check that the list methods make, so prepare must
     * already have run.
     */
    public static SKUButtonFactory getFactory(Object value) {
        for (SKUButtonFactory factory : factories) {
            if (factory.match(value)) {
                return factory;
            }
        }
        // The last entry is the full-width factory, used even when the label is wider than the
        // row; the button then cuts the text with an ellipsis.
        return factories.get(factories.size() - 1);
    }

    /**
     * A factory is chosen only if every value fits its width, so one long name pushes the whole
     * group to a wider size. An empty list matches the first factory, the quarter width.
     */
    public static SKUButtonFactory getFactoryForValues(List<SKU.Value> values) {
        if (factories == null) {
            throw new RuntimeException("please call prepare(Context context) first!");
        }
        for (SKUButtonFactory factory : factories) {
            boolean match = true;
            for (SKU.Value value : values) {
                if (!factory.match(value)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return factory;
            }
        }
        return factories.get(factories.size() - 1);
    }

    /**
     * Same search as getFactoryForValues, but the label of each CtcSKU is its mProps text.
     */
    public static SKUButtonFactory getFactoryForSkus(List<CtcSKU> values, String unused) {
        if (factories == null) {
            throw new RuntimeException("please call prepare(Context context) first!");
        }
        for (SKUButtonFactory factory : factories) {
            boolean match = true;
            for (CtcSKU value : values) {
                if (!factory.match(value)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return factory;
            }
        }
        return factories.get(factories.size() - 1);
    }

    /**
     * Width in pixels of the whole row that the buttons share; each subclass derives its maxWidth
     * from it.
     */
    protected int totalWidth;
    protected int spacing;
    /**
     * Horizontal padding is added to the text width in match and applied to the inner button in
     * decorateSKUButton.
     */
    protected Rect padding;
    /**
     * Given in dp; getPaint converts it to pixels for measuring, and decorateSKUButton applies it
     * as a dip text size.
     */
    protected float textSize;
    protected int innerPadding;

    protected SKUButtonFactory(int totalWidth, int spacing, Rect padding, float textSize) {
        this.totalWidth = totalWidth;
        this.spacing = spacing;
        this.padding = padding;
        this.textSize = textSize;
        // Subtracted from every maxWidth. At density 2.0 this is 8 pixels.
        this.innerPadding = DisplayUtils.dp2px(AppGlobals.getApplication(), 4.0F);
    }

    /**
     * A new Paint is built on every call, carrying only the text size, and match uses it to
     * measure label width in pixels.
     */
    protected Paint getPaint() {
        Paint paint = new Paint();
        paint.setTextSize(DisplayUtils.dp2px(AppGlobals.getApplication(), textSize));
        return paint;
    }

    /**
     * Returns true when the value's label, plus horizontal padding, fits within the factory's
     * width.
     */
    protected abstract boolean match(Object object);

    public abstract SKUButton createButton(Context context, Object skuValue, int textColorRes,
            int bkgRes);

    /**
     * An inner class, so every button belongs to the factory that created it and measures with
     * that factory's maxWidth.
     */
    public abstract class SKUButton extends ViewGroup {
        protected android.widget.Button mButton;

        public SKUButton(Context context) {
            super(context);
            init();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public SKUButton(Context context, AttributeSet attrs) {
            super(context, attrs, 0);
            init();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public SKUButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        /**
         * Runs from every constructor, so mButton exists before any of the delegating setters can
         * be called.
         */
        private void init() {
            mButton = new Button(getContext());
            // A non-clickable Button does not consume touches, so taps reach the listeners set on
            // the SKUButton.
            mButton.setClickable(false);
            mButton.setSingleLine();
            // Removes the Button's own minimum height, so the wrapper's height comes from the text
            // and padding alone.
            mButton.setMinimumHeight(0);
            mButton.setTypeface(FontUtils.getTypeface(getResources()), Typeface.NORMAL);
            addView(mButton);
        }

        /**
         * Enabled state lives only on the inner button; the wrapper's own flag is left unchanged,
         * and isEnabled below reads it back from the inner button.
         */
        @Override
        public void setEnabled(boolean enabled) {
            mButton.setEnabled(enabled);
        }

        public final void setText(CharSequence text) {
            mButton.setText(text);
        }

        public void setTextColor(int color) {
            mButton.setTextColor(color);
        }

        public void setTextColor(ColorStateList colors) {
            mButton.setTextColor(colors);
        }

        /**
         * View.setBackgroundResource passes through setBackground to this method, so the
         * background set in decorateSKUButton is drawn by the inner button.
         */
        @Override
        public void setBackgroundDrawable(Drawable d) {
            mButton.setBackgroundDrawable(d);
        }

        public void setTextSize(float sizeSp) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }

        public void setTextSize(int unit, float size) {
            mButton.setTextSize(unit, size);
        }

        @Override
        public boolean isEnabled() {
            return mButton.isEnabled();
        }

        public void setGravity(int gravity) {
            mButton.setGravity(gravity);
        }

        /**
         * A call whose four values sum to zero is ignored, which keeps the Button's default
         * padding. For example, padding (0,0,0,0) leaves that padding in place.
         */
        @Override
        public void setPadding(int left, int top, int right, int bottom) {
            if (left + top + right + bottom == 0) {
                return;
            }
            mButton.setPadding(left, top, right, bottom);
        }

        public void setEllipsize(TextUtils.TruncateAt where) {
            mButton.setEllipsize(where);
        }

        /**
         * The inner button always fills the wrapper, whatever width it measured itself at.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            mButton.layout(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * The widest factory and the fallback for getFactory: maxWidth is totalWidth minus
     * innerPadding, so 1000 and 8 give 992.
     */
    public static class FullWidthButtonFactory extends SKUButtonFactory {
        private int maxWidth;

        private FullWidthButtonFactory(int totalWidth, int spacing, Rect padding, float textSize) {
            super(totalWidth, spacing, padding, textSize);
            maxWidth = totalWidth - innerPadding;
        }

        /**
         * Other value types measure an empty name, which fits any positive maxWidth. For example,
         * 200 px of text with 24 px of padding on each side needs 248, so it fits here.
         */
        @Override
        protected boolean match(Object object) {
            String name = "";
            if (object instanceof SKU.Value) {
                name = ((SKU.Value) object).mValueName;
            } else if (object instanceof CtcSKU) {
                name = ((CtcSKU) object).mProps;
            }
            return getPaint().measureText(name) + padding.left + padding.right <= maxWidth;
        }

        @Override
        public SKUButton createButton(Context context, Object skuValue, int textColorRes,
                int bkgRes) {
            SKUButton button = new FullWidthSkuButton(context);
            decorateSKUButton(button, skuValue, textColorRes, bkgRes);
            return button;
        }

        private class FullWidthSkuButton extends SKUButton {
            public FullWidthSkuButton(Context context) {
                super(context);
            }

            public FullWidthSkuButton(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public FullWidthSkuButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            /**
             * The wrapper always takes exactly maxWidth, whatever the parent offers, so every
             * button from one factory has the same width. Its height follows the inner button,
             * which is measured with no height limit.
             */
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    public static class FourFifthsButtonFactory extends SKUButtonFactory {
        private int maxWidth;

        private FourFifthsButtonFactory(int totalWidth, int spacing, Rect padding, float textSize) {
            super(totalWidth, spacing, padding, textSize);
            // Multiplying before dividing keeps precision: 1001 gives 1001*4/5 = 800, then 792
            // after an innerPadding of 8.
            maxWidth = totalWidth * 4 / 5 - innerPadding;
        }

        @Override
        protected boolean match(Object object) {
            String name = "";
            if (object instanceof SKU.Value) {
                name = ((SKU.Value) object).mValueName;
            } else if (object instanceof CtcSKU) {
                name = ((CtcSKU) object).mProps;
            }
            return getPaint().measureText(name) + padding.left + padding.right <= maxWidth;
        }

        @Override
        public SKUButton createButton(Context context, Object skuValue, int textColorRes,
                int bkgRes) {
            SKUButton button = new FourFifthsSkuButton(context);
            decorateSKUButton(button, skuValue, textColorRes, bkgRes);
            return button;
        }

        private class FourFifthsSkuButton extends SKUButton {
            public FourFifthsSkuButton(Context context) {
                super(context);
            }

            public FourFifthsSkuButton(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public FourFifthsSkuButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    public static class ThreeQuartersButtonFactory extends SKUButtonFactory {
        private int maxWidth;

        private ThreeQuartersButtonFactory(int totalWidth, int spacing, Rect padding,
                float textSize) {
            super(totalWidth, spacing, padding, textSize);
            // For a totalWidth of 1000 and an innerPadding of 8, this gives 750 - 8 = 742.
            maxWidth = totalWidth * 3 / 4 - innerPadding;
        }

        @Override
        protected boolean match(Object object) {
            String name = "";
            if (object instanceof SKU.Value) {
                name = ((SKU.Value) object).mValueName;
            } else if (object instanceof CtcSKU) {
                name = ((CtcSKU) object).mProps;
            }
            return getPaint().measureText(name) + padding.left + padding.right <= maxWidth;
        }

        @Override
        public SKUButton createButton(Context context, Object skuValue, int textColorRes,
                int bkgRes) {
            SKUButton button = new ThreeQuartersSkuButton(context);
            decorateSKUButton(button, skuValue, textColorRes, bkgRes);
            return button;
        }

        private class ThreeQuartersSkuButton extends SKUButton {
            public ThreeQuartersSkuButton(Context context) {
                super(context);
            }

            public ThreeQuartersSkuButton(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public ThreeQuartersSkuButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    public static class TwoThirdsButtonFactory extends SKUButtonFactory {
        private int maxWidth;

        private TwoThirdsButtonFactory(int totalWidth, int spacing, Rect padding, float textSize) {
            super(totalWidth, spacing, padding, textSize);
            // Three quarters of a row of 1000 is 666 after integer division, so maxWidth is 658
            // with an innerPadding of 8.
            maxWidth = totalWidth * 2 / 3 - innerPadding;
        }

        @Override
        protected boolean match(Object object) {
            String name = "";
            if (object instanceof SKU.Value) {
                name = ((SKU.Value) object).mValueName;
            } else if (object instanceof CtcSKU) {
                name = ((CtcSKU) object).mProps;
            }
            return getPaint().measureText(name) + padding.left + padding.right <= maxWidth;
        }

        @Override
        public SKUButton createButton(Context context, Object skuValue, int textColorRes,
                int bkgRes) {
            SKUButton button = new TwoThirdsSkuButton(context);
            decorateSKUButton(button, skuValue, textColorRes, bkgRes);
            return button;
        }

        private class TwoThirdsSkuButton extends SKUButton {
            public TwoThirdsSkuButton(Context context) {
                super(context);
            }

            public TwoThirdsSkuButton(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public TwoThirdsSkuButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    public static class HalfGapButtonFactory extends SKUButtonFactory {
        private int maxWidth;

        private HalfGapButtonFactory(int totalWidth, int spacing, Rect padding, float textSize) {
            super(totalWidth, spacing, padding, textSize);
            // Two buttons side by side share one gap, so one spacing is taken out before halving.
            int availableWidth = totalWidth - spacing;
            // With 1000, spacing 20 and innerPadding 8, this gives 980/2 - 8 = 482.
            maxWidth = availableWidth / 2 - innerPadding;
        }

        @Override
        protected boolean match(Object object) {
            String name = "";
            if (object instanceof SKU.Value) {
                name = ((SKU.Value) object).mValueName;
            } else if (object instanceof CtcSKU) {
                name = ((CtcSKU) object).mProps;
            }
            return getPaint().measureText(name) + padding.left + padding.right <= maxWidth;
        }

        @Override
        public SKUButton createButton(Context context, Object skuValue, int textColorRes,
                int bkgRes) {
            SKUButton button = new HalfGapSkuButton(context);
            decorateSKUButton(button, skuValue, textColorRes, bkgRes);
            return button;
        }

        private class HalfGapSkuButton extends SKUButton {
            public HalfGapSkuButton(Context context) {
                super(context);
            }

            public HalfGapSkuButton(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public HalfGapSkuButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    public static class ThirdGapButtonFactory extends SKUButtonFactory {
        private int maxWidth;

        private ThirdGapButtonFactory(int totalWidth, int spacing, Rect padding, float textSize) {
            super(totalWidth, spacing, padding, textSize);
            // Three buttons per row leave two gaps, so with spacing 20 a row of 1000 gives 960/3 -
            // 8 = 312.
            int availableWidth = totalWidth - 2 * spacing;
            maxWidth = availableWidth / 3 - innerPadding;
        }

        @Override
        protected boolean match(Object object) {
            String name = "";
            if (object instanceof SKU.Value) {
                name = ((SKU.Value) object).mValueName;
            } else if (object instanceof CtcSKU) {
                name = ((CtcSKU) object).mProps;
            }
            return getPaint().measureText(name) + padding.left + padding.right <= maxWidth;
        }

        @Override
        public SKUButton createButton(Context context, Object skuValue, int textColorRes,
                int bkgRes) {
            SKUButton button = new ThirdGapSkuButton(context);
            decorateSKUButton(button, skuValue, textColorRes, bkgRes);
            return button;
        }

        private class ThirdGapSkuButton extends SKUButton {
            public ThirdGapSkuButton(Context context) {
                super(context);
            }

            public ThirdGapSkuButton(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public ThirdGapSkuButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    public static class QuarterGapButtonFactory extends SKUButtonFactory {
        private int maxWidth;

        private QuarterGapButtonFactory(int totalWidth, int spacing, Rect padding, float textSize) {
            super(totalWidth, spacing, padding, textSize);
            // Four buttons per row leave three gaps, so a row of 1000 with spacing 20 gives 940/4
            // - 8 = 227, the narrowest width. A 248 px label fails here and moves on to the 312 px
            // third width.
            int availableWidth = totalWidth - 3 * spacing;
            maxWidth = availableWidth / 4 - innerPadding;
        }

        @Override
        protected boolean match(Object object) {
            String name = "";
            if (object instanceof SKU.Value) {
                name = ((SKU.Value) object).mValueName;
            } else if (object instanceof CtcSKU) {
                name = ((CtcSKU) object).mProps;
            }
            return getPaint().measureText(name) + padding.left + padding.right <= maxWidth;
        }

        @Override
        public SKUButton createButton(Context context, Object skuValue, int textColorRes,
                int bkgRes) {
            SKUButton button = new QuarterGapSkuButton(context);
            decorateSKUButton(button, skuValue, textColorRes, bkgRes);
            return button;
        }

        private class QuarterGapSkuButton extends SKUButton {
            public QuarterGapSkuButton(Context context) {
                super(context);
            }

            public QuarterGapSkuButton(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public QuarterGapSkuButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            /**
             * Same fixed-width measuring as the other factories; text that does not fit is cut by
             * the END ellipsis set in decorateSKUButton.
             */
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(maxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    /**
     * Shared by every createButton. Text and padding go to the inner button through the overrides
     * in SKUButton, while the tag is stored on the wrapper itself.
     */
    protected void decorateSKUButton(SKUButton button, Object skuValue, int textColorRes, int bkgRes) {
        // The dip unit matches the dp-to-pixel size that getPaint uses, so the width measured in
        // match agrees with the drawn text.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        button.setGravity(Gravity.CENTER);
        button.setEllipsize(TextUtils.TruncateAt.END);
        if (skuValue instanceof SKU.Value) {
            button.setText(((SKU.Value) skuValue).mValueName);
        } else if (skuValue instanceof CtcSKU) {
            button.setText(((CtcSKU) skuValue).mProps);
        }
        // Storing the SKU value on the wrapper lets a click listener know which value was tapped.
        button.setTag(skuValue);
        // textColorRes must name a color state list resource, which is how the text color can
        // follow the enabled and pressed states.
        ColorStateList csl = button.getResources().getColorStateList(textColorRes);
        button.setTextColor(csl);
        button.setBackgroundResource(bkgRes);
        // An all-zero padding is skipped by SKUButton.setPadding, so the inner button keeps its
        // default padding in that case.
        button.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

}
