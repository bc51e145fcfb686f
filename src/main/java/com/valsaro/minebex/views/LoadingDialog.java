/*
 * Shows a modal loading indicator with an optional message, styled from the shared LoadingConfig,
 * which is read once when the content is created. An optional countdown, set before show, makes
 * the dialog dismiss itself: show posts the first tick, and the handler reposts every second until
 * the count reaches zero. setMessage works before or after creation; before it, the text is only
 * stored and onCreate applies it.
 */
package com.valsaro.minebex.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.base.R;

public class LoadingDialog extends Dialog{

    private TextView messageView;
    private String message = null;
    private int countdownSeconds;
    private LinearLayout container;

    /**
     * Each tick decrements the count. With setCountdown(3), ticks at one, two and three seconds
     * after show leave 2, 1 and 0, and the third tick dismisses. A negative count dismisses on the
     * first tick.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            countdownSeconds --;
            if(countdownSeconds <= 0){
                LoadingDialog.this.dismiss();
            } else {
                sendEmptyMessageDelayed(0, 1000 );
            }
        }
    };

    @Deprecated
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Deprecated
    public LoadingDialog(final Context context, final int theme, final String message) {
        super(context, theme);
        this.message = message;
    }

    /**
     * Uses the library's loading theme with no message, so the text view stays hidden.
     */
    public LoadingDialog(@NonNull Context context){
        this(context, (String)null);
    }

    public LoadingDialog(@NonNull Context context, String message){
        this(context, R.style.Theme_Minebex_LoadingViewDialog, message);
    }

    @Deprecated
    public LoadingDialog(final Context context, final int theme, final int messageRes) {
        this(context, theme, context.getString(messageRes));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        container = (LinearLayout) findViewById(R.id.ll_container);
        // A config value of -1 is treated as unset, and the layout's own background and padding
        // are kept.
        if(LoadingConfig.getInstance().backgroundRes != -1){
            container.setBackgroundResource(LoadingConfig.getInstance().backgroundRes);
        }
        if(LoadingConfig.getInstance().verticalPadding != -1 && LoadingConfig.getInstance().horizontalPadding != -1){
            container.setPadding(LoadingConfig.getInstance().horizontalPadding, LoadingConfig.getInstance().verticalPadding, LoadingConfig.getInstance().horizontalPadding, LoadingConfig.getInstance().verticalPadding );
        }
        messageView = (TextView) findViewById(R.id.text_loading);
        // Text is shown only when the message is non-empty and showText is on. The size is applied
        // in dp.
        if(!TextUtils.isEmpty(message) && LoadingConfig.getInstance().showText){
            messageView.setVisibility(View.VISIBLE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LoadingConfig.getInstance().textSize);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(){
        super.show();
        // Zero means no countdown. The first tick is posted one second after showing.
        if(countdownSeconds != 0) {
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void setMessage(final String message) {
        this.message = message;
        // Before onCreate the view is null, and the stored message is applied later. An empty
        // message leaves the current text alone. With showText off, the text is set but visibility
        // is not changed.
        if ( messageView != null && !TextUtils.isEmpty(message)) {
            if (LoadingConfig.getInstance().showText) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LoadingConfig.getInstance().textSize);
            }
            messageView.setText(this.message);
        }
    }

    public void setCountdown(int countdownSeconds){
        this.countdownSeconds = countdownSeconds;
        // A running countdown blocks the back button. Zero leaves cancelability as it was.
        if(this.countdownSeconds != 0){
            setCancelable(false);// 加载样式禁用返回事件
        }
    }
}
