/*
 * Runs the screenshot share flow. show(uri, params) stores the request parameters, previews the
 * screenshot after a delay and fetches poster settings. The dialog only appears once a response
 * passes every check in handleModel. Tapping a share button crops the screenshot and draws it into
 * an off-screen poster layout with a QR code of the share link. That poster is rendered into a
 * bitmap and handed to ShareBuilder with the channel's tracking values. Every click ends in
 * release(), which dismisses the dialog and recycles both bitmaps. posterModel is the state that
 * share, tracking and binding all read.
 */
package com.valsaro.beishop.home.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.ScreenshotPosterModel;
import com.valsaro.beishop.home.detail.request.ScreenshootRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ScreenshotPosterDialog implements View.OnClickListener {

    private static final int TYPE_WECHAT = 0;
    private static final int TYPE_TIMELINE = 1;
    /**
     * Delay before the preview image is loaded from the URI after show is called.
     */
    private static final int DISPLAY_DELAY_MS = 800;
    /**
     * Subtracted in pixels from the screen height when sizing the preview width in initView.
     */
    private static final float CONTENT_WIDTH_DP = 220;
    private static final float SIDE_MARGIN_DP = 50;
    /**
     * Extra height added below the cropped screenshot when measuring the poster layout.
     */
    private static final float POSTER_BOTTOM_DP = 92;
    private static final float QR_SIZE_DP = 60;

    private Context context;
    private Dialog dialog;
    private ImageView screenImage, wechatIcon, timelineIcon;
    private TextView titleText, titleDescText;
    private TextView shareFriendText, shareTimelineText;
    /**
     * posterBitmap is the cropped screenshot and shareBitmap is the rendered poster; release
     * recycles both.
     */
    private Bitmap posterBitmap, shareBitmap;
    private Uri imageUri;
    /**
     * Stays null until a response passes handleModel; while null, share returns at once and
     * getTrackParams returns null.
     */
    private ScreenshotPosterModel posterModel;

    public ScreenshotPosterDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pdt_screenshot_dialog_layout, null);
        screenImage = (ImageView) view.findViewById(R.id.iv_screen_img);
        view.findViewById(R.id.fl_screen_img_container).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.ll_share_frend).setOnClickListener(this);
        view.findViewById(R.id.ll_share_timeline).setOnClickListener(this);
        wechatIcon = (ImageView) view.findViewById(R.id.iv_share_wechat);
        timelineIcon = (ImageView) view.findViewById(R.id.iv_share_pyq);

        titleText = (TextView) view.findViewById(R.id.tv_dialog_share_title);
        titleDescText = (TextView) view.findViewById(R.id.tv_dialog_share_title_desc);
        shareFriendText = (TextView) view.findViewById(R.id.tv_share_friend);
        shareTimelineText = (TextView) view.findViewById(R.id.tv_share_timeline);

        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setContentView(view);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        // The preview keeps the screen's aspect ratio for the height left over. For example, on
        // 1080x1920 with a 72px status bar at density 3: (1920 - 72 - 660 - 150) / 1.7778 = 1038 x
        // 0.5625, about 583px wide.
        final double ratio = BdUtils.getScreenHeight(context) * 1.0 / BdUtils.getScreenWidth(context);
        final int widthPx = (int) ((BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - DisplayUtils.dp2px(CONTENT_WIDTH_DP) - DisplayUtils.dp2px(SIDE_MARGIN_DP)) / ratio);

        // The cast requires the preview's parent in the layout to be a FrameLayout.
        ViewGroup.LayoutParams params = screenImage.getLayoutParams();
        ((FrameLayout.LayoutParams) params).width = widthPx;

        // Back-press or other cancellation records a close event with an empty name.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                trackClose("");
            }
        });

        // Consuming every touch keeps taps on the preview from acting as clicks, for example
        // reaching the container's close handler if the container encloses it.
        screenImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    public void show(Uri imageUri, Map<String,Object> requestParams) {
        // Must be stored before requestPoster runs, because the request reads extraParams for its
        // URL parameters.
        this.extraParams = requestParams;
        this.imageUri = imageUri;
        // The message callback is empty; the handler is only used for the delayed post below.
        NoLeakHandler handler = new NoLeakHandler(new NoLeakHandler.MessageHandler() {
            @Override
            public void handleMessage(Message message) {

            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                screenImage.setImageURI(ScreenshotPosterDialog.this.imageUri);
            }
        }, DISPLAY_DELAY_MS);
        requestPoster();
    }

    /**
     * Stays false until a valid poster response has arrived and showPoster has run.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    private Map<String, Object> extraParams;

    private void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
        if (posterBitmap != null) {
            posterBitmap.recycle();
        }
    }

    /**
     * Both close targets and both share targets end in release, so any click dismisses the dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            trackClose("");
        } else if (id == R.id.fl_screen_img_container) {
            trackClose("");
        } else if (id == R.id.ll_share_frend) {
            share(TYPE_WECHAT);
        } else if (id == R.id.ll_share_timeline) {
            share(TYPE_TIMELINE);
        }
        release();
    }

    /**
     * Handles only the two known types; any other type gets the default link. handleModel only
     * keeps models whose two links are non-empty.
     */
    private void share(int type) {
        if (posterModel == null) {
            return;
        }
        String shareUrl;
        switch (type) {
            case TYPE_WECHAT: {
                if (!TextUtils.isEmpty(posterModel.mWeixin.link)) {
                    shareUrl = posterModel.mWeixin.link;
                } else {
                    shareUrl = "https://m.shop.example";
                }
                break;
            }
            case TYPE_TIMELINE: {
                if (!TextUtils.isEmpty(posterModel.mTimeline.link)) {
                    shareUrl = posterModel.mTimeline.link;
                } else {
                    shareUrl = "https://m.shop.example";
                }
                break;
            }
            default:
                shareUrl = "https://m.shop.example";
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_pdt_screenshot_poster, null);
        // This local view belongs to the poster layout and hides the field of the same name.
        ImageView screenImage = (ImageView) view.findViewById(R.id.iv_screen_img);
        screenImage.setImageURI(imageUri);
        Uri uri = imageUri;
        // Reads the image from the URI's path, so the URI must point to a readable file.
        Bitmap test = BitmapFactory.decodeFile(new File(uri.getPath()).toString(), null);
        if (test == null) {
            return;
        }
        if (test.getWidth() <= 0 || test.getWidth() <= 0) {
            return;
        }

        // Cuts off a bottom strip as tall as getStatusBarHeight() returns. For example, a
        // 1080x2340 screenshot with a 126px navigation bar is cropped from the top-left to
        // 1080x2214.
        int heightPx = test.getHeight() - getStatusBarHeight();
        int widthPx = test.getWidth();
        int left = 0, top = 0, width = widthPx, height = heightPx;
        posterBitmap = Bitmap.createBitmap(test, left, top, width, height);
        screenImage.setImageBitmap(posterBitmap);

        ImageView qrCode = (ImageView) view.findViewById(R.id.qr_code);
        // The share link is encoded as a square QR code 60dp wide, which is 180px at density 3.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(shareUrl, DisplayUtils.dp2px(QR_SIZE_DP), 0);
        qrCode.setImageBitmap(qrCodeBitmap);

        int finalHeight = heightPx;
        renderPoster(view, type, widthPx, finalHeight);
        test.recycle();

    }


    /**
     * The layout is never attached to a window, so it is measured exactly, laid out at the origin
     * and drawn onto a canvas by hand. A 1080x2214 crop at density 3 gives 1080 x (2214 + 276),
     * which is 1080 x 2490 at 4 bytes per pixel, about 10.8 MB.
     */
    private void renderPoster(View layout, int type, int widthPx, int finalHeight) {
        if (layout == null) {
            return;
        }

        //显式指定图片宽度和高度
        int widthSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(finalHeight + DisplayUtils.dp2px(POSTER_BOTTOM_DP), View.MeasureSpec.EXACTLY);
        layout.measure(widthSpec, heightSpec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        shareBitmap = Bitmap.createBitmap(layout.getMeasuredWidth(),
                layout.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        layout.draw(canvas);
        shareToSdk(type);
    }

    private Bitmap getShareBitmap() {
        return shareBitmap;
    }

    /**
     * Always uses the WeChat tracking values, copied into a new map so the model's map is not
     * changed.
     */
    private void trackClose(String name) {
        Map<String, Object> trackParams = getTrackParams(TYPE_WECHAT);
        Map<String, Object> map = trackParams != null ? new HashMap<>(trackParams) : new HashMap<String, Object>();
        EventTracker.getInstance().track(name, map);
    }

    /**
     * Sets the channel code per type, which stays null for an unknown type. e_name is put first,
     * so a same-named key in the channel's values replaces it. The poster bitmap must already be
     * rendered, because getShareBitmap returns whatever shareBitmap holds.
     */
    private void shareToSdk(int type) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> eventTrackData = new HashMap<>();
        String channelCode = null;
        String name = null;
        switch (type) {
            case TYPE_WECHAT: {
                channelCode = "weixin";
                name = "截屏_分享给好友";
                eventTrackData = getTrackParams(TYPE_WECHAT);
                break;
            }
            case TYPE_TIMELINE: {
                channelCode = "timeline";
                name = "";
                eventTrackData = getTrackParams(TYPE_TIMELINE);
                break;
            }
            default:
                name = null;
        }

        map.put("e_name", name);
        if (eventTrackData != null) {
            map.putAll(eventTrackData);
        }

        ShareBuilder shareBuilder = new ShareBuilder.Builder().setBitmap(getShareBitmap()).build();
        shareBuilder.share(BdUtils.getActivity(context), channelCode, 0, map);
    }

    /**
     * Returns the model's own map rather than a copy; both callers copy it before adding entries.
     */
    private Map<String, Object> getTrackParams(int type) {
        if (posterModel == null) {
            return null;
        }

        if (type == TYPE_WECHAT && posterModel.mWeixin.kvs != null) {
            return posterModel.mWeixin.kvs;
        } else if (type == TYPE_TIMELINE && posterModel.mTimeline.kvs != null) {
            return posterModel.mTimeline.kvs;
        } else {
            return null;
        }
    }

    /**
     * onError and onComplete do nothing, so a failed request leaves the dialog unshown.
     */
    private void requestPoster() {

        ScreenshootRequest request = new ScreenshootRequest();
        request.setUrlParams(extraParams);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                handleModel((ScreenshotPosterModel) result);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            // A model is accepted only when it is non-null, successful, has both channel blocks
            // and both links are non-empty. Only then is it stored and the dialog shown.
            public void handleModel(ScreenshotPosterModel model) {
                if (model == null) {
                    return;
                }

                if (!model.mSuccess) {
                    return;
                }

                if (model.mWeixin == null || model.mTimeline == null) {
                    return;
                }

                if (TextUtils.isEmpty(model.mWeixin.link) || TextUtils.isEmpty(model.mTimeline.link)) {
                    return;
                }

                posterModel = model;
                showPoster();
            }

        });


        NetClient.executeAsync(request);
    }

    private void showPoster() {

        bindTitles();
        loadIcons();
        bindShareTexts();

        if (dialog != null) {
            dialog.show();
        }

    }

    /**
     * Empty text fields leave the layout's default text in place.
     */
    private void bindTitles() {
        if (!TextUtils.isEmpty(posterModel.mTopText)) {
            titleText.setText(posterModel.mTopText);
        }

        if (!TextUtils.isEmpty(posterModel.mTopTextDesc)) {
            titleDescText.setText(posterModel.mTopTextDesc);
        }
    }

    private void loadIcons() {
        if (!TextUtils.isEmpty(posterModel.mWeixin.icon)) {
            ImageLoader.with(context).load(posterModel.mWeixin.icon).fitCenter().into(wechatIcon);
        }

        if (!TextUtils.isEmpty(posterModel.mTimeline.icon)) {
            ImageLoader.with(context).load(posterModel.mTimeline.icon).fitCenter().into(timelineIcon);
        }
    }

    private void bindShareTexts() {
        if (!TextUtils.isEmpty(posterModel.mWeixin.btnTitle)) {
            shareFriendText.setText(posterModel.mWeixin.btnTitle);
        }

        if (!TextUtils.isEmpty(posterModel.mTimeline.btnTitle)) {
            shareTimelineText.setText(posterModel.mTimeline.btnTitle);
        }
    }

    /**
     * Returns the navigation bar height when the device has one, otherwise 0. It is used as the
     * crop amount in share.
     */
    private int getStatusBarHeight() {
        if (BdUtils.hasNavigationBar(context))
            return BdUtils.getNavigationBarHeight(context);
        else
            return 0;
    }
}
