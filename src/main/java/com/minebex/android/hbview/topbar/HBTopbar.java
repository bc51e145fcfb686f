package com.minebex.android.hbview.topbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The app's title bar: a start slot (back icon or text), a centred title (text or icon) and an end
 * slot (icon or text), with a thin line along the bottom. Each slot holds one TextView (Type.TEXT)
 * and one ImageView (Type.IMAGE), shown as they get content; views can be added to or replace a
 * slot's content. Children written inside it in a layout keep their own layout params.
 */
public class HBTopbar extends RelativeLayout implements TopBarProvider {

    /** What getTopbarView returns from a slot: its TextView or its ImageView. */
    @IntDef({Type.TEXT, Type.IMAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TEXT = 1;
        int IMAGE = 2;
    }

    /** Told of a click on the bar, or on the slot view it was set for. */
    public interface OnClickListener {
        void onTopbarClick(View v);
    }

    private static final int BAR_HEIGHT_DP = 44;
    private static final int SLOT_PADDING_DP = 12;
    private static final int ICON_SIZE_DP = 24;
    private static final float TITLE_SP = 17f;
    private static final float SUBTITLE_SP = 14f;

    private final LinearLayout leftSlot;
    private final LinearLayout middleSlot;
    private final LinearLayout rightSlot;
    private final TextView leftText;
    private final ImageView leftImage;
    private final TextView titleText;
    private final ImageView middleImage;
    private final TextView rightText;
    private final ImageView rightImage;
    private final View dividerLine;
    private ImageProvider imageProvider;

    public HBTopbar(Context context) {
        this(context, null);
    }

    public HBTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HBTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(BAR_HEIGHT_DP));
        }

        leftSlot = slot();
        leftSlot.setPadding(dp(SLOT_PADDING_DP), 0, dp(SLOT_PADDING_DP), 0);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        leftImage = image();
        leftText = text(SUBTITLE_SP, Color.BLACK);
        leftSlot.addView(leftImage);
        leftSlot.addView(leftText);
        addView(leftSlot, leftLp);

        middleSlot = slot();
        LayoutParams middleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        middleLp.addRule(CENTER_IN_PARENT);
        middleImage = image();
        titleText = text(TITLE_SP, Color.BLACK);
        titleText.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        middleSlot.addView(titleText);
        middleSlot.addView(middleImage);
        addView(middleSlot, middleLp);

        rightSlot = slot();
        rightSlot.setPadding(dp(SLOT_PADDING_DP), 0, dp(SLOT_PADDING_DP), 0);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        rightText = text(SUBTITLE_SP, Color.BLACK);
        rightImage = image();
        rightSlot.addView(rightText);
        rightSlot.addView(rightImage);
        addView(rightSlot, rightLp);

        dividerLine = new View(context);
        dividerLine.setBackgroundColor(0xFFE5E5E5);
        LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(dividerLine, lineLp);
    }

    /** Wrapping its content, the bar is as high as its minimum height (the slots match the bar's height). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY));
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private LinearLayout slot() {
        LinearLayout slot = new LinearLayout(getContext());
        slot.setOrientation(LinearLayout.HORIZONTAL);
        slot.setGravity(Gravity.CENTER_VERTICAL);
        return slot;
    }

    private TextView text(float sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setVisibility(GONE);
        return tv;
    }

    private ImageView image() {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setLayoutParams(new LinearLayout.LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP)));
        iv.setVisibility(GONE);
        return iv;
    }

    private LinearLayout slotOf(Layout layout) {
        switch (layout) {
            case LEFT:
                return leftSlot;
            case RIGHT:
                return rightSlot;
            default:
                return middleSlot;
        }
    }

    private void bindClick(View view, @Nullable final OnClickListener listener) {
        if (listener == null) {
            view.setOnClickListener(null);
            view.setClickable(false);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTopbarClick(v);
            }
        });
    }

    @Override
    public void registerImageProvider(Class<? extends ImageProvider> imagerProvider) {
        try {
            imageProvider = imagerProvider.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("ImageProvider needs a public no-arg constructor: " + imagerProvider, e);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        bindClick(this, listener);
    }

    /** Applies a text appearance style to the title. */
    @Override
    public void setStyle(int style) {
        titleText.setTextAppearance(getContext(), style);
    }

    @Override
    public HBTopbar addLeftView(@NonNull View left) {
        leftSlot.addView(left);
        return this;
    }

    @Override
    public HBTopbar addMiddelView(@NonNull View middle) {
        middleSlot.addView(middle);
        return this;
    }

    @Override
    public HBTopbar addRightView(@NonNull View right) {
        rightSlot.addView(right);
        return this;
    }

    private void hideOwnViews(Layout layout) {
        for (View v : ownViews(layout)) {
            v.setVisibility(GONE);
        }
        LinearLayout slot = slotOf(layout);
        for (int i = slot.getChildCount() - 1; i >= 0; i--) {
            View child = slot.getChildAt(i);
            if (child != ownViews(layout)[0] && child != ownViews(layout)[1]) {
                slot.removeViewAt(i);
            }
        }
    }

    private View[] ownViews(Layout layout) {
        switch (layout) {
            case LEFT:
                return new View[]{leftText, leftImage};
            case RIGHT:
                return new View[]{rightText, rightImage};
            default:
                return new View[]{titleText, middleImage};
        }
    }

    /** Shows view alone in the start slot. */
    @Override
    public HBTopbar replaceLeftView(@NonNull View left) {
        hideOwnViews(Layout.LEFT);
        leftSlot.addView(left);
        return this;
    }

    @Override
    public HBTopbar replaceRightView(@NonNull View right) {
        hideOwnViews(Layout.RIGHT);
        rightSlot.addView(right);
        return this;
    }

    /** Empties the slot: its text and icon hide, added views go. */
    @Override
    public HBTopbar removeViewFromLayout(@NonNull Layout layout) {
        hideOwnViews(layout);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getTopbarView(Layout layout, int type) {
        View[] views = ownViews(layout);
        return (T) (type == Type.IMAGE ? views[1] : views[0]);
    }

    @Override
    public HBTopbar setTitle(@NonNull CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(VISIBLE);
        return this;
    }

    /** Sets the title with the characters from start to end in bold. */
    @Override
    public HBTopbar setTitle(@NonNull CharSequence title, int start, int end) {
        SpannableString text = new SpannableString(title);
        int s = Math.max(0, Math.min(start, title.length()));
        int e = Math.max(s, Math.min(end, title.length()));
        text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), s, e, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return setTitle(text);
    }

    /** Sets the title in color, at textSizePx pixels. */
    public HBTopbar setTitle(@NonNull CharSequence title, int color, float textSizePx) {
        titleText.setTextColor(color);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        return setTitle(title);
    }

    @Override
    public HBTopbar setBgColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /** Fades the background only (0 clear to 1 solid); the slots stay as they are. */
    @Override
    public HBTopbar setBgAlpha(float alpha) {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.mutate().setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        }
        return this;
    }

    @Override
    public HBTopbar setLeftIcon(int id, @Nullable OnClickListener listener) {
        leftImage.setImageResource(id);
        leftImage.setVisibility(VISIBLE);
        bindClick(leftImage, listener);
        return this;
    }

    @Override
    public HBTopbar setLeftSubTitle(@NonNull CharSequence title, @Nullable OnClickListener listener) {
        leftText.setText(title);
        leftText.setVisibility(VISIBLE);
        bindClick(leftText, listener);
        return this;
    }

    /** Shows icon in the centre, primaryW wide (0 keeps the icon size), at most secondW wide. */
    @Override
    public HBTopbar setMiddleIcon(int icon, int primaryW, int secondW) {
        middleImage.setImageResource(icon);
        sizeMiddleIcon(primaryW, secondW);
        middleImage.setVisibility(VISIBLE);
        return this;
    }

    @Override
    public HBTopbar setMiddleIcon(int icon) {
        return setMiddleIcon(icon, 0, 0);
    }

    /** Shows the image at url (title) in the centre, with icon until it loads. */
    @Override
    public HBTopbar setMiddleIcon(@NonNull CharSequence title, int icon) {
        return setMiddleIcon(title, icon, 0, 0);
    }

    @Override
    public HBTopbar setMiddleIcon(@NonNull CharSequence title, int icon, int primaryW, int secondW) {
        if (icon != 0) {
            middleImage.setImageResource(icon);
        }
        sizeMiddleIcon(primaryW, secondW);
        middleImage.setVisibility(VISIBLE);
        if (imageProvider != null && !TextUtils.isEmpty(title)) {
            int maxWidth = secondW > 0 ? secondW : getResources().getDisplayMetrics().widthPixels / 2;
            imageProvider.loadMiddleIcon(getContext(), title.toString(), maxWidth, middleImage);
        }
        return this;
    }

    private void sizeMiddleIcon(int primaryW, int secondW) {
        ViewGroup.LayoutParams lp = middleImage.getLayoutParams();
        if (primaryW > 0) {
            lp.width = secondW > 0 ? Math.min(primaryW, secondW) : primaryW;
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            middleImage.setAdjustViewBounds(true);
        }
        middleImage.setLayoutParams(lp);
    }

    @Override
    public HBTopbar setRightIcon(int id, @Nullable OnClickListener listener) {
        rightImage.setImageResource(id);
        rightImage.setVisibility(VISIBLE);
        bindClick(rightImage, listener);
        return this;
    }

    @Override
    public HBTopbar setRightIcon(@NonNull Bitmap bitmap, @Nullable OnClickListener listener) {
        rightImage.setImageBitmap(bitmap);
        rightImage.setVisibility(VISIBLE);
        bindClick(rightImage, listener);
        return this;
    }

    @Override
    public HBTopbar setRightSubTitle(@NonNull CharSequence title, @Nullable OnClickListener listener) {
        rightText.setText(title);
        rightText.setVisibility(VISIBLE);
        bindClick(rightText, listener);
        return this;
    }

    @Override
    public HBTopbar setDiviedLine(boolean show) {
        dividerLine.setVisibility(show ? VISIBLE : GONE);
        return this;
    }
}
