/*
 * Shows a centered popup that cannot be cancelled, built from a BeidaiPayAuthePop: a vertical list
 * of its autheItems, a title and two buttons. onCreate inflates the layout first, because
 * setupWindow and initViews both work on the dialog's views and window. The left button only
 * closes the popup. The right button wraps rightTarget in an Ads, passes it to AdsHandlerChain and
 * then closes. Both buttons then report a click event under the name that authePop gives for that
 * button.
 */
package com.valsaro.minebex.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class BeidaiDoubleAutheDialog extends Dialog implements View.OnClickListener {

    private BeidaiPayAuthePop authePop;

    public BeidaiDoubleAutheDialog(@NotNull Context context,
        @NotNull BeidaiPayAuthePop authePop) {
        super(context);
        this.authePop = authePop;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beidai_pay_ui_dialog_double_authe);
        // The back key and outside taps cannot close the dialog, so the two buttons are the only
        // way out.
        setCancelable(false);
        setupWindow();
        initViews();
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A fully transparent window background leaves only the layout's own drawing visible, and
        // the window is sized to its content and centered.
        ColorDrawable drawable = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(drawable);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void initViews() {
        RecyclerView autheList = findViewById(R.id.authe_list);
        autheList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        BeiDaiDoubleAutheAdapter adapter = new BeiDaiDoubleAutheAdapter(getContext(), authePop.autheItems);
        autheList.setAdapter(adapter);
        ((TextView)findViewById(R.id.tv_title)).setText(authePop.title);
        TextView leftButton = findViewById(R.id.tv_left_button);
        TextView rightButton = findViewById(R.id.tv_right_button);
        leftButton.setText(authePop.leftButton);
        rightButton.setText(authePop.rightButton);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left_button) {
            dismiss();
            trackClickEvent(authePop.mCancelClickEname);
        } else if  (id == R.id.tv_right_button) {
            Ads ads = new Ads();
            ads.target = authePop.rightTarget;
            AdsHandlerChain.handleAds(ads, getContext());
            dismiss();
            trackClickEvent(authePop.mConfirmClickEname);
        }
    }

    private void trackClickEvent(String ename) {
        // TextUtils.isEmpty is true for both null and "", so a popup without an event name closes
        // silently and reports nothing.
        if (TextUtils.isEmpty(ename)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The per-button event name goes under "e_name", and the event type is always
        // "event_click".
        params.put("e_name", ename);
        AnalyseTracker.getInstance().trackEvent("event_click", params);
    }
}
