/*
 * A popup that shows a text hint inside an inflated bubble layout, choosing the left or right
 * bubble background from the up flag. It takes no focus and outside touches do not dismiss it, so
 * the caller has to dismiss it.
 */
package com.valsaro.beishop.discovery.publish.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.beishop.discovery.R;

/**
 * 文字提示的弹窗
 */
public class PublishPopupWindow extends PopupWindow {

    private View contentView;

    public PublishPopupWindow(Context context, boolean up, String content) {
        super(context);
        // Inflation uses the application context, so the given context only reaches the
        // PopupWindow constructor.
        LayoutInflater inflater = (LayoutInflater) AppGlobals.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_popup_publish, null);
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(content);
        if (up) {
            contentView.setBackgroundResource(R.drawable.publish_pop_left);
        } else {
            contentView.setBackgroundResource(R.drawable.publish_pop_right);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setOutsideTouchable(false);

    }
}
