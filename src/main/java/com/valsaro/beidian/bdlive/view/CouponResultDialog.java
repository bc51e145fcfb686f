/*
 * Shows the outcome of a coupon draw in a modal dialog that only its close or action button can
 * dismiss. The constructor inflates the layout and wires the close button once. showResult then
 * fills either the coupon card or the failure text from a CouponDrawResultInfo and calls show
 * itself, so callers construct it and call showResult without calling show. A nonzero denomination
 * counts as a won coupon, and the dialog waits for both coupon background images to load before it
 * appears; a zero denomination shows the failure text at once. Each show and dismiss first checks
 * that the hosting activity is still alive.
 */
package com.valsaro.beidian.bdlive.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.model.CouponDrawResultInfo;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

public class CouponResultDialog extends Dialog {

    /**
     * Kept so each show and dismiss can look up the hosting activity first, because several of
     * those calls come from callbacks that may run after the activity is gone.
     */
    private Context context;

    private View contentView;

    private TextView titleText;
    private ImageView closeButton;

    private LinearLayout couponLayout;

    // coupon left part
    private LinearLayout leftCoupon;
    private TextView moneyText;
    private TextView moneyTipText;

    // coupon right part
    private LinearLayout rightCoupon;
    private TextView couponTitleText;
    private TextView couponTipText;

    private TextView failedText;

    private TextView buttonText;

    /**
     * Total horizontal margin taken off the screen width in initView; on a screen where dp2px(75)
     * returns 225, a 1080 px width leaves an 855 px dialog.
     */
    private static final float SIDE_MARGIN_DP = 75;

    /**
     * Size handed to buildPriceSpanWithSize for the coupon amount that follows the currency sign.
     */
    private static final float AMOUNT_TEXT_SIZE = 21;

    public CouponResultDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    public CouponResultDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Zero clears the window animation style, so the dialog appears and disappears without a
        // transition.
        getWindow().setWindowAnimations(0);

        initView();
    }

    private CouponResultDialog initView() {
        // With a null parent the inflated root gets no layout params of its own, so the ones built
        // below are supplied through setContentView.
        contentView = getLayoutInflater().inflate(R.layout.layout_coupon_result_dialog, null);
        titleText = contentView.findViewById(R.id.tv_title);
        closeButton = contentView.findViewById(R.id.iv_close);
        couponLayout = contentView.findViewById(R.id.ll_coupon);

        leftCoupon = contentView.findViewById(R.id.ll_left_coupon);
        rightCoupon = contentView.findViewById(R.id.ll_right_coupon);

        moneyText = contentView.findViewById(R.id.tv_money);
        moneyTipText = contentView.findViewById(R.id.tv_money_tip);
        couponTitleText = contentView.findViewById(R.id.tv_coupon_title);
        couponTipText = contentView.findViewById(R.id.tv_coupon_tip);
        failedText = contentView.findViewById(R.id.tv_failed);
        buttonText = contentView.findViewById(R.id.tv_button);

        // Width comes from the screen width at construction time and height wraps the content.
        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(BdUtils.getScreenWidth(context) - DisplayUtils.dp2px(SIDE_MARGIN_DP), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, contentLp);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is skipped when the context has no live activity, so no window call
                // is made on a destroyed host.
                Activity activity = BdUtils.getActivity(context);
                if (activity == null || BdUtils.isActivityDestroyed(activity)) {
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // Back presses and outside touches are ignored, leaving the close and action buttons as
        // the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        return this;
    }

    /**
     * Returns silently on null input, and the dialog then stays hidden. Otherwise the dialog is
     * shown by this method, either at once or after the images load.
     */
    public void showResult(CouponDrawResultInfo resultInfo) {
        if (resultInfo == null) {
            return;
        }
        buttonText.setText(resultInfo.buttonText);
        // The action button closes the dialog under the same activity check as the close button.
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = BdUtils.getActivity(context);
                if (activity == null || BdUtils.isActivityDestroyed(activity)) {
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // The button's RelativeLayout params are anchored below whichever block stays visible,
        // under the coupon card on success and under the failure text otherwise; the params are
        // applied at the end of the method.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) buttonText.getLayoutParams();
        // Zero denominations is the failure case. For example, denominations 5 fills the coupon
        // card with the currency sign and 5, while 0 hides the card and shows failTip.
        if (resultInfo.denominations != 0) {
            couponLayout.setVisibility(View.VISIBLE);
            failedText.setVisibility(View.GONE);
            rlp.addRule(RelativeLayout.BELOW, R.id.ll_coupon);
            titleText.setText(resultInfo.resultText);
            moneyText.setText(BdUtils.buildPriceSpanWithSize("￥", resultInfo.denominations, AMOUNT_TEXT_SIZE));
            moneyTipText.setText(resultInfo.condition);
            couponTitleText.setText(resultInfo.title);
            couponTipText.setText(resultInfo.effectiveTimeDesc);
            // Both image tasks are queued and loadNext starts them. show is called only from
            // onAllLoaded, so the coupon card never appears without its backgrounds being
            // requested; failures in the per-image callbacks are ignored here.
            ImageLoadTaskExecutor taskExecutor = new ImageLoadTaskExecutor();
            taskExecutor.addTask(null, resultInfo.leftImage, null, true, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
                @Override
                public void onSuccess(Bitmap resource) {
                    // The loaded bitmap becomes the left half's background; the right half is
                    // handled the same way below.
                    leftCoupon.setBackground(new BitmapDrawable(resource));
                }

                @Override
                public void onFailed() {
                }
            });
            taskExecutor.addTask(null, resultInfo.rightImage, null, true, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
                @Override
                public void onSuccess(Bitmap resource) {
                    rightCoupon.setBackground(new BitmapDrawable(resource));
                }

                @Override
                public void onFailed() {
                }
            });
            taskExecutor.setListener(new ImageLoadTaskExecutor.OnImageLoadListener() {
                @Override
                public void onAllLoaded() {
                    // Loading is asynchronous, so the host activity is checked again before the
                    // dialog is shown.
                    Activity activity = BdUtils.getActivity(context);
                    if (activity == null || BdUtils.isActivityDestroyed(activity)) {
                        return;
                    }
                    show();
                }

                @Override
                public void onError() {
                }
            });
            taskExecutor.loadNext();
        } else {
            couponLayout.setVisibility(View.GONE);
            failedText.setVisibility(View.VISIBLE);
            rlp.addRule(RelativeLayout.BELOW, R.id.tv_failed);
            titleText.setText(resultInfo.resultText);
            failedText.setText(resultInfo.failTip);
            Activity activity = BdUtils.getActivity(context);
            if (activity != null && !BdUtils.isActivityDestroyed(activity)) {
                show();
            }
        }
        // Applies the rule added in either branch so the button moves under the visible block.
        buttonText.setLayoutParams(rlp);
    }

}
