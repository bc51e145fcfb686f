/*
 * Fills the payment-success block that offers a teacher's contact, using
 * PaySuccessNoticeInfo.mWechatInfo. The constructor looks up the views inside the passed root, and
 * bindWechatInfo then either hides the block or fills it. When the block is filled, bindWechatInfo
 * loads the QR image, sets up the button and reports an exposure event.
 */
package com.valsaro.minebex.pay.view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.model.PaySuccessNoticeInfo;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.HashMap;

/**
 * 支付成功页 无码推荐导师模块
 */
public class PaySuccessTeacherWechatHolder {
    private Activity activity;
    private View container;
    private TextView titleView, addTeacherButton;
    private TextView wechatNameView;
    private ImageView qrCodeView;

    public PaySuccessTeacherWechatHolder(View view, Activity activity) {
        if (view == null) {
            return;
        }
        this.activity = activity;
        container = view.findViewById(R.id.ll_add_teacher_container);
        titleView = view.findViewById(R.id.tv_title);
        qrCodeView = view.findViewById(R.id.iv_wechat_qrcode);
        wechatNameView = view.findViewById(R.id.tv_wechat_name);
        addTeacherButton = view.findViewById(R.id.btn_add_teacher);
    }

    public void bindWechatInfo(final PaySuccessNoticeInfo info) {
        // The QR URL is the one required field. Without it the whole container is hidden and no
        // exposure event is sent.
        if (info.mWechatInfo == null || TextUtils.isEmpty(info.mWechatInfo.mQrCodeUrl)) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        // The title is parsed as HTML by BdUtils, so markup in mTitle is rendered as markup, not
        // shown as text.
        titleView.setText(BdUtils.toSpannedHtml(info.mWechatInfo.mTitle));
        // If mBtnTitle is empty, the button keeps the text from the layout.
        if(!TextUtils.isEmpty(info.mWechatInfo.mBtnTitle)){
            addTeacherButton.setText(info.mWechatInfo.mBtnTitle);
        }
        wechatNameView.setText("微信号：" + info.mWechatInfo.mWechatName);
        ImageLoader.with(activity).load(info.mWechatInfo.mQrCodeUrl).into(qrCodeView);
        addTeacherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackClick("支付成功页面-无码推荐导师区域-保存二维码点击", null);
                //复制微信号
                DisplayUtils.copyToClipboard(activity, info.mWechatInfo.mWechatName, "");

                // Uri.Builder encodes each query value, so the QR URL and the messages can hold
                // any characters.
                Uri toastUri = new Uri.Builder().scheme("beibeiaction").authority("hybrid")
                        .appendQueryParameter("hybrid_name", "showSaveToAlbum")
                        .appendQueryParameter("url", info.mWechatInfo.mQrCodeUrl)
                        .appendQueryParameter("action_titile", "确定")
                        .appendQueryParameter("success_msg", "已保存二维码图片且复制微信号")
                        .build();
                HBRouter.open(activity, toastUri);
                HBRouter.open(activity, "weixin://");
            }
        });

        // The exposure event is sent on each call that reaches this point, so binding twice
        // reports twice.
        HashMap<String, Object> param = new HashMap<>();
        param.put("e_name", "支付成功页面-无码推荐导师区域-曝光");
        EventTracker.getInstance().trackEvent("target_show", param);
    }
}
