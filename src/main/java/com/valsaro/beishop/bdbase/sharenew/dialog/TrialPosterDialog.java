/*
 * Shows a share poster for the trial product detail page with three buttons: close, WeChat friend
 * and WeChat timeline. The save button and subtitle are hidden. The constructor tags buttons for
 * view-binding analytics, resizes the share icons after the first layout, caps the poster scroll
 * area from the bitmap's aspect ratio, and registers show and dismiss tracking. Either share
 * button first calls updateShareStatus, which posts a refreshDetail() event when the server
 * reports success, then shares the bitmap and dismisses. The caller supplies analyseParams through
 * setAnalyseParams, and it feeds the close and dismiss events.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.event.WebViewJsEvent;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.request.UpdateShareStatusRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 试用商详页的分享海报弹窗
 */
public class TrialPosterDialog extends SharePosterDialog {

    /**
     * Serves two purposes: the poster width as a fraction of screen width, and the scroll-area
     * height cap as a fraction of screen height.
     */
    private static final float IMAGE_WIDTH_RATIO = 0.65f;
    private Map<String, Object> analyseParams;
    /**
     * Only ever set to the close-click event name, just before that event is tracked.
     */
    private String clickEventName;

    public TrialPosterDialog(Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        super(context, bitmap, posterInfo);

        dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bitmap;

        View view = LayoutInflater.from(context).inflate(R.layout.share_comment_dialog, null);

        View iv_close = view.findViewById(R.id.iv_close);
        ViewBindHelper.setViewTag(iv_close, "关闭");
        // posterInfo is dereferenced here without a check, so it must be non-null when this dialog
        // is built.
        ViewBindHelper.manualBindNezhaData(iv_close,posterInfo.getNeZha());
        iv_close.setOnClickListener(shareClickListener);

        ((TextView) view.findViewById(R.id.tv_title)).setText(
                R.string.discovery_trial_poster_desc);
        view.findViewById(R.id.tv_sub_title).setVisibility(View.GONE);

        View weixin = view.findViewById(R.id.ll_share_weixin);
        ViewBindHelper.setViewTag(weixin, "分享微信好友");
        ViewBindHelper.manualBindNezhaData(weixin,posterInfo.getNeZha());
        weixin.setOnClickListener(shareClickListener);
        // The timeline button gets the shared listener but no view tag or bound data, unlike close
        // and WeChat.
        view.findViewById(R.id.ll_share_timeline).setOnClickListener(shareClickListener);
        view.findViewById(R.id.ll_save_photo).setVisibility(View.GONE);

        final View shareTimelineView = view.findViewById(R.id.iv_share_timeline);
        final View shareWeixinView = view.findViewById(R.id.iv_share_weixin);

        // Runs once: on the first layout pass it removes itself (using the API 16+ method name
        // where available) and then makes both share icons square at 120/750 of the screen width.
        // For example, a 1080 px screen gives 120*1080/750 = 172.8, which truncates to 172 px.
        shareTimelineView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    shareTimelineView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    shareTimelineView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int width = (int) (120 * DisplayUtils.getScreenWidth(TrialPosterDialog.this.context) / 750f);
                shareTimelineView.getLayoutParams().width = width;
                shareTimelineView.getLayoutParams().height = width;
                shareWeixinView.getLayoutParams().width = width;
                shareWeixinView.getLayoutParams().height = width;

            }
        });


        // 适配高度屏幕
        int width = (int) (DisplayUtils.getScreenWidth(context) * IMAGE_WIDTH_RATIO);
        View scrollView = view.findViewById(R.id.scroll_img);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        int maxHeight = (int) (DisplayUtils.getScreenHeight(context) * IMAGE_WIDTH_RATIO);
        // Example on a 1080x1920 screen: width = 702 and maxHeight = 1248. A 750x1500 bitmap gives
        // 1404, so the scroll area is capped at 1248. A 750x1000 bitmap gives 936, so it wraps its
        // content.
        int imageHeight = width * bitmap.getHeight() / bitmap.getWidth();
        if (imageHeight > maxHeight) {
            params.height = maxHeight;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(params);

        RoundedImageView headView = (RoundedImageView) view.findViewById(R.id.iv_poster);
        // The poster's width is fixed and its height wraps, so a tall image can exceed the capped
        // scroll area.
        headView.getLayoutParams().width = width;
        headView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        headView.setImageBitmap(bitmap);

        // Every dismissal recycles the bitmap and nulls the field, then tracks the
        // close-by-other-area event with analyseParams. This includes dismissals caused by the
        // buttons.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (TrialPosterDialog.this.bitmap != null) {
                    TrialPosterDialog.this.bitmap.recycle();
                    TrialPosterDialog.this.bitmap = null;
                }
                EventTracker.getInstance().trackEvent("商品二维码图片_其他区域关闭", analyseParams);
            }
        });

        // Each time the dialog is shown, a float_start exposure event is sent. activity_id is
        // included, as text, only when extraData contains it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Map<String, Object> data = new HashMap<>();
                data.put("e_name", "试用商详页_分享弹窗曝光");
                if (posterInfo.extraData != null) {
                    if (posterInfo.extraData.containsKey("activity_id")) {
                        data.put("activity_id", stringifyParam(posterInfo.extraData, "activity_id"));
                    }
                }
                EventTracker.getInstance().trackTypedEvent("float_start", data);
            }
        });
        dialog.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context),
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The back key and outside taps are both disabled, so the dialog closes only when dismiss
        // is called, for example from the button listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Sets the window's dim level from the inherited DIM_AMOUNT.
        dialog.getWindow().setDimAmount(DIM_AMOUNT);// 背景黑色透明度
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The close button tracks its event with analyseParams before dismissing. The two share
     * branches differ only in which analytics map (weixin or timeline) and which ShareBuilder
     * channel they use; both report share status first and dismiss last.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                clickEventName = "试用商详页_弹窗_关闭点击";
                EventTracker.getInstance().trackEvent(clickEventName, analyseParams);
                dismiss();
            } else if (v.getId() == R.id.ll_share_weixin) {
                updateShareStatus(posterInfo);
                Map weixinParams = null;
                if(posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    weixinParams = posterInfo.getAnalyseMap().weixin;
                }
                new ShareBuilder.Builder().setBitmap(bitmap).
                        build().share(BdUtils.getActivity(v.getContext()), "weixin", 0, weixinParams);
                dismiss();
            } else if (v.getId() == R.id.ll_share_timeline) {
                updateShareStatus(posterInfo);
                Map timelineParams = null;
                if(posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    timelineParams = posterInfo.getAnalyseMap().timeline;
                }
                new ShareBuilder.Builder().setBitmap(bitmap)
                        .build().share(BdUtils.getActivity(v.getContext()), "timeline", 0, timelineParams);
                dismiss();
            }
        }
    };

    public void setAnalyseParams(Map<String, Object> params) {
        analyseParams = params;
    }

    /**
     * An Integer is printed as is. A Double is truncated toward zero, so 12345.0 gives "12345" and
     * 7.9 gives "7". Anything else uses toString. Callers check containsKey first, because a
     * missing value would be null.
     */
    private String stringifyParam(Map params, String key) {
        Object value = params.get(key);
        if (value instanceof Integer) {
            return ((Integer) value).toString();
        } else if (value instanceof Double) {
            int intV = (int) ((Double) value).doubleValue();
            return intV + "";
        } else {
            return value.toString();
        }
    }

    /**
     * Returns without a request when posterInfo, its extraData or the activity_id entry is
     * missing. Otherwise it sends UpdateShareStatusRequest with the stringified id.
     */
    private void updateShareStatus(SharePosterInfo posterInfo) {
        if (posterInfo == null || posterInfo.extraData == null) {
            return;
        }

        String activityId = "";
        if (posterInfo.extraData.containsKey("activity_id")) {
            activityId = stringifyParam(posterInfo.extraData, "activity_id");
            UpdateShareStatusRequest request = new UpdateShareStatusRequest();
            request.setActivityId(activityId).setRequestListener(new ApiRequestListener<CommonData>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(CommonData result) {
                    // On success, a WebViewJsEvent carrying "refreshDetail()" is posted on the
                    // EventBus for subscribers matching that value.
                    if (request != null && result.success) {
                        EventBus.getDefault().post(new
                                WebViewJsEvent().setValue("refreshDetail()"));
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed status update is only printed; the share itself still goes ahead.
                    e.printStackTrace();
                }
            });
            ApiBlockChecker.sendRequest(request);
        }
    }

    /**
     * Writes the bitmap through BdUtils and toasts the outcome, using the dialog's own context
     * instead of the constructor's.
     */
    @Override
    public void execute() {
        if (BdUtils.saveBitmap(dialog.getContext(), bitmap)) {
            DToast.showToast(dialog.getContext(), "成功保存至相册");
        } else {
            DToast.showToast(dialog.getContext(), "保存失败");
        }
    }
}
