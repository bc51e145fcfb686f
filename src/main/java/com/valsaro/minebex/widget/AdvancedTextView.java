/*
 * Builds a text view's background, shadow and text stroke from custom XML attributes, and centres
 * its text together with its left and right compound drawables. The constructor runs initAttrs
 * once. initAttrs parses one TextAttributes group per concern, turns the normal, disabled and
 * selected groups into drawables, and merges them into a StateListDrawable when more than one
 * state is given. It then renders a blurred shadow bitmap into the view overlay, applies the
 * stroke width and records the compound drawables. onDraw uses those drawables to re-pad and shift
 * the text on each frame, and passes a counter-offset to the ShadowDrawable. onAttachedToWindow
 * turns off the parent's clipping again, because the parent may not exist yet when the shadow is
 * built.
 */
package com.valsaro.minebex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.base.R;

public class AdvancedTextView extends AppCompatTextView {
    /**
     * Codes for atv_gradient_direction, matched in TextAttributes.getOrientation: 3 maps to
     * TOP_BOTTOM and 8 to BL_TR, while 1 and 2 are matched there as plain literals for LEFT_RIGHT
     * and RIGHT_LEFT.
     */
    public static final int SIZE_3 = 3;
    public static final int SIZE_4 = 4;
    public static final int SIZE_5 = 5;
    public static final int SIZE_6 = 6;
    public static final int SIZE_7 = 7;
    public static final int SIZE_8 = 8;

    /**
     * Set once by applyShadow in initAttrs; onAttachedToWindow reads it to decide whether the
     * parent's clipping must be turned off.
     */
    private boolean hasShadow;
    /**
     * Stays null unless applyShadow built a shadow; onDraw then gives it an offset.
     */
    private ShadowDrawable shadowDrawable;

    /**
     * Assigned only at the end of initAttrs, from the compound drawables present after
     * construction; onDraw centres the content only when one of these two is non-null.
     */
    private Drawable leftDrawable;
    private Drawable rightDrawable;

    @Override
    public void setBackgroundColor(int color) {
        if (getBackground() instanceof GradientDrawable)
            ((GradientDrawable) getBackground()).setColor(color);
        else
            super.setBackgroundColor(color);
    }

    /**
     * Does nothing unless the current background is a single GradientDrawable. Below API 16 only
     * the first color is used, as a solid fill.
     */
    public void setBackgroundColors(int[] colors) {
        if (getBackground() instanceof GradientDrawable) {
            if (Build.VERSION.SDK_INT >= 16) {
                ((GradientDrawable) getBackground()).setColors(colors);
            } else {
                ((GradientDrawable) getBackground()).setColor(colors[0]);
            }
        }
    }

    public AdvancedTextView(Context context) {
        this(context, null);
    }

    public AdvancedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that getBackground() and getCompoundDrawables() already reflect
        // android:background and the drawable attributes from the same XML.
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Get Layout attributes
        int layoutWidth = 0;
        int layoutHeight;

        // Only exact dimensions give positive sizes here. A missing attribute yields WRAP_CONTENT
        // (-2), and a positive value for both is what applyShadow needs to size its bitmap.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width,
                android.R.attr.layout_height
        });
        try {
            layoutWidth = a.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutHeight = a.getDimensionPixelSize(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            // If either read throws, the height becomes 0. The width keeps 0 or the value of its
            // own successful read, so applyShadow returns false.
            layoutHeight = 0;
        } finally {
            a.recycle();
        }

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HBAdvancedTextView);
        // Get state drawables
        Drawable normalDrawable = createNormalBackground(ta);
        Drawable disabledDrawable = createDisabledBackground(ta);
        Drawable selectedDrawable = createSelectedBackground(ta);
        // Apply functions

        hasShadow = applyShadow(ta, layoutWidth, layoutHeight);

        setBoldSizeOrType(ta);

        ta.recycle();

        StateListDrawable mainDrawable = null;

        // A state list is built only when the disabled or the selected state has its own drawable.
        if (disabledDrawable != null || selectedDrawable != null) {
            mainDrawable = new StateListDrawable();
            // StateListDrawable picks the first state that matches, so when the view is both
            // disabled and selected the disabled drawable wins. That is why this one is added
            // first.
            if (disabledDrawable != null)
                mainDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            if (selectedDrawable != null)
                mainDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }

        Drawable background = null;
        if (normalDrawable != null) {
            if (mainDrawable == null) {
                background = normalDrawable;
            } else {
                // The empty state set matches any state, so it must be added last as the fallback.
                mainDrawable.addState(new int[]{}, normalDrawable);
                background = mainDrawable;
            }
        } else if (mainDrawable != null) {
            // Use the current background (or a transparent one) as the default state
            Drawable drawable = getBackground() != null ? getBackground() : new ColorDrawable(Color.TRANSPARENT);
            mainDrawable.addState(new int[]{}, drawable);
            background = mainDrawable;
        }

        if (background != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(background);
            } else {
                setBackgroundDrawable(background);
            }
        }

        // getCompoundDrawables returns left, top, right, bottom, so index 0 is the left drawable
        // and index 2 the right one.
        final Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && drawables.length > 0 && drawables[0] != null) {
            leftDrawable = drawables[0];
        }
        if (drawables != null && drawables.length > 2 && drawables[2] != null) {
            rightDrawable = drawables[2];
        }
    }

    /**
     * Returns null when no border width, no radius of any kind and no gradient direction are set.
     * Colors alone, such as a border color or a state color, never produce a GradientDrawable.
     * OR-ing the four radii gives 0 only when all four are 0.
     */
    private GradientDrawable createGradientDrawable(TextAttributes ta) {
        if (ta.borderWidth == 0 && ta.borderRadius == 0 && ta.gradientDirection == 0
                && (ta.radiusTopLeft | ta.radiusTopRight | ta.radiusBottomLeft | ta.radiusBottomRight) == 0)
            return null;

        GradientDrawable drawable = new GradientDrawable();

        if (ta.borderWidth > 0)
            drawable.setStroke(ta.borderWidth, ta.borderColor);

        // A uniform borderRadius takes precedence over the per-corner radii. setCornerRadii
        // expects x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        if (ta.borderRadius != 0) {
            drawable.setCornerRadius(ta.borderRadius);
        } else if ((ta.radiusTopLeft | ta.radiusTopRight | ta.radiusBottomLeft | ta.radiusBottomRight) != 0) {
            drawable.setCornerRadii(new float[]{ta.radiusTopLeft, ta.radiusTopLeft, ta.radiusTopRight, ta.radiusTopRight,
                    ta.radiusBottomRight, ta.radiusBottomRight, ta.radiusBottomLeft, ta.radiusBottomLeft});
        }

        // A direction of 0 or any code outside 1..8 gives no orientation, so the fill becomes
        // transparent and only the stroke and corners remain.
        if (ta.getOrientation() != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                drawable.setOrientation(ta.getOrientation());
                drawable.setColors(new int[]{ta.gradientStartColor, ta.gradientEndColor});
            } else {
                drawable.setColor(ta.gradientStartColor);
            }
        } else {
            drawable.setColor(Color.TRANSPARENT);
        }

        return drawable;
    }

    /**
     * 分析xml中对于的属性返回一个正常状态的背景
     */
    private Drawable createNormalBackground(TypedArray a) {
        TextAttributes ta = TextAttributes.parseNormal(a);
        GradientDrawable drawable = createGradientDrawable(ta);

        // A solid color from android:background replaces the fill, including any gradient set in
        // createGradientDrawable. For example, "#FF0000" plus atv_border_width gives a red rounded
        // box with a border.
        if (drawable != null && getBackground() instanceof ColorDrawable)
            drawable.setColor(((ColorDrawable) getBackground()).getColor());

        return drawable;
    }

    /**
     * 分析xml中对于的属性返回一个状态disabled的背景
     */
    private Drawable createDisabledBackground(TypedArray a) {
        // With a shaped drawable, an explicit disable color replaces its fill. Without a shape,
        // the color alone becomes a plain ColorDrawable. With neither, this returns null and the
        // disabled state is left out.
        TextAttributes ta = TextAttributes.parseDisabled(a);
        GradientDrawable drawable = createGradientDrawable(ta);
        if (drawable != null) {
            // Set the fill color used when the view is disabled
            if (ta.disableColor != TextAttributes.AUTO_COLOR)
                drawable.setColor(ta.disableColor);
        } else {
            // Then only a filled rectangular drawable is applied without any round corner or stroke.
            if (ta.disableColor != TextAttributes.AUTO_COLOR)
                return new ColorDrawable(ta.disableColor);
        }
        return drawable;
    }

    /**
     * 分析xml中对于的属性返回一个状态Selected的背景
     */
    private Drawable createSelectedBackground(TypedArray a) {
        // Same rules as the disabled state, with selectedColor: shape and color, color only, or
        // null when neither is given.
        TextAttributes ta = TextAttributes.parseSelected(a);
        GradientDrawable drawable = createGradientDrawable(ta);
        if (drawable != null) {
            if (ta.selectedColor != TextAttributes.AUTO_COLOR)
                drawable.setColor(ta.selectedColor);
        } else {
            if (ta.selectedColor != TextAttributes.AUTO_COLOR)
                return new ColorDrawable(ta.selectedColor);
        }
        return drawable;
    }

    /**
     * 初始化阴影效果
     */
    private boolean applyShadow(TypedArray a, int layoutWidth, int layoutHeight) {
        // Worked example: blur 4, spread 2, offset (3,-5) on a 100x40 view. delta is 6, so the
        // insets are 9 and 11 and the bitmap is 118x62. The 104x44 shadow rect is shifted by
        // (4+3+3, 4+5-5) = (10, 4). Since the view's origin sits at (9, 11) in the bitmap, the
        // rect covers the view grown by 2 and moved by (3,-5).
        TextAttributes ta = TextAttributes.parseShadow(a);

        if (!ta.hasShadow)
            return false;

        // The bitmap is sized from the XML layout dimensions, not from the measured size, so only
        // exact positive sizes are accepted.
        if (layoutWidth <= 0 || layoutHeight <= 0)
            return false;

        if (Build.VERSION.SDK_INT >= 18) {
            // getOverlay() needs API 18. Clearing removes any earlier overlay content before the
            // new shadow is added.
            getOverlay().clear();

            int width = layoutWidth;
            int height = layoutHeight;

            int shapeShadowDelta = ta.shadowBlur + ta.shadowSpread;

            int shadowWidth = shapeShadowDelta + Math.abs(ta.shadowOffsetX);
            int shadowHeight = shapeShadowDelta + Math.abs(ta.shadowOffsetY);

            // ARGB_4444 uses 16 bits per pixel, half the memory of ARGB_8888, at lower color
            // precision.
            Bitmap bitmap = Bitmap.createBitmap(width + 2 * shadowWidth, height + 2 * shadowHeight, Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(bitmap);

            RectF shadowRect = new RectF(0, 0, width + 2 * ta.shadowSpread, height + 2 * ta.shadowSpread);
            // Adding |offset| + offset moves the rect by twice the offset when it is positive and
            // leaves it in place when it is negative. Together with the bitmap's inset, this makes
            // the net shift equal to the offset in both directions.
            shadowRect.offset(ta.shadowBlur + Math.abs(ta.shadowOffsetX) + ta.shadowOffsetX,
                    ta.shadowBlur + Math.abs(ta.shadowOffsetY) + ta.shadowOffsetY);

            Paint shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setColor(ta.shadowColor);
            shadowPaint.setStyle(Paint.Style.FILL);

            if (ta.shadowBlur > 0) {
                shadowPaint.setMaskFilter(new BlurMaskFilter(ta.shadowBlur, BlurMaskFilter.Blur.NORMAL));
            }

            Path shadowPath = new Path();
            // The shadow rect is grown by spread on each side, so its corner radius grows by
            // spread too. It stays 0 when no shadow radius is set.
            float cornerSide = ta.shadowRadius != 0 ? ta.shadowSpread + ta.shadowRadius : 0;
            float[] cornerShadowRadii = new float[8];
            float[] cornerClipRadii = new float[8];
            for (int i = 0; i < cornerShadowRadii.length; i++) {
                cornerShadowRadii[i] = cornerSide;
                cornerClipRadii[i] = ta.shadowRadius;
            }

            shadowPath.addRoundRect(shadowRect, cornerShadowRadii, Path.Direction.CCW);
            canvas.drawPath(shadowPath, shadowPaint);

            shadowDrawable = new ShadowDrawable(getResources(), bitmap, new Point(shadowWidth, shadowHeight), new Rect(0, 0, width, height),
                    cornerClipRadii);

            // When the view is still being constructed, the parent is usually null, and this block
            // is skipped; onAttachedToWindow repeats the clipping change later.
            ViewParent parent = getParent();
            // Clip childs of the parent view (in order to draw a shadow outside the parent bounds)
            boolean isViewGroup = parent instanceof ViewGroup;
            if (isViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.setClipChildren(false);
                viewGroup.setClipToPadding(false);
            }

            getOverlay().add(shadowDrawable);
            if (parent != null) {
                parent.requestLayout();
                if (isViewGroup)
                    ((ViewGroup) parent).invalidate(shadowDrawable.getBounds());
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (leftDrawable != null || rightDrawable != null) {
            // The whole text is measured as one line, and the intrinsic widths plus the padding of
            // each present compound drawable are added to it.
            float textWidth = getPaint().measureText(getText().toString());

            int viewWidth = getWidth();
            int drawablePadding = getCompoundDrawablePadding();

            if (leftDrawable != null) {
                textWidth += drawablePadding + leftDrawable.getIntrinsicWidth();
            }
            if (rightDrawable != null) {
                textWidth += drawablePadding + rightDrawable.getIntrinsicWidth();
            }

            // Example: view 300 wide, text 100, drawable padding 8, left icon 24. The content is
            // 132 wide, leftToPad is 168, the right padding becomes 168, and the translate of 84
            // centres the 132-wide content, since (300-132)/2 = 84.
            float leftToPad = viewWidth - textWidth;

            // setPadding requests a new layout, so it is only called when the truncated value
            // changes. It also sets the left, top and bottom padding to 0.
            if ((int) leftToPad != getPaddingRight()) {
                setPadding(0, 0, (int) leftToPad, 0);
            }

            canvas.translate(leftToPad / 2, 0);

            if (shadowDrawable != null) {
                // The negative half-shift keeps the shadow at the view's own position while the
                // text moves by the translate.
                shadowDrawable.setOffset(-leftToPad / 2, 0);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasShadow) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                // Repeats the parent changes from applyShadow, because here the parent exists even
                // if it did not during construction.
                viewGroup.setClipChildren(false);
                viewGroup.setClipToPadding(false);
                viewGroup.invalidate();
            }
        }
    }

    private void setBoldSizeOrType(TypedArray a) {
        TextAttributes ta = TextAttributes.parseBold(a);
        TextPaint tp = this.getPaint();
        // Runs for every instance. Stroking the glyph outline on top of the fill thickens the text
        // by the resolved boldSize, and the width stays 0 when no bold attribute is set.
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(ta.boldSize);
    }

    /**
     * A BitmapDrawable whose bounds extend past the view by the shadow insets, so the bitmap's
     * view-sized area lines up with the view's origin. draw removes the view's own rounded shape
     * from the shadow.
     */
    private static final class ShadowDrawable extends BitmapDrawable {
        private int insetX;
        private int insetY;

        private float offsetX;
        private float offsetY;

        private Path clipPath;

        private ShadowDrawable(Resources res, Bitmap bitmap, Point shadowInset, Rect sizeBounds, float[] radii) {
            super(res, bitmap);

            insetX = shadowInset.x;
            insetY = shadowInset.y;

            RectF size = new RectF(0, 0, sizeBounds.width(), sizeBounds.height());

            clipPath = new Path();
            clipPath.addRoundRect(size, radii,
                    Path.Direction.CCW);

            // With the applyShadow example, the bounds are (-9,-11,109,51). These are exactly the
            // 118x62 bitmap, so it is drawn unscaled.
            setBounds(-insetX, -insetY, sizeBounds.width() + insetX, sizeBounds.height() + insetY);
        }

        /**
         * Called from onDraw on each frame that centres the content; the offset is applied as a
         * translate in draw.
         */
        public void setOffset(float x, float y) {
            offsetX = x;
            offsetY = y;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            canvas.translate(offsetX, offsetY);

            Rect clipBounds = canvas.getClipBounds();
            clipBounds.inset(-insetX, -insetY);
            canvas.clipRect(clipBounds, Region.Op.INTERSECT);
            // Keep the shadow out of the view's own rounded area
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

            super.draw(canvas);

            canvas.restore();
        }
    }

    /**
     * One holder type for every attribute group. Each parse method fills only its own fields, and
     * the rest stay 0 or false.
     */
    static class TextAttributes {
        /**
         * Marker meaning no state color was set
         */
        public static final int AUTO_COLOR = 0x00000001;

        int borderWidth;
        int borderRadius;
        int radiusTopLeft;
        int radiusTopRight;
        int radiusBottomLeft;
        int radiusBottomRight;

        int borderColor;
        int gradientDirection;
        int gradientStartColor;
        int gradientEndColor;
        int disableColor;
        int selectedColor;

        boolean hasShadow;
        int shadowOffsetX;
        int shadowOffsetY;
        int shadowBlur;
        int shadowSpread;
        int shadowColor;
        int shadowRadius;

        float boldSize;

        /**
         * Returns null for 0 or any value outside 1..8; createGradientDrawable then uses a
         * transparent fill.
         */
        public GradientDrawable.Orientation getOrientation() {
            GradientDrawable.Orientation o = null;

            switch (gradientDirection) {
                case SIZE_3:
                    o = GradientDrawable.Orientation.TOP_BOTTOM;
                    break;
                case SIZE_5:
                    o = GradientDrawable.Orientation.TL_BR;
                    break;
                case SIZE_7:
                    o = GradientDrawable.Orientation.TR_BL;
                    break;
                case 1:
                    o = GradientDrawable.Orientation.LEFT_RIGHT;
                    break;
                case 2:
                    o = GradientDrawable.Orientation.RIGHT_LEFT;
                    break;
                case SIZE_4:
                    o = GradientDrawable.Orientation.BOTTOM_TOP;
                    break;
                case SIZE_8:
                    o = GradientDrawable.Orientation.BL_TR;
                    break;
                case SIZE_6:
                    o = GradientDrawable.Orientation.BR_TL;
                    break;
            }

            return o;
        }

        /**
         * A positive bold_size is used as is, for example 2.0 gives 2.0. Otherwise bold_type 1
         * gives 0.5, and any other type, including the default -1, gives 0.
         */
        private static float resolveBoldSize(float originBoldSize, int boldSize) {
            float retBoldSize = 0.0f;
            if (originBoldSize > 0.0f) {
                return originBoldSize;
            } else {
                switch (boldSize) {
                    case 0:
                        break;
                    case 1:
                        retBoldSize = 0.5f;
                        break;
                    case 2:
                        break;
                }
            }
            return retBoldSize;
        }

        static TextAttributes parseNormal(TypedArray a) {
            TextAttributes ta = new TextAttributes();
            ta.borderWidth = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_border_width, 0);
            ta.borderRadius = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_border_radius, 0);
            // White is the default for the border and gradient colors when only a width, a radius
            // or a direction is given.
            ta.borderColor = a.getColor(R.styleable.HBAdvancedTextView_atv_border_color, Color.WHITE);
            ta.gradientDirection = a.getInt(R.styleable.HBAdvancedTextView_atv_gradient_direction, 0);
            ta.gradientStartColor = a.getColor(R.styleable.HBAdvancedTextView_atv_gradient_startColor, Color.WHITE);
            ta.gradientEndColor = a.getColor(R.styleable.HBAdvancedTextView_atv_gradient_endColor, Color.WHITE);
            parseCornerRadii(ta, a);
            return ta;
        }

        static TextAttributes parseDisabled(TypedArray a) {
            TextAttributes ta = new TextAttributes();
            ta.borderWidth = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_disable_border_width, 0);
            ta.borderRadius = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_disable_border_radius, 0);
            ta.borderColor = a.getColor(R.styleable.HBAdvancedTextView_atv_disable_border_color, Color.WHITE);
            ta.gradientDirection = a.getInt(R.styleable.HBAdvancedTextView_atv_disable_gradient_direction, 0);
            ta.gradientStartColor = a.getColor(R.styleable.HBAdvancedTextView_atv_disable_gradient_startColor, Color.WHITE);
            ta.gradientEndColor = a.getColor(R.styleable.HBAdvancedTextView_atv_disable_gradient_endColor, Color.WHITE);
            // Defaults to AUTO_COLOR, so createDisabledBackground can tell that no disable color
            // was given.
            ta.disableColor = a.getColor(R.styleable.HBAdvancedTextView_atv_disable_color, AUTO_COLOR);
            parseCornerRadii(ta, a);
            return ta;
        }

        static TextAttributes parseSelected(TypedArray a) {
            TextAttributes ta = new TextAttributes();
            ta.borderWidth = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_selected_border_width, 0);
            ta.borderRadius = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_selected_border_radius, 0);
            ta.borderColor = a.getColor(R.styleable.HBAdvancedTextView_atv_selected_border_color, Color.WHITE);
            ta.gradientDirection = a.getInt(R.styleable.HBAdvancedTextView_atv_selected_gradient_direction, 0);
            ta.gradientStartColor = a.getColor(R.styleable.HBAdvancedTextView_atv_selected_gradient_startColor, Color.WHITE);
            ta.gradientEndColor = a.getColor(R.styleable.HBAdvancedTextView_atv_selected_gradient_endColor, Color.WHITE);
            ta.selectedColor = a.getColor(R.styleable.HBAdvancedTextView_atv_selected_color, AUTO_COLOR);
            parseCornerRadii(ta, a);
            return ta;
        }

        /**
         * All three state parsers read these same four attributes. Setting any of them therefore
         * makes createGradientDrawable return a drawable for the disabled and selected states too,
         * with a transparent fill unless a state color or direction is given.
         */
        static void parseCornerRadii(TextAttributes ta, TypedArray a) {
            ta.radiusTopLeft = a.getDimensionPixelSize(
                    R.styleable.HBAdvancedTextView_atv_border_radius_top_left, 0);
            ta.radiusTopRight = a.getDimensionPixelSize(
                    R.styleable.HBAdvancedTextView_atv_border_radius_top_right, 0);
            ta.radiusBottomLeft = a.getDimensionPixelSize(
                    R.styleable.HBAdvancedTextView_atv_border_radius_bottom_left, 0);
            ta.radiusBottomRight = a.getDimensionPixelSize(
                    R.styleable.HBAdvancedTextView_atv_border_radius_bottom_right, 0);
        }

        static TextAttributes parseShadow(TypedArray a) {
            TextAttributes ta = new TextAttributes();
            // A shadow needs all five of offset, blur, spread and color; the corner radius is
            // optional and defaults to 0.
            ta.hasShadow = (a.hasValue(R.styleable.HBAdvancedTextView_atv_shadow_xoffset) &&
                    a.hasValue(R.styleable.HBAdvancedTextView_atv_shadow_yoffset) &&
                    a.hasValue(R.styleable.HBAdvancedTextView_atv_shadow_blur) &&
                    a.hasValue(R.styleable.HBAdvancedTextView_atv_shadow_spread) &&
                    a.hasValue(R.styleable.HBAdvancedTextView_atv_shadow_color));

            ta.shadowOffsetX = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_shadow_xoffset, 0);
            ta.shadowOffsetY = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_shadow_yoffset, 0);
            ta.shadowBlur = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_shadow_blur, 0);
            ta.shadowSpread = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_shadow_spread, 0);
            ta.shadowColor = a.getColor(R.styleable.HBAdvancedTextView_atv_shadow_color, Color.TRANSPARENT);
            ta.shadowRadius = a.getDimensionPixelSize(R.styleable.HBAdvancedTextView_atv_shadow_radius, 0);

            return ta;
        }

        static TextAttributes parseBold(TypedArray a) {
            TextAttributes ta = new TextAttributes();
            // -1 marks both attributes as missing, and resolveBoldSize then returns 0.
            ta.boldSize = resolveBoldSize(a.getFloat(R.styleable.HBAdvancedTextView_atv_bold_size, -1), a.getInt(R.styleable.HBAdvancedTextView_atv_bold_type, -1));
            return ta;
        }
    }
}
