/*
 * Builds the content view of a confirmation dialog from a TradeCreateExtModel and routes its two
 * buttons to caller-supplied callbacks. The constructor only captures the model in a deferred
 * inflate task. Inflation, binding and text filling all happen later, when createView is called
 * with the host activity. Each text row is shown or hidden depending on whether the model supplies
 * text, and the modify button can also open the model's modify target. Each callback runs at most
 * once, because it is cleared right after it runs.
 */
package com.valsaro.minebex.pay;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.pay.model.TradeCreateExtModel;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

class OverseaConfirmController {
    private View view;
    private final Runnable inflateRunnable;
    private PayNewActivity activity;
    private String modifyTarget;
    private Runnable modifyCallback;
    private Runnable confirmCallback;

    @BindView(R2.id.title) TextView title;
    @BindView(R2.id.info_title) TextView info_title;
    @BindView(R2.id.name_title) TextView name_title;
    @BindView(R2.id.name) TextView name;
    @BindView(R2.id.card_title) TextView card_title;
    @BindView(R2.id.card_number) TextView card_number;
    @BindView(R2.id.warning_message) TextView warning_message;
    @BindView(R2.id.modify_title) TextView modify_title;
    @BindView(R2.id.confirm_title) TextView confirm_title;

    public OverseaConfirmController(final TradeCreateExtModel model, Runnable modifyCallback, Runnable confirmCallback) {
        this.modifyCallback = modifyCallback;
        this.confirmCallback = confirmCallback;
        // Inflation is deferred because it needs the activity, which is only known once createView
        // is called; the model is captured by this task instead of being kept in a field.
        inflateRunnable = new Runnable() {
            @Override
            public void run() {
                View container = LayoutInflater.from(activity)
                        .inflate(R.layout.trade_realname_confirm_dialog, null, false);
                ButterKnife.bind(OverseaConfirmController.this, container);
                title.setText(model.title);
                setTextOrHide(info_title, model.info_title, true);
                setTextOrHide(name_title, model.name_title, false);
                setTextOrHide(name, model.name, false);
                setTextOrHide(card_title, model.card_title, false);
                setTextOrHide(card_number, model.card_number, false);
                setTextOrHide(warning_message, model.warning_message, true);
                setTextOrHide(modify_title, model.modify_title, true);
                setTextOrHide(confirm_title, model.confirm_title, true);
                // Kept for onModify, which reads it on every tap.
                modifyTarget = model.modify_target;
                view = container;
            }
        };
    }

    static OverseaConfirmController create(TradeCreateExtModel model, Runnable modifyCallback, Runnable confirmCallback) {
        return new OverseaConfirmController(model, modifyCallback, confirmCallback);
    }

    /**
     * The activity must be stored before the task runs, since LayoutInflater.from uses it. Each
     * call inflates a fresh view and rebinds every field to it, so the fields point at the most
     * recently created view.
     */
    public View createView(PayNewActivity activity) {
        this.activity = activity;
        inflateRunnable.run();
        return view;
    }

    /**
     * Null and empty text both count as missing: an empty info_title makes that row GONE so it
     * takes no space. Markup is rendered through Html.fromHtml only when fromHtml is true;
     * otherwise the text is shown as is.
     */
    private void setTextOrHide(TextView view, String text, boolean fromHtml) {
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(fromHtml ? Html.fromHtml(text) : text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.modify_title)
    public void onModify() {
        // A non-empty modify target is opened through the ads handler chain, using the activity as
        // context, before the modify callback runs.
        if(!TextUtils.isEmpty(modifyTarget)) {
            Ads ads = new Ads();
            ads.target = modifyTarget;
            AdsHandlerChain.handleAds(ads, activity);
        }
        if (modifyCallback != null) {
            modifyCallback.run();
            modifyCallback = null;
        }
    }

    @OnClick(R2.id.confirm_title)
    public void onConfirm() {
        // Confirming runs the confirm callback and then also the modify callback. After this both
        // are null, so a later tap on modify only opens the modify target.
        if (confirmCallback != null) {
            confirmCallback.run();
            confirmCallback = null;
        }
        if (modifyCallback != null) {
            modifyCallback.run();
            modifyCallback = null;
        }
    }
}
