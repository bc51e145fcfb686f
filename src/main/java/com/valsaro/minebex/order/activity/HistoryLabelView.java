package com.valsaro.minebex.order.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history as rounded labels that wrap onto new lines; a tap on a label reports its text.
 * setItems keeps the items and the listener, initView rebuilds the labels from them.
 */
public class HistoryLabelView extends ViewGroup {

    public interface ItemClickListener {
        void onItemClick(String value);
    }

    private final List<String> items = new ArrayList<>();
    private ItemClickListener listener;
    private final int spacing;

    public HistoryLabelView(Context context) {
        this(context, null);
    }

    public HistoryLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    public void setItems(List<String> values, ItemClickListener listener) {
        items.clear();
        if (values != null) {
            items.addAll(values);
        }
        this.listener = listener;
    }

    public void initView() {
        removeAllViews();
        for (final String item : items) {
            TextView label = new TextView(getContext());
            label.setText(item);
            label.setSingleLine(true);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(Color.parseColor("#333333"));
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#F2F2F2"));
            background.setCornerRadius(dp(14));
            label.setBackground(background);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = getPaddingTop() + getPaddingBottom();
        int widest = 0;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + spacing + w > available) {
                height += lineHeight + spacing;
                widest = Math.max(widest, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        height += lineHeight;
        widest = Math.max(widest, lineWidth) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
