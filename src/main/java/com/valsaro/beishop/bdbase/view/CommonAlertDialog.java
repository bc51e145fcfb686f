/*
 * Builds a fixed-width confirmation dialog from one inflated layout that holds a title, a message
 * and OK and cancel buttons. The constructor inflates and attaches this content once. After that,
 * the chainable setters each return the same dialog, so callers can set text, styling and click
 * listeners in one expression before showing it. Text setters ignore empty input, and no setter
 * dismisses the dialog, so closing it is left to the listeners passed in.
 */
package com.valsaro.beishop.bdbase.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;

/**
 * 本Dialog适用于: 通用(常见)"提示" 类Dialog
 */
public class CommonAlertDialog extends Dialog {

    /**
     * Kept so the OK and cancel color setters can resolve color resource ids.
     */
    private Context context;

    private TextView titleView;
    private TextView messageView;
    private TextView okView;
    private TextView cancelView;
    private View contentView;

    public CommonAlertDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    public CommonAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // A value of 0 sets no animation resource, so the window appears and disappears without a
        // transition. This runs before the content is attached.
        getWindow().setWindowAnimations(0);
        initView();
    }

    private CommonAlertDialog initView() {

        // Inflated with no parent, so the layout root's own layout params are dropped and the
        // width must be supplied when the content is attached below.
        contentView = getLayoutInflater().inflate(R.layout.layout_common_alert_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelView  = (TextView) contentView.findViewById(R.id.tv_cancel);

        // Fixes the content at 270 dp wide, converted to pixels, and lets the height follow the
        // text and buttons.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtils.dp2px(270.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, layoutParams);

        return this;
    }

    public CommonAlertDialog setMessageText(CharSequence messageCs) {
        // Null or empty text is ignored and the message view keeps its current visibility and
        // text. Otherwise the view is made visible and filled.
        if (!TextUtils.isEmpty(messageCs)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageCs);
        }
        return this;
    }

    public CommonAlertDialog setMessageRes(int messageRes) {
        String messageStr = null;
        // An unknown resource id makes getString throw. The exception is printed and swallowed, so
        // the dialog is returned unchanged instead of crashing.
        try {
            messageStr = this.getContext().getResources().getString(messageRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(messageStr)) {
            return setMessageText(messageStr);
        }
        return this;
    }


    public CommonAlertDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public CommonAlertDialog setMessageBold() {
        messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return this;
    }

    public CommonAlertDialog setMessageLineSpacing(int spacingDp) {
        messageView.setLineSpacing(spacingDp, 1);
        return this;
    }

    public CommonAlertDialog setTitleText(String titleText) {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
        return this;
    }

    public CommonAlertDialog hideCancelButton() {
        cancelView.setVisibility(View.GONE);
        return this;
    }

    public CommonAlertDialog setOkTextColor(int colorId) {
        // colorId is a color resource id, not a color value. It is resolved through the stored
        // context on every call.
        okView.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public CommonAlertDialog setOkTypefaceNormal() {
        okView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        return this;
    }

    public CommonAlertDialog setCancelTextColor(int colorId) {
        cancelView.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public CommonAlertDialog setCancelTypefaceNormal() {
        cancelView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        return this;
    }

    public CommonAlertDialog setCancelButton(String cancelText, View.OnClickListener cancelClickListener) {
        // Sets the text and the listener together. The listener replaces any earlier one and runs
        // on click, and nothing here dismisses the dialog.
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(cancelClickListener);
        return this;
    }

    /**
     * Same contract as setCancelButton: whether the dialog closes after a tap depends on what
     * okClickListener does.
     */
    public CommonAlertDialog setOkButton(String okText,  View.OnClickListener okClickListener) {
        okView.setText(okText);
        okView.setOnClickListener(okClickListener);
        return this;
    }

    public CommonAlertDialog setMessageClickListener(View.OnClickListener msgClickListener) {
        messageView.setClickable(true);
        messageView.setOnClickListener(msgClickListener);
        return this;
    }


}
