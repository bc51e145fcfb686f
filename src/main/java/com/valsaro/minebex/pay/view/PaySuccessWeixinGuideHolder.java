/*
 * Shows or hides a subscription guide on the payment-success page, based on
 * info.showWechatSubscription. When it is shown, it fills in the title and description and gives
 * the detail view a rounded background. A tap then opens PaySuccessWechatDialog with the QR value.
 * The click handler casts the activity to FragmentActivity, so the holder must be built with one.
 */
package com.valsaro.minebex.pay.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.model.PaySuccessNoticeInfo;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ShapeBackgroundUtil;

/**
 * 支付成功页，微信关注绑定引导
 */
public class PaySuccessWeixinGuideHolder {

    private View container;
    private TextView titleView, descView, detailView;
    private Activity activity;

    public PaySuccessWeixinGuideHolder(View view, Activity activity) {
        if (view == null) {
            return;
        }
        this.activity = activity;
        container = view.findViewById(R.id.ll_weixin_guide_container);

        titleView = view.findViewById(R.id.tv_wechat_title);
        descView = view.findViewById(R.id.tv_wechat_desc);
        detailView = view.findViewById(R.id.tv_show_detail);
    }

    public void bindWeixinGuide(final PaySuccessNoticeInfo info){

        if (info.showWechatSubscription) {
            container.setVisibility(View.VISIBLE);

            titleView.setText(info.wechatTitle);
            descView.setText(info.wechatDesc);
            // A 4dp corner radius is converted to pixels for the screen density, then filled with
            // the translucent color resource.
            new ShapeBackgroundUtil.Builder(detailView).cornerRadius(DisplayUtils.dp2px(4.0F)).solidColor(R.color.color_99000000)
                    .build().apply();

            // The listener is only attached in the visible branch, and a hidden container cannot
            // be tapped.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's class simple name is used as the fragment tag.
                    PaySuccessWechatDialog.newInstance(info.wechatQrcode)
                            .show(((FragmentActivity) activity).getSupportFragmentManager(),
                                    PaySuccessWechatDialog.class.getSimpleName());
                }
            });
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
