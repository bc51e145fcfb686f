/*
 * Segmented control: a horizontal row of at least two checkable text buttons split by thin divider
 * views, with one button checked at a time. createButtons rebuilds the row from a count and texts
 * and clears the selection. setCheckedView clamps an index, updates check state and text colours,
 * and reports the change to the listener. Clicking a button calls setCheckedView with its index,
 * and setButtonTexts rebuilds the row and checks the first button.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.valsaro.beishop.bdbase.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchButton extends LinearLayout {

    /**
     * Used as a pixel value as it stands, since it is the fallback of getDimensionPixelSize.
     */
    private static final int DEFAULT_TEXT_SIZE = 12;
    private static final int DEFAULT_DIVIDER_WIDTH = 1;

    private int textSize;
    private int leftBackground;
    private int rightBackground;
    private int centerBackground;
    private int checkedTextColor;
    private int normalTextColor;
    private int dividerWidth;
    private int dividerColor;

    /**
     * -1 means nothing is checked, so any valid index differs from it and gets applied.
     */
    private int checkedIndex = -1;
    /**
     * Holds only the text buttons, without dividers, so a list index equals the button index while
     * a child index does not.
     */
    private List<CheckedTextView> buttons = new ArrayList<>();
    private OnViewCheckedListener checkedListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        int buttonCount;
        CharSequence[] buttonTexts;
        int checkedView;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwitchButton, 0, 0);
        try {
            buttonCount = a.getInt(R.styleable.SwitchButton_button_count, 2);
            buttonTexts = a.getTextArray(R.styleable.SwitchButton_button_text);
            textSize = a.getDimensionPixelSize(R.styleable.SwitchButton_btn_text_size, DEFAULT_TEXT_SIZE);
            dividerWidth = a.getDimensionPixelSize(R.styleable.SwitchButton_divider_width, DEFAULT_DIVIDER_WIDTH);
            dividerColor = a.getColor(R.styleable.SwitchButton_divider_color, Color.TRANSPARENT);
            leftBackground = a.getResourceId(R.styleable.SwitchButton_left_tv_background, R.drawable.selector_product_type_left_btn);
            rightBackground = a.getResourceId(R.styleable.SwitchButton_right_tv_background, R.drawable.selector_product_type_right_btn);
            centerBackground = a.getResourceId(R.styleable.SwitchButton_center_tv_background, R.drawable.selector_product_type_center_btn);
            checkedTextColor = a.getColor(R.styleable.SwitchButton_checked_tv_text_color, Color.TRANSPARENT);
            normalTextColor = a.getColor(R.styleable.SwitchButton_normal_tv_text_color, Color.TRANSPARENT);
            checkedView = a.getInt(R.styleable.SwitchButton_checked_view, 0);
            createButtons(buttonCount, buttonTexts);
            // Runs before any listener can be set, so the initial check is not reported;
            // checked_view is clamped into range.
            setCheckedView(checkedView);
        } finally {
            a.recycle();
        }
    }

    /**
     * 创建按钮
     * @param count 数量
     * @param texts 文本
     */
    private void createButtons(int count, CharSequence[] texts) {
        // Resetting to -1 lets the next setCheckedView apply and report even the index that was
        // checked before.
        checkedIndex = -1;
        buttons.clear();
        removeAllViews();

        // The buttons wrap their text: the bar's height comes from them, and the dividers, which
        // match it, would otherwise make a wrap_content bar as tall as the room it is offered.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        // Asking for fewer than two still gives two buttons; missing texts become empty strings.
        if(count < 2) {
            count = 2;
        }
        if(texts == null) {
            texts = new CharSequence[0];
        }
        // Dividers take the configured width and stretch to the row's height; one goes before each
        // button but the first, so three buttons get two dividers.
        LayoutParams dividerLp = new LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        for(int i = 0; i < count; i++) {
            CharSequence text = texts.length > i ? texts[i] : "";
            boolean addDivider = i != 0;
            int background;
            // The first button gets the left background, the last the right, and any between the
            // center one; two buttons have no center.
            if(i == 0) {
                background = leftBackground;
            } else if(i == count - 1) {
                background = rightBackground;
            } else {
                background = centerBackground;
            }
            if(addDivider) {
                View dividerView = new View(getContext());
                dividerView.setBackgroundColor(dividerColor);
                addView(dividerView, dividerLp);
            }
            CheckedTextView textView = new CheckedTextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setText(text);
            textView.setBackground(getContext().getResources().getDrawable(background));
            // Copied into a final local so each click listener keeps its own index.
            final int index = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedView(index);
                }
            });

            buttons.add(textView);
            addView(textView, lp);

        }
    }

    /**
     * 设置当前展示第几个
     * @param index 第几个
     */
    public void setCheckedView(int index) {
        // Clamps: -3 becomes 0, and 7 with three buttons becomes 2.
        if(index < 0) {
            index = 0;
        }
        if(index >= buttons.size()) {
            index = buttons.size() - 1;
        }
        // Re-selecting the checked button does nothing and does not call the listener.
        if(index == checkedIndex) {
            return;
        }
        checkedIndex = index;

        for(int i = 0; i < buttons.size(); i++) {
            if(i == index) {
                buttons.get(i).setChecked(true);
                buttons.get(i).setTextColor(checkedTextColor);
            } else {
                buttons.get(i).setChecked(false);
                buttons.get(i).setTextColor(normalTextColor);
            }
        }
        if(checkedListener != null) {
            checkedListener.onViewChecked(index);
        }
    }

    public void setButtonTexts(List<String> btnTexts) {
        if (btnTexts == null || btnTexts.isEmpty()){
            return;
        }
        String[] texts = new String[btnTexts.size()];
        btnTexts.toArray(texts);
        createButtons(btnTexts.size(), (CharSequence[])texts);
        // createButtons left checkedIndex at -1, so this clamps to 0: the first button is checked
        // and the listener, if set, is told 0.
        setCheckedView(checkedIndex);
    }

    /**
     * 当切换时的回调
     */
    public interface OnViewCheckedListener{
        void onViewChecked(int checked);
    }


    public void setViewCheckedListener(OnViewCheckedListener listener) {
        checkedListener = listener;
    }


}
