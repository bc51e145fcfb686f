/*
 * Asks the user to accept a service statement, with a link in the fixed message that opens a route
 * taken from protocolUrl. initView builds the linked message once. Callers supply the URL, the OK
 * and cancel click handlers, and optional title or message styling through setters, several of
 * which return this for chaining. Neither button dismisses the dialog on its own, so any dismissal
 * belongs in the listeners the caller passes.
 */
package com.valsaro.beidian.bdlive.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SpanLinkMovementMethod;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beishop.bdbase.RouterUtils;

public class LiveProtocolAlertDialog extends Dialog {

    private Context context;

    private View contentView;
    private TextView titleText;
    private TextView messageText;
    private TextView okButton;
    private TextView cancelButton;

    /**
     * The span reads this when the link is tapped, so it can be set any time before that; whatever
     * it holds is passed straight to tryOpenRoute.
     */
    private String protocolUrl;

    public LiveProtocolAlertDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    public LiveProtocolAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        getWindow().setWindowAnimations(0);
        initView();
    }

    private LiveProtocolAlertDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_live_protocal_alert_dialog, null);
        titleText = contentView.findViewById(R.id.tv_title);
        messageText = contentView.findViewById(R.id.tv_message);
        okButton = contentView.findViewById(R.id.tv_ok);
        cancelButton = contentView.findViewById(R.id.tv_cancel);

        // The movement method lets the TextView pass taps on to the ClickableSpan; without it the
        // link would not respond.
        messageText.setMovementMethod(SpanLinkMovementMethod.obtainInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                RouterUtils.tryOpenRoute(context, protocolUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4990E2"));
                ds.clearShadowLayer();
                ds.setUnderlineText(false);
            }
        };
        SpannableString spanString = new SpannableString("请认真阅读《星铺直播服务声明》，遵守相关规定，详细条款内容请点击阅读哦~");
        // The span covers indices 6 to 14 of the fixed message, with the end index 15 exclusive,
        // so any edit to the message text means recomputing both offsets.
        spanString.setSpan(clickableSpan, 6, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        messageText.setText(spanString);

        // Fixed 270 dp width, independent of the screen size.
        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(DisplayUtils.dp2px(270), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, contentLp);

        return this;
    }


    public void setProtocolUrl(String url) {
        this.protocolUrl = url;
    }

    /**
     * Replaces any earlier OK handler; the dialog stays open unless the listener dismisses it.
     * setCancelListener works the same way.
     */
    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Takes Gravity constants, which apply to the whole message text, including the link.
     */
    public LiveProtocolAlertDialog setMessageGravity(int gravity) {
        messageText.setGravity(gravity);
        return this;
    }

    public LiveProtocolAlertDialog setMessageBold() {
        messageText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return this;
    }

    /**
     * The value is added as extra line spacing in pixels, with the multiplier kept at 1.0.
     */
    public LiveProtocolAlertDialog setMessageLineSpacing(int line) {
        messageText.setLineSpacing(line, 1.0f);
        return this;
    }

    /**
     * An empty or null title leaves the title view's text and visibility as they were.
     */
    public LiveProtocolAlertDialog setTitleText(final String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        return this;
    }

}
