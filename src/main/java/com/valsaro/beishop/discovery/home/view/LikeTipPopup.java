package com.valsaro.beishop.discovery.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short "+1" tip shown just above a like button when it is tapped; it closes by itself.
 */
public class LikeTipPopup extends PopupWindow {

    private static final long SHOW_DURATION = 800;

    private final TextView tipView;

    public LikeTipPopup(Context context) {
        super(context);
        tipView = new TextView(context);
        tipView.setText("+1");
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        tipView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF4965"));
        background.setCornerRadius(padding * 2);
        tipView.setBackground(background);
        setContentView(tipView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setTouchable(false);
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /**
     * Shows the tip centred over the anchor, then closes it after a moment.
     */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - tipView.getMeasuredWidth()) / 2;
        int yOff = -anchor.getHeight() - tipView.getMeasuredHeight();
        showAsDropDown(anchor, xOff, yOff);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_DURATION);
    }
}
