/*
 * Shows a live-stream share poster in a dialog with four buttons (close, WeChat share, save to
 * album, copy command), all handled by one click listener. The constructor inflates the layout,
 * and setupViews sizes the poster from the bitmap's aspect ratio, wires the buttons and registers
 * a dismiss hook that recycles the bitmap. The WeChat share and copy-command paths each report a
 * tracking event and post a delayed fetchLiveAward on the shared handler. A successful award
 * response opens the inner LiveAwardDialog. Saving asks the host activity for storage permission,
 * passing this dialog, and execute writes the bitmap.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.minebex.common.share.util.ShareConfig;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.request.LiveShareGetAwardRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtLiveShare;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播状态品分享弹窗
 */
public class LiveShareDialog extends SharePosterDialog {

    // 分享频道
    private static final int CHANNEL_WECHAT = 0;  // 微信
    private static final int CHANNEL_SAVE = 1;    // 保存相册
    private static final int CHANNEL_COPY_LINK = 2; // 复制链接
    /**
     * Refreshed at the start of every click from the poster's timeline analytics map and handed to
     * the WeChat share call; stays null when the poster info or its analytics map is absent.
     */
    private Map analyseParams = null;
    /**
     * Serves two purposes: the poster width as a fraction of screen width, and the height cap as a
     * fraction of screen height.
     */
    private static final float IMAGE_WIDTH_RATIO = 0.65f;
    /**
     * Wait after a WeChat share before fetchLiveAward runs.
     */
    private static final int DELAY_SHARE_REFRESH_MS = 3000;  //分享成功后延迟弹出红包弹窗
    /**
     * Wait after copying the command before fetchLiveAward runs. It is posted together with the
     * 2000 ms WeChat-opening runnable, so the award fetch runs 3 seconds after the attempt to open
     * WeChat.
     */
    private static final int DELAY_REFRESH_MS = 5000;  //复制口令个红包弹窗延迟
    /**
     * Wait in the copy-command flow before the WeChat app is launched.
     */
    private static final int DELAY_OPEN_WECHAT_MS = 2000;

    private RoundedImageView posterView;        //  海报
    private ImageView closeButton;           //   关闭
    private TextView copySuccessText;         //   复制链接成功文字提示
    private LinearLayout wechatButton;               //  微信好友分享按钮
    private LinearLayout saveButton;            //  保存相册按钮
    private LinearLayout copyLinkButton;              //  复制口令按钮
    /**
     * Wrapper whose height setupViews caps. The copy-command flow sets it INVISIBLE, so it
     * disappears but keeps its space in the layout.
     */
    private FrameLayout posterContainer;

    /**
     * The bitmap must be non-null with a nonzero width, because setupViews divides by its width.
     * The base dialog is replaced with a new dim-styled Dialog owned by this instance.
     */
    public LiveShareDialog(Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        super(context, bitmap, posterInfo);
        dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bitmap;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_live_share, null);
        posterView = (RoundedImageView) view.findViewById(R.id.fl_content);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        copySuccessText = (TextView) view.findViewById(R.id.tv_copy_success_desc);
        wechatButton = (LinearLayout) view.findViewById(R.id.fl_share_wechat);
        saveButton = (LinearLayout) view.findViewById(R.id.fl_share_save);
        copyLinkButton = (LinearLayout) view.findViewById(R.id.fl_share_copy_link);
        posterContainer = (FrameLayout) view.findViewById(R.id.fl_poster_container);

        setupViews(view);

    }

    /**
     * Computes the poster width and checks it against a height cap. Example on a 1080x1920 screen:
     * width = 702 and cap = 1248. A 750x1500 bitmap gives 702*1500/750 = 1404, which exceeds the
     * cap, so the container is fixed at 1248. A 750x1000 bitmap gives 936, so the container wraps
     * its content.
     */
    private void setupViews(View view) {
        // 适配高度屏幕
        int width = (int) (DisplayUtils.getScreenWidth(context) * IMAGE_WIDTH_RATIO);
        // Multiplying before dividing keeps integer precision; dividing the height by the width
        // first would truncate ratios such as 1.33 down to 1.
        int imageHeight = width * bitmap.getHeight() / bitmap.getWidth(); // 获取分享海报图片的高度
        // 判断此海报图片是否显示全高度，不是则把海报图片高度设置为屏幕高度的 65% 宽度为 0.65 * 100%
        if (imageHeight > (int) (DisplayUtils.getScreenHeight(context) * IMAGE_WIDTH_RATIO)) {
            ViewGroup.LayoutParams params = posterContainer.getLayoutParams();
            int maxHeight = (int) (DisplayUtils.getScreenHeight(context) * IMAGE_WIDTH_RATIO);
            params.height = maxHeight;
            posterContainer.setLayoutParams(params);
        } else {
            // 显示全,设置为自适应
            ViewGroup.LayoutParams params = posterContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            posterContainer.setLayoutParams(params);
        }

        closeButton.setOnClickListener(clickListener);  // 关闭
        saveButton.setOnClickListener(clickListener);  // 保存海报到相册
        wechatButton.setOnClickListener(clickListener);    // 微信好友分享
        copyLinkButton.setOnClickListener(clickListener);    // 复制口令

        // Only the width is fixed here. The height wraps, so the image can end up taller than a
        // capped container.
        posterView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));  // 设置分享海报图片
        posterView.setImageBitmap(bitmap);
        posterView.setImageBitmap(bitmap);

        // Content spans the full screen width; the dialog_dim style decides how the window itself
        // is placed.
        dialog.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // On dismissal the bitmap is recycled and the field is nulled, so any work that needs the
        // bitmap has to finish before dismiss. The handler field is also dropped.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                handler = null;// 避免引用泄露
            }
        });
    }


    /**
     * The view ids are tested with separate ifs, not else-if. Each click first reloads
     * analyseParams so that the share call uses the current analytics map.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                analyseParams = posterInfo.getAnalyseMap().timeline;
            }
            if (v.getId() == R.id.iv_close) {
                dismiss();
            }
            if (v.getId() == R.id.fl_share_wechat) {
                // The share only starts when BdUtils reports WeChat as installed; otherwise a
                // toast is shown and nothing else happens.
                if (BdUtils.isWeChatInstalled()) {
                    shareToWechat();
                } else {
                    DToast.showToast(context, "未装微信");
                }

            }
            if (v.getId() == R.id.fl_share_copy_link) {
                copyLinkAndOpenWechat();
            }
            if (v.getId() == R.id.fl_share_save) {
                requestSavePermission();
            }

        }
    };

    /**
     * 获取领取的直播红包
     */
    private void fetchLiveAward() {
        // liveId stays 0 when extraData or its live_id entry is missing, and the request is still
        // sent with 0.
        int liveId = 0;
        if (posterInfo != null && posterInfo.extraData != null) {
            if (posterInfo.extraData.containsKey("live_status_num")
                    && (int) Double.parseDouble(String.valueOf(posterInfo.extraData.get("live_status_num"))) == 1) {
                return;
            }
            if (posterInfo.extraData.containsKey("live_id")) {
                liveId = (int) Double.parseDouble(String.valueOf(posterInfo.extraData.get("live_id")));
            }
        }
        LiveShareGetAwardRequest request = new LiveShareGetAwardRequest(liveId);
        request.setRequestListener(new ApiRequestListener<SharePosterInfo>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(SharePosterInfo result) {
                handleAward(result);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Only onSuccess does anything: it passes the result to handleAward. Completion and errors
        // are ignored, so a failed fetch shows nothing.
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Only the first view template's liveAward is used. A null result, missing poster data, or a
     * null or empty template list shows nothing. A null liveAward makes LiveAwardDialog skip
     * building its window, so its show call does nothing.
     */
    private void handleAward(SharePosterInfo info) {
        if (info != null && info.posterData != null && info.posterData.viewTemplates != null && !info.posterData.viewTemplates.isEmpty()) {
            PtLiveShare.LiveShareAwardResult prize = info.posterData.viewTemplates.get(0).liveAward;
            new LiveAwardDialog(context, prize).show();
        }
    }

    /**
     * 微信分享
     */
    private void shareToWechat() {
        // Shares the poster bitmap on the "weixin" channel with type 0 and the timeline analytics
        // map collected on click.
        new ShareBuilder.Builder().setBitmap(bitmap).build().share(BdUtils.getActivity(context),
                "weixin", 0, analyseParams);
        reportShareEvent(CHANNEL_WECHAT);
        dismiss();
        // Asks for the award 3 seconds later, through the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchLiveAward();
            }
        }, DELAY_SHARE_REFRESH_MS);
    }

    /**
     * 检测系统存储权限
     */
    private void requestSavePermission() {
        // The permission check only starts when the resolved activity implements
        // PermissionCheckListener, and this dialog is passed as the target. The save event is
        // reported either way.
        Activity activity = BdUtils.getActivity(context);
        if (activity instanceof PermissionCheckListener) {
            ((PermissionCheckListener) activity).startPermissionCheck(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        reportShareEvent(CHANNEL_SAVE);
    }

    /**
     * Copies copy_command to the clipboard and hides the poster. After 2 s it tries to open WeChat
     * and dismisses only if that succeeds. After 5 s it fetches the award. It also records the
     * command-channel event.
     */
    private void copyLinkAndOpenWechat() {
        String copyCommand = null;
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("copy_command")) {
            // The cast requires copy_command to be stored as a String in extraData.
            copyCommand = (String) posterInfo.extraData.get("copy_command");
        }
        // An absent or empty command skips the clipboard and the toast, but the poster is still
        // hidden and both delayed steps are still scheduled.
        if (!TextUtils.isEmpty(copyCommand)) {
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), copyCommand, "");
            DToast.showToast(context, "复制成功");
        }

        posterContainer.setVisibility(View.INVISIBLE);
        //打开微信
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Builds the WeChat API with the app id from ShareConfig, then asks it to launch
                // the WeChat app.
                IWXAPI api = WXAPIFactory.createWXAPI(AppGlobals.getApplication(), ShareConfig.getInstance().getWeixinAppId());
                // If the launch fails, a not-installed toast appears and the dialog stays open;
                // the award fetch still runs at 5 s.
                if (!api.openWXApp()) {
                    ToastUtils.show("您还没有安装微信！");
                    return;
                }
                dismiss();
            }
        }, DELAY_OPEN_WECHAT_MS);
        //领取礼物弹窗
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchLiveAward();
            }
        }, DELAY_REFRESH_MS);


        reportShareEvent(CHANNEL_COPY_LINK);
    }

    /**
     * Saves the bitmap through BdUtils. On success it shows the saved-to-local hint under the
     * poster as well as a toast; on failure it only shows a toast.
     */
    @Override
    public void execute() {
        if (BdUtils.saveBitmap(context, bitmap)) {
            copySuccessText.setText("图片已经帮你保存到本地，可发送哦～");
            copySuccessText.setVisibility(View.VISIBLE);
            DToast.showToast(context, "成功保存至相册");
        } else {
            DToast.showToast(context, "保存失败");
        }
    }


    /**
     * Second dialog that shows the award's title, description and button text, plus an optional
     * coupon block. With a null award the constructor returns before any views or window exist,
     * and show and dismiss then do nothing because dialog is null.
     */
    private class LiveAwardDialog {
        private Context context;
        private Dialog dialog;

        private TextView titleText;
        private TextView awardDescText;
        private TextView priceText;
        private TextView priceDescText;
        private TextView couponTitleText;
        private TextView couponTimeText;
        private TextView continueButton;
        private LinearLayout couponContainer;
        private LinearLayout leftContainer;
        private LinearLayout rightContainer;
        private ImageView closeButton;

        private PtLiveShare.LiveShareAwardResult award;

        public LiveAwardDialog(Context context, PtLiveShare.LiveShareAwardResult award) {
            this.context = context;
            this.award = award;
            if (this.award == null) {
                return;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_live_share_prize, null);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            awardDescText = (TextView) view.findViewById(R.id.tv_award_desc);
            priceText = (TextView) view.findViewById(R.id.tv_coupon_price);
            priceDescText = (TextView) view.findViewById(R.id.tv_coupon_price_desc);
            couponTitleText = (TextView) view.findViewById(R.id.tv_coupon_title);
            couponTimeText = (TextView) view.findViewById(R.id.tv_coupon_time);
            continueButton = (TextView) view.findViewById(R.id.tv_continue);
            couponContainer = (LinearLayout) view.findViewById(R.id.ll_coupon_container);
            leftContainer = (LinearLayout) view.findViewById(R.id.ll_left_container);
            rightContainer = (LinearLayout) view.findViewById(R.id.ll_right_container);
            closeButton = (ImageView) view.findViewById(R.id.iv_close);

            dialog = new Dialog(this.context, R.style.dialog_dim);
            // The window is the screen width minus 75 dp, and its height wraps the content.
            dialog.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dp2px(75.0f),
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            // The close icon and the continue button behave the same way: each only dismisses this
            // award dialog.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            bindPrizeData();
        }

        // 绑定红包视图
        private void bindPrizeData() {
            // 绑定文本
            titleText.setText(award.title);
            awardDescText.setText(award.awardDesc);
            continueButton.setText(award.buttonTitle);

            // The coupon block is shown only when couponInfo exists. The price text comes from
            // BdUtils.appendPrice with an empty prefix.
            if (award.couponInfo != null) {
                couponContainer.setVisibility(View.VISIBLE);
                couponTimeText.setText(award.couponInfo.timeDesc);
                couponTitleText.setText(award.couponInfo.title);
                priceDescText.setText(award.couponInfo.priceDesc);
                priceText.setText(BdUtils.appendPrice("", award.couponInfo.price));

                // Each side image loads only when its URL is non-null. A side without a URL keeps
                // the layout's default background.
                if (award.couponInfo.leftImageUrl != null) {
                    loadCouponImage(award.couponInfo.leftImageUrl, leftContainer);
                }

                if (award.couponInfo.rightImageUrl != null) {
                    loadCouponImage(award.couponInfo.rightImageUrl, rightContainer);
                }

            } else {
                couponContainer.setVisibility(View.GONE);
            }
        }

        /**
         * 加载领取的优惠券图片
         */
        private void loadCouponImage(String imageUrl, final View targetView) {
            // Fetches the URL as a bitmap and sets it as the container's background. Load failures
            // are ignored. An exception while setting it, such as a result that is not a Bitmap,
            // is only printed.
            ImageLoader.with(context).load(imageUrl).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String failUrl, String msg) {

                }

                @Override
                public void onLoadSuccessed(View view, String failUrl, Object msg) {
                    try {
                        BitmapDrawable bg = new BitmapDrawable(null, (Bitmap) msg);
                        // setBackground exists from API 16; older devices use
                        // setBackgroundDrawable instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            targetView.setBackground(bg);
                        } else {
                            targetView.setBackgroundDrawable(bg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).fetchBitmap();
        }

        public void show() {
            if (dialog != null) {
                dialog.show();
            }
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 上报分享曝光事件
     */
    private void reportShareEvent(int channelType) {
        // Builds the event_share payload. live_id defaults to 0 and live_status to null when
        // missing. The channel constant maps to a name: 0 is weixin, 1 is saveimage, 2 is command,
        // and any other value leaves channel null.
        int liveId = 0;
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("live_id")) {
            liveId = (int) Double.parseDouble(String.valueOf(posterInfo.extraData.get("live_id")));
        }

        String liveStatus = null;
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("live_status")) {
            liveStatus = String.valueOf(posterInfo.extraData.get("live_status"));
        }

        String channelStr = null;
        switch (channelType) {
            case CHANNEL_WECHAT:
                channelStr = "weixin";
                break;
            case CHANNEL_SAVE:
                channelStr = "saveimage";
                break;
            case CHANNEL_COPY_LINK:
                channelStr = "command";
                break;
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("e_name", "toast_曝光");
        maps.put("share_link", "share_link");
        maps.put("live_id", liveId);
        maps.put("live_status", liveStatus);
        maps.put("channel", channelStr);
        EventTracker.getInstance().trackTypedEvent("event_share", maps);
    }

    /**
     * Used only for postDelayed runnables. No messages are sent in this class, so handleMessage is
     * empty. The dismiss listener clears this field.
     */
    private NoLeakHandler handler = new NoLeakHandler(new NoLeakHandler.MessageHandler() {
        @Override
        public void handleMessage(Message msg) {

        }
    });


}
