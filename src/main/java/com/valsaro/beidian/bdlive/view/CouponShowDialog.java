/*
 * Presents a coupon offer over a background image loaded from a URL, lets the user claim it, and
 * passes a successful claim to CouponResultDialog. The expected order is setCouponKeys and then
 * showCoupon. showCoupon fills the texts, loads the image, and shows the dialog only once the
 * image arrives as a Bitmap, after which a handler closes it when a countdown ends. The button
 * sends a CouponDrawRequest built from the two stored keys, and its callbacks drive the loading
 * indicator, re-enable the button, and either open the result dialog or show a toast. The handler
 * is shared by showCoupon and the dismiss listener, which cancels any pending auto-close.
 */
package com.valsaro.beidian.bdlive.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.model.CouponDrawResultInfo;
import com.valsaro.beidian.bdlive.request.CouponDrawRequest;
import com.valsaro.beishop.bdbase.BdUtils;

public class CouponShowDialog extends Dialog {

    private Context context;

    private View contentView;
    private RelativeLayout contentLayout;
    private TextView titleText;
    private TextView descText;
    private TextView buttonText;

    /**
     * Horizontal margin taken off the screen width; if dp2px(50) returns 150, a 1080 px screen
     * gives a 930 px dialog.
     */
    private static final float WIDTH_MARGIN_DP = 50;

    /**
     * Created lazily on the first successful show and dropped on dismiss, so each showing gets its
     * own pending auto-close.
     */
    private NoLeakHandler handler;

    /**
     * drawCoupon sends nothing unless both of these keys are non-empty.
     */
    private String couponId;
    private String sourceId;

    public CouponShowDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    public CouponShowDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        getWindow().setWindowAnimations(0);
        initView();
    }

    /**
     * The values are stored as given and are checked only when the button is tapped, so they may
     * be set after showCoupon as long as this happens before the tap.
     */
    public void setCouponKeys(String couponId, String sourceId) {
        this.couponId = couponId;
        this.sourceId = sourceId;
    }

    private CouponShowDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_coupon_show_dialog, null);

        contentLayout = contentView.findViewById(R.id.rl_content);
        titleText = contentView.findViewById(R.id.tv_title);
        descText = contentView.findViewById(R.id.tv_desc);
        buttonText = contentView.findViewById(R.id.tv_button);

        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(BdUtils.getScreenWidth(context) - DisplayUtils.dp2px(WIDTH_MARGIN_DP), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, contentLp);

        // Removing all callbacks cancels an auto-close that is still pending when the dialog
        // closes early, and nulling the field makes the next successful load build a fresh
        // handler.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }
        });

        return this;
    }

    /**
     * Returns without showing anything when the title or image URL is empty. The dialog becomes
     * visible only from the image-load callback, so a failed load or a non-Bitmap result leaves it
     * hidden.
     */
    public void showCoupon(String title, String desc, String buttonLabel, String imageUrl, int timerSeconds) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        titleText.setText(title);
        descText.setText(desc);

        // An empty label falls back to a fixed default caption.
        buttonText.setText(TextUtils.isEmpty(buttonLabel) ? "立即抢券" : buttonLabel);

        ImageLoader.with(AppGlobals.getApplication()).load(imageUrl).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadSuccessed(View view, String url, Object obj) {
                // The background is set before the activity check, and show runs only if the host
                // activity is not destroyed.
                if (obj != null && obj instanceof Bitmap) {
                    contentLayout.setBackground(new BitmapDrawable((Bitmap) obj));
                    if (BdUtils.isActivityDestroyed(BdUtils.getActivity(context))) {
                        return;
                    }
                    show();
                    if (handler == null) {
                        handler = new NoLeakHandler(null);
                    }
                    // A timer of 0 falls back to 10 seconds. For example, timerSeconds 0 posts the
                    // auto-close at 10000 ms and timerSeconds 5 posts it at 5000 ms.
                    int countDownSeconds = timerSeconds == 0 ? 10 : timerSeconds;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = BdUtils.getActivity(context);
                            // The activity is checked again because the delay can outlive the
                            // host.
                            if (activity == null || BdUtils.isActivityDestroyed(activity)) {
                                return;
                            }
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    }, countDownSeconds * 1000);
                }
            }

            @Override
            public void onLoadFailed(View view, String url, String msg) {

            }
        }).start();

        // The click listener is attached right away, but it can only be reached once the image has
        // loaded and the dialog is shown.
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawCoupon();
            }
        });
    }

    private void drawCoupon() {
        if (TextUtils.isEmpty(couponId) || TextUtils.isEmpty(sourceId)) {
            return;
        }
        // Disabling the button stops repeated taps from sending more requests while one is
        // pending; onComplete enables it again.
        buttonText.setEnabled(false);
        Activity activity = BdUtils.getActivity(context);
        // The loading indicator is available only when the host is a BaseActivity, and the same
        // check guards hiding it in onComplete.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
        CouponDrawRequest request = new CouponDrawRequest();
        // couponId goes into setActivityId and sourceId into setSendCouponAmt.
        request.setActivityId(couponId);
        request.setSendCouponAmt(sourceId);
        request.setRequestListener(new ApiRequestListener<CouponDrawResultInfo>() {
            @Override
            public void onSuccess(CouponDrawResultInfo data) {
                handleResult(data);
            }

            @Override
            public void onComplete() {
                // Restores the button and hides the loading indicator that drawCoupon started.
                buttonText.setEnabled(true);
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Exception e) {
                // A request error shows a fixed toast and leaves this dialog open, so the user can
                // tap again.
                DToast.showToast(context, "网络连接失败，请重试");
            }

            public void handleResult(CouponDrawResultInfo resultInfo) {
                if (resultInfo == null) {
                    return;
                }
                // On success this dialog closes and a new CouponResultDialog shows the outcome.
                // Otherwise the server message, or the fixed fallback when it is empty, goes to
                // DToast.showToast.
                if (resultInfo.success) {
                    Activity activity = BdUtils.getActivity(context);
                    if (activity == null || BdUtils.isActivityDestroyed(activity)) {
                        return;
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    // show next
                    if (activity == null || BdUtils.isActivityDestroyed(activity)) {
                        return;
                    }
                    // The result dialog reuses this dialog's context and shows itself from
                    // showResult.
                    CouponResultDialog resultDialog = new CouponResultDialog(context);
                    resultDialog.showResult(resultInfo);
                } else {
                    DToast.showToast(context, TextUtils.isEmpty(resultInfo.message) ? "网络连接失败，请重试" : resultInfo.message);
                }
            }
        });
        // The request is sent through ApiBlockChecker, and its outcome arrives through the
        // listener above.
        ApiBlockChecker.sendRequest(request);
    }

}
