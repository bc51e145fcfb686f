package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A simple title bar: menus (icon or text buttons) at the start and the end, a title or a custom
 * view in the centre. A tap on a menu goes to the screen's onTopBarSelected with the menu view,
 * whose id is the one the menu was added with.
 */
public class SimpleTopBar extends RelativeLayout {

    /** A screen that fills its SimpleTopBar and handles taps on its menus. */
    public interface InitSimpleTopBar {
        void initSimpleTopBar(SimpleTopBar topBar);

        void onTopBarSelected(View view);
    }

    private static final int BAR_HEIGHT_DP = 44;
    private static final int MENU_PADDING_DP = 12;

    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final LinearLayout middleLayout;
    private final TextView middleText;
    private final LinearLayout middleTuanLayout;
    private View middleCustomView;

    public SimpleTopBar(Context context) {
        this(context, null);
    }

    public SimpleTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(BAR_HEIGHT_DP));
        }
        leftLayout = row();
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftLp);

        rightLayout = row();
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightLp);

        middleLayout = row();
        LayoutParams middleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        middleLp.addRule(CENTER_IN_PARENT);
        addView(middleLayout, middleLp);

        middleText = new TextView(context);
        middleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        middleText.setTextColor(Color.BLACK);
        middleText.setSingleLine(true);
        middleText.setEllipsize(TextUtils.TruncateAt.END);
        middleLayout.addView(middleText);

        middleTuanLayout = row();
        middleTuanLayout.setVisibility(GONE);
        middleLayout.addView(middleTuanLayout);
    }

    /** Wrapping its content, the bar is as high as its minimum height (the rows match the bar's height). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY));
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    /** Removes the menus and the custom middle view; the title stays. */
    public void clear() {
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();
        if (middleCustomView != null) {
            middleLayout.removeView(middleCustomView);
            middleCustomView = null;
        }
    }

    /** A start menu with id: the icon iconRes, else the text textRes, on the background bgRes (0: none). */
    public View addLeftMenu(int id, int iconRes, int textRes, int bgRes) {
        View menu = menu(id, iconRes, textRes, bgRes);
        leftLayout.addView(menu);
        return menu;
    }

    public View addRightMenu(int id, int iconRes, int textRes, int bgRes) {
        View menu = menu(id, iconRes, textRes, bgRes);
        rightLayout.addView(menu);
        return menu;
    }

    private View menu(int id, int iconRes, int textRes, int bgRes) {
        View menu;
        if (iconRes != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconRes);
            icon.setScaleType(ImageView.ScaleType.CENTER);
            menu = icon;
        } else {
            TextView text = new TextView(getContext());
            if (textRes != 0) {
                text.setText(textRes);
            }
            text.setGravity(Gravity.CENTER);
            text.setTextColor(middleText.getCurrentTextColor());
            menu = text;
        }
        menu.setId(id);
        menu.setPadding(dp(MENU_PADDING_DP), 0, dp(MENU_PADDING_DP), 0);
        if (bgRes != 0) {
            menu.setBackgroundResource(bgRes);
        }
        menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof InitSimpleTopBar) {
                    ((InitSimpleTopBar) getContext()).onTopBarSelected(v);
                }
            }
        });
        return menu;
    }

    public void setMiddleText(CharSequence text) {
        middleText.setText(text);
    }

    public void setMiddleTextViewVisible(boolean visible) {
        middleText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMiddleTuanLayoutVisible(boolean visible) {
        middleTuanLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftViewVisible(boolean visible) {
        leftLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleColorResource(int colorRes) {
        middleText.setTextColor(getResources().getColor(colorRes));
    }

    /** Shows view in the centre in place of the title. */
    public void setMiddleCustomView(View view) {
        if (middleCustomView != null) {
            middleLayout.removeView(middleCustomView);
        }
        middleCustomView = view;
        middleText.setVisibility(GONE);
        middleLayout.addView(view);
    }
}
