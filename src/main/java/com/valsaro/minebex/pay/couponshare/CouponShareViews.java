/*
 * Builds the pay-success coupon share panel. createView inflates the layout and fills the title
 * and subtitle from the model. It wires a close control and a share button that switch between the
 * coupon card and a collapsed share button. It then asks ShareViewFactory for a platform share
 * view whose click callback passes the model's share fields to the activity, recolors that view's
 * labels white, and appends it to the share container. CouponShareProvider keeps one model and
 * delegates to createView, so callers can get the panel through IPaySuccessCouponShare.
 */
package com.valsaro.minebex.pay.couponshare;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.minebex.common.share.view.ShareViewFactory;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;

public class CouponShareViews {

    public static View createView(final BaseActivity activity, final IPaySuccessCouponShare.Model model) {
        View root = LayoutInflater.from(activity).inflate(R.layout.pay_success_coupon_share, null, false);
        final View shareBtn = root.findViewById(R.id.coupon_share_btn);
        final View couponLayout = root.findViewById(R.id.coupon_layout);
        TextView title = (TextView) root.findViewById(R.id.title);
        title.setText(model.title);
        TextView subTitle = (TextView) root.findViewById(R.id.sub_title);
        subTitle.setText(model.sub_title);
        // The panel starts expanded, with the coupon card shown and the share button hidden; the
        // two listeners below swap exactly these two visibilities.
        couponLayout.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.GONE);
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBtn.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.GONE);
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponLayout.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.GONE);
            }
        });

        // An empty or null platform falls back to the timeline platform, so the factory always
        // receives a non-empty type.
        String type = TextUtils.isEmpty(model.share_platform) ? "weixin_timeline" : model.share_platform;

        View view = new ShareViewFactory().createShareView(activity, type,new ShareDialogAdapter.OnShareDialogListener() {
            @Override
            public void onShareDialogClick(int platformId) {
                //分享回传
                String title = model.share_title;
                String content = model.share_sub_title;
                String picUrl = model.share_img_url;
                String targetUrl = model.share_url;
                // Arguments go in the order the activity expects: content, target URL, image URL,
                // then title; the trailing null, -1 and null are passed as fixed values.
                activity.shareToPlatform(platformId, content, targetUrl, picUrl, title,
                        null, -1, null);
            }

            @Override
            public void onShareDialogDismiss() {

            }
        });

        // Recoloring is best-effort. It assumes the share view and each of its children are
        // ViewGroups, and turns any tv_dialog_share label among the grandchildren white. If a cast
        // fails, the exception is swallowed and the remaining labels keep the factory's colors.
        try {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View nextChild = ((ViewGroup) view).getChildAt(i);
                for (int j = 0; j < ((ViewGroup) nextChild).getChildCount(); ++j) {
                    View next = ((ViewGroup) nextChild).getChildAt(j);
                    TextView tv = (TextView) next.findViewById(R.id.tv_dialog_share);
                    if (tv != null) {
                        tv.setTextColor(Color.WHITE);
                    }
                }
            }
        } catch (Exception ex) {
        }

        ViewGroup container = (ViewGroup) root.findViewById(R.id.share_container);

        container.addView(view);

        return root;
    }

    /**
     * Captures a model at construction, so every createView call rebuilds the panel for that same
     * model.
     */
    public static class CouponShareProvider implements IPaySuccessCouponShare {

        private final IPaySuccessCouponShare.Model model;

        public CouponShareProvider(IPaySuccessCouponShare.Model model) {
            this.model = model;
        }

        @Override
        public View createView(BaseActivity activity) {
            return CouponShareViews.createView(activity, model);
        }
    }
}
