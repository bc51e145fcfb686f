/*
 * Shows a red-packet dialog for an order and reports its exposure and share clicks. With no
 * back_img, it fills the title, description and send-button text. With back_img set, it loads the
 * image into a view sized to the bitmap and hides the three text views. Tapping the send button or
 * the image dismisses the dialog and calls shareOrderBag, which records a click and shares
 * share_info to WeChat. Events are reported only for the order-detail and pay-success routers, and
 * on pay-success rp_type picks the e_name label.
 */
package com.valsaro.minebex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.EventReporter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.OrderBag;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.HashMap;

/**
 * @desc 红包弹框辅助类
 */

public class OrderBagDialogHelper {

    /**
     * 显示红包弹框
     */
    public static void showOrderBagDialog(final Activity activity, final OrderBag bag, final String pageRouter) {
        // Non-BaseActivity callers return silently, with no dialog and no exposure event.
        if (!(activity instanceof BaseActivity)) return;

        final Dialog dialog = new Dialog(activity, R.style.dialog_dim);
        dialog.setContentView(R.layout.order_dialog_order_bag);

        // A null or empty back_img selects the text layout. Otherwise the image layout is used.
        if (TextUtils.isEmpty(bag.back_img)) {
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(bag.title);
            ((TextView) dialog.findViewById(R.id.tv_desc)).setText(bag.desc);
            ((TextView) dialog.findViewById(R.id.tv_send)).setText(bag.bottom_text);
            dialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareOrderBag(bag, activity, pageRouter);
                }
            });
        } else {
            final ImageView bgView = (ImageView) dialog.findViewById(R.id.iv_bg);
            // Resource id 0 removes any background drawable the layout gave the view before the
            // remote image is set.
            bgView.setBackgroundResource(0);
            ImageLoader.with(activity).load(bag.back_img)
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View v) {
                        }

                        @Override
                        public void onLoadFailed(View v, String url, String msg) {

                        }

                        @Override
                        public void onLoadSuccessed(View v, String url, Object result) {
                            // Only Bitmap results are applied. The view takes the bitmap's pixel
                            // size, so a 600x800 bitmap gives a 600x800 px view.
                            if (result == null) return;
                            if (result instanceof Bitmap) {
                                ViewGroup.LayoutParams params = bgView.getLayoutParams();
                                Bitmap bitmap = (Bitmap) result;
                                params.width = bitmap.getWidth();
                                params.height = bitmap.getHeight();
                                bgView.setLayoutParams(params);
                                bgView.setImageBitmap(bitmap);
                            }
                        }
                    })
                    .fetch();

            // In image mode the whole picture takes the place of the hidden send button.
            bgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareOrderBag(bag, activity, pageRouter);
                }
            });
            // 隐藏掉无图时的标题、描述和按钮
            ((TextView) dialog.findViewById(R.id.tv_title)).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.tv_desc)).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.tv_send)).setVisibility(View.GONE);
        }

        // Close dismisses only, with no click event and no share.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Exposure is reported once per call, after show().
        reportExposure(bag, pageRouter);
    }

    /**
     * 红包弹框曝光事件
     */
    private static void reportExposure(OrderBag bag, String pageRouter) {
        if (bag == null) {
            return;
        }

        // The order-detail route always uses one label. Pay-success depends on rp_type, and any
        // other route reports nothing.
        if ("bb/trade/order_detail".equals(pageRouter)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("router", "bb/trade/order_detail");
            map.put("e_name", "APP内订单详情页_手气红包弹窗_曝光");
            map.put("shop_id", bag.shop_id);
            EventReporter.getInstance().report("float_start", map);
        } else if ("bb/trade/pay_success".equals(pageRouter)) {
            // rp_type 0 reports nothing, and 1, 2 and 3 get distinct labels. Any other value is
            // still reported, with router and shop_id but no e_name.
            if (bag.rp_type == 0) {
                return;
            }

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("router", "bb/trade/pay_success");
            if (bag.rp_type == 1) {
                map.put("e_name", "APP内支付完成页_满返券包弹窗_曝光");
            } else if (bag.rp_type == 2) {
                map.put("e_name", "APP内支付完成页_手气红包弹窗_曝光");
            } else if (bag.rp_type == 3) {
                map.put("e_name", "APP内支付完成页_满返券包加手气红包弹窗_曝光");
            }

            map.put("shop_id", bag.shop_id);
            EventReporter.getInstance().report("float_start", map);
        }
    }

    /**
     * 分享红包
     */
    private static void shareOrderBag(OrderBag bag, Activity activity, String pageRouter) {
        // Without share_info a tap only dismisses the dialog, and no click is recorded.
        if (bag.share_info != null) {
            // The click is recorded before the share call starts.
            reportClick(bag, pageRouter);
            CommonUtils.shareToWeixin(activity, bag.share_info.title, bag.share_info.desc, bag.share_info.link,
                    bag.share_info.img, bag.share_info.icon);
        }
    }

    /**
     * 红包弹框点击事件
     */
    private static void reportClick(OrderBag bag, String pageRouter) {
        if (bag == null) {
            return;
        }

        if ("bb/trade/order_detail".equals(pageRouter)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("router", "bb/trade/order_detail");
            map.put("e_name", "APP内订单详情页_手气红包弹窗_分享手气_点击");
            map.put("shop_id", bag.shop_id);
            EventReporter.getInstance().report("event_click", map);
        } else if ("bb/trade/pay_success".equals(pageRouter)) {
            // As with exposure, rp_type 0 suppresses the click event on pay-success.
            if (bag.rp_type == 0) {
                return;
            }

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("router", "bb/trade/pay_success");
            if (bag.rp_type == 1) {
                map.put("e_name", "APP内支付完成页_满返券包弹窗_查看攻略_点击");
            } else if (bag.rp_type == 2) {
                map.put("e_name", "APP内支付完成页_手气红包弹窗_分享手气_点击");
            } else {
                map.put("e_name", "APP内支付完成页_满返券包加手气红包弹窗_分享手气_点击");
            }

            map.put("shop_id", bag.shop_id);
            EventReporter.getInstance().report("event_click", map);
        }
    }
}
