/*
 * Shows a floating prize image over the product detail screen once the page scrolls past a
 * container, slides it back out when scrolling up, and turns a tap on it into a draw request. init
 * must run first, since onScroll and every later step read the context, item id, views and dynamic
 * info it stores. onScroll picks slideIn or slideOut, and the show animator's end listener arms
 * the click handler, which tracks the click and calls requestFloatView. The isShown and hasDrawn
 * flags are shared by the animations and the request callback. A successful draw sets hasDrawn, so
 * the image slides out and is not shown again.
 */
package com.valsaro.beishop.home.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.detail.request.FloatViewRequestResult;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtFloatViewRequest;
import com.valsaro.beishop.home.detail.view.FloatResultDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理图片悬浮的动画
 */
public class FloatViewManager {
    private View container;
    private Context context;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * True only after the show animation finishes and false again after the hide animation ends,
     * so it stays false while the show animation is running.
     */
    private boolean isShown;
    /**
     * Set once a draw request succeeds; from then on slideIn and requestFloatView return at once.
     */
    private boolean hasDrawn;
    private ImageView floatImage;
    private PdtDetailDynamicInfo dynamicInfo;
    private String itemId;
    /**
     * Latest draw request, kept so a second tap is ignored while it is not finished.
     */
    private PdtFloatViewRequest floatViewRequest;

    /**
     * Must be called before onScroll; it only stores references and starts nothing.
     */
    public void init(Context context, String itemId, View container, ImageView floatImage, PdtDetailDynamicInfo dynamicInfo) {
        this.context = context;
        this.itemId = itemId;
        this.container = container;
        this.floatImage = floatImage;
        this.dynamicInfo = dynamicInfo;
    }

    /**
     * Does nothing until the float image URL is known and the container has been laid out with a
     * positive height. With a container 600 px high, scrollY 600 slides the image in and scrollY
     * 599 slides it out.
     */
    public void onScroll(int scrollY) {
        if (dynamicInfo == null || dynamicInfo.mFloatImg == null || TextUtils.isEmpty(dynamicInfo.mFloatImg.mUrl) || container == null || container.getHeight() <= 0) {
            return;
        }
        if (scrollY >= container.getHeight()) {
            slideIn();
        } else {
            slideOut();
        }
    }

    private void slideOut() {
        if (!isShown || floatImage == null) {
            return;
        }

        // The hide animator is built once, on first use, from the image's current width and right
        // margin; later calls restart it only when it is idle. It moves translationX from 0 to
        // width plus margin, e.g. 120 + 30 = 150 px, which puts the image just past the right
        // edge.
        if (hideAnimator == null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatImage.getLayoutParams();
            hideAnimator = ObjectAnimator.ofFloat(floatImage, "translationX", 0, floatImage.getWidth() + (lp != null ? lp.rightMargin : 0));
            hideAnimator.setDuration(1000);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag here lets slideIn run again on the next scroll past the
                    // container.
                    isShown = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideAnimator.start();
        } else if (!hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    private void slideIn() {
        // After a successful draw the image is not shown again, and an image already shown is left
        // alone.
        if (hasDrawn || isShown || floatImage == null) {
            return;
        }
        final PdtDetailDynamicInfo.FloatImg floatImg = dynamicInfo.mFloatImg;
        floatImage.setVisibility(View.VISIBLE);
        // The image is loaded into the view on every call that passes the guard, before the
        // animator decides whether to start.
        Glide.with(context).load(floatImg.mUrl).into(floatImage);

        if (showAnimator == null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatImage.getLayoutParams();
            // The server size in dp replaces the layout size only when both dimensions are
            // positive; otherwise the layout keeps its own size.
            if (lp != null && floatImg.mIconWidth > 0 && floatImg.mIconHeight > 0) {
                lp.width = BdUtils.dp2px(floatImg.mIconWidth);
                lp.height = BdUtils.dp2px(floatImg.mIconHeight);
            }
            // Starts the image off screen to the right, at right margin plus current width, and
            // slides it to translationX 0; with a 30 px margin and a 120 px width it travels from
            // 150 to 0.
            showAnimator = ObjectAnimator.ofFloat(floatImage, "translationX", (lp == null ? 0 : lp.rightMargin) + floatImage.getWidth(), 0);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The click listener is set here, after the slide-in completes, and each
                    // completion replaces it with an equivalent one.
                    isShown = true;
                    floatImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("e_name", "示例商城APP商详_奖品悬浮_点击");
                            params.put("item_id", itemId);
                            EventTracker.getInstance().trackEvent("event_click", params);
                            // Records the click and then asks the server for a draw result for
                            // this item.
                            requestFloatView(context, itemId);
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            showAnimator.setDuration(1000);
            showAnimator.start();
            // Exposure is tracked each time the show animation actually starts, both when it is
            // first built and on each restart.
            trackExpose();
            return;
        }
        if (!showAnimator.isRunning()) {
            showAnimator.start();
            trackExpose();
        }
    }

    private void trackExpose() {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "示例商城APP商详_奖品悬浮_曝光");
        params.put("item_id", itemId);
        EventTracker.getInstance().trackEvent("float_start", params);
    }

    private void requestFloatView(final Context context, final String iid) {
        // A tap is ignored after a successful draw or while an earlier request has not finished.
        if (hasDrawn || (floatViewRequest != null && !floatViewRequest.isFinished)) {
            return;
        }

        // The loading dialog is shown only when the context is a BaseActivity, and dismissLoading
        // applies the same check on each exit path.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        }
        floatViewRequest = new PdtFloatViewRequest();
        floatViewRequest.setIid(iid);
        // The activity id is sent only when the dynamic info carries a float image.
        if (dynamicInfo != null && dynamicInfo.mFloatImg != null) {
            floatViewRequest.setActivityId(dynamicInfo.mFloatImg.mActivityId);
        }
        floatViewRequest.setRequestListener(new ApiRequestListener<FloatViewRequestResult>() {
            @Override
            public void onSuccess(FloatViewRequestResult result) {
                handleResult(result);
            }

            // Null results and unsuccessful results show a toast and stop without setting
            // hasDrawn, so the user can tap again.
            private void handleResult(FloatViewRequestResult result) {
                if (result == null) {
                    dismissLoading(FloatViewManager.this.context);
                    DToast.showToast(FloatViewManager.this.context, "数据错误");
                    return;
                }

                if (!result.success) {
                    dismissLoading(FloatViewManager.this.context);
                    DToast.showToast(FloatViewManager.this.context, result.message);
                    return;
                }
                // Any successful response, win or lose, ends the feature for this screen: the flag
                // blocks further shows and requests, and the image slides out.
                hasDrawn = true;
                slideOut();

                if (result.drawResult) {
                    if (result.awardInfo == null) {
                        dismissLoading(FloatViewManager.this.context);
                        DToast.showToast(FloatViewManager.this.context, "数据错误");
                        return;
                    }

                    // The award data is copied into a JSONObject through its string form. If
                    // parsing fails, an empty object is used instead, and null only if that also
                    // fails.
                    JSONObject params;
                    try {
                        params = new JSONObject(result.awardInfo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        try {
                            params = new JSONObject("{}");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            params = null;
                        }
                    }

                    HybridActionGenerateWeexSnapshot action = new HybridActionGenerateWeexSnapshot();
                    action.setCompressFormat(Bitmap.CompressFormat.PNG);
                    // The snapshot action renders the award as a PNG, and the loading dialog is
                    // dismissed when it finishes. The win dialog opens only when the result is a
                    // JSONObject with a non-empty local_url, and 0 is passed for both size
                    // arguments.
                    action.doAction(params, null, context, new HybridActionCallback() {
                        @Override
                        public void actionDidFinish(HybridActionError error, Object o) {
                            dismissLoading(FloatViewManager.this.context);
                            if (o != null && o instanceof JSONObject) {
                                String filePath = ((JSONObject) o).optString("local_url");
                                if (!TextUtils.isEmpty(filePath)) {
                                    new FloatResultDialog(context, true, filePath, 0, 0, iid).show();
                                }
                            }
                        }
                    });
                } else {
                    // On a lost draw the fail image is shown in the result dialog with its server
                    // sizes; a missing or empty image URL falls back to a toast.
                    dismissLoading(FloatViewManager.this.context);
                    if (result.drawFailImg != null && !TextUtils.isEmpty(result.drawFailImg.mUrl)) {
                        new FloatResultDialog(context, false, result.drawFailImg.mUrl, result.drawFailImg.mIconWidth, result.drawFailImg.mIconHeight, iid).show();
                    } else {
                        DToast.showToast(FloatViewManager.this.context, "数据错误");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors dismiss the loading dialog and hand the exception to the shared handler.
                // hasDrawn stays false, so another tap can retry.
                e.printStackTrace();
                dismissLoading(FloatViewManager.this.context);
                HandlerExceptionUtils.handleException(e);
            }

            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.sendRequest(floatViewRequest);
    }

    private void dismissLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoadingDialog();
        }
    }
}
