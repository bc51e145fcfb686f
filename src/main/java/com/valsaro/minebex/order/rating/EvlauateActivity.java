/*
 * Shows the result screen after an order is rated, driven by a serializable RatingData passed in
 * the intent. onCreate reads the extras, initViews chooses which titles and which share button to
 * show from ratingData.shareCouponInfo.result_view and sharepoint, and showRatingDialog may open a
 * full-screen prompt built from pop_view. Both the button and the prompt call share(), which opens
 * a loading dialog and starts a direct share through ShareBuilder; a ShareSuccessEvent from
 * EventBus or the next onResume closes that dialog. showShareDialog builds a share card off
 * screen, snapshots it to a bitmap and passes it to shareToPlatform with the shareorderitem text
 * and shareurl.
 */
package com.valsaro.minebex.order.rating;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.event.ShareSuccessEvent;
import com.minebex.common.share.util.ShareBuilder;
import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.order.model.RatingData;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.zxing.QrCodeUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@PageTag
public class EvlauateActivity extends BaseActivity implements SimpleTopBar.InitSimpleTopBar {
    private SimpleTopBar topBar;
    private String orderId;
    private RatingData ratingData;
    private TextView titleView;
    private TextView couponTitleView;
    private TextView finishTitleView;
    private Button submitButton;
    /**
     * Card inflated with a null parent by showShareDialog; it is only read here as the source for
     * bitmap snapshots.
     */
    private View shareView;
    /**
     * Last snapshot of shareView; it is overwritten on each share-dialog click and reused by
     * onShareDialogClick unless the platform is 3.
     */
    private Bitmap shareBitmap;
    /**
     * Set from the tag in the share dialog listener; tags outside the switch keep the previous
     * value.
     */
    private String sharePlatformName;
    private View shareHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_parise_success);

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        initSimpleTopBar(topBar);
        // The extras use the keys "oid" and "ratdata"; ratingData may be null, and initViews,
        // share and showRatingDialog test for that first.
        orderId = getIntent().getStringExtra("oid");
        ratingData = (RatingData) getIntent().getSerializableExtra("ratdata");

        // initViews and showRatingDialog both read ratingData, so the extras must be read before
        // them; registering last means ShareSuccessEvent is delivered from here until onDestroy
        // unregisters.
        initViews();
        showRatingDialog();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.submit_evaluate);
        titleView = (TextView) findViewById(R.id.tv_title);
        couponTitleView = (TextView) findViewById(R.id.tv_coupon_title);
        finishTitleView = (TextView) findViewById(R.id.tv_finish_title);
        // A missing link anywhere in ratingData, shareCouponInfo or result_view falls back to the
        // plain thank-you title and hides the coupon, finish and button views.
        if (ratingData == null || ratingData.shareCouponInfo == null || ratingData.shareCouponInfo.result_view == null) {
            titleView.setText("感谢评价！");
            couponTitleView.setVisibility(View.GONE);
            finishTitleView.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        } else {
            final RatingData.ResultView resultView = ratingData.shareCouponInfo.result_view;

            if (!TextUtils.isEmpty(resultView.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(resultView.title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // TextUtils.equals treats null as unequal to "0", so a null sharepoint takes the
            // coupon branch and only the exact string "0" hides the coupon section; for example
            // sharepoint "5" with a button_title shows the button.
            if (!TextUtils.equals(ratingData.sharepoint, "0")) {
                if (!TextUtils.isEmpty(resultView.coupon_title)) {
                    couponTitleView.setVisibility(View.VISIBLE);
                    couponTitleView.setText(resultView.coupon_title);
                } else {
                    couponTitleView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(resultView.finish_title)) {
                    finishTitleView.setVisibility(View.VISIBLE);
                    finishTitleView.setText(resultView.finish_title);
                } else {
                    finishTitleView.setVisibility(View.GONE);
                }

                // The button appears only with a non-empty button_title; a click logs the event
                // and runs share().
                if (!TextUtils.isEmpty(resultView.button_title)) {
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setText(resultView.button_title);
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent("评价成功页_与好友瓜分点击");
                            share();
                        }
                    });
                } else {
                    submitButton.setVisibility(View.GONE);
                }
            } else {
                // Reached when sharepoint is "0": if result_view had no title the earlier branch
                // hid the title view, so this restores the fallback text.
                if (titleView.getVisibility() == View.GONE || TextUtils.isEmpty(titleView.getText().toString())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText("感谢评价！");
                }
                couponTitleView.setVisibility(View.GONE);
                finishTitleView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the share target resumes this activity, so the loading dialog opened by
        // share() is closed here even when no ShareSuccessEvent arrives.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initSimpleTopBar(SimpleTopBar bar) {
        bar.clear();
        bar.setMiddleTextViewVisible(true);
        bar.setLeftViewVisible(true);
        bar.setMiddleTuanLayoutVisible(false);
        bar.setBackgroundResource(R.color.white);
        bar.setTitleColorResource(R.color.text_main_33);
        bar.setMiddleText("评价成功");
        // The right menu item gets id 1, the id onTopBarSelected checks to treat the tap as done.
        bar.addRightMenu(1, 0, R.string.ic_actionbar_menu_done, R.drawable.mypage_btn_pressed);

    }

    @Override
    public void onTopBarSelected(View v) {
        int id = v.getId();
        if (id == 1) {
            trackEvent("评价成功页_完成点击");
            // Done then behaves like the back key, after the click is logged.
            onBackPressed();
        }
    }

    /**
     * Only platform 3 takes a new snapshot of shareView; other platforms reuse whatever
     * shareBitmap the last snapshot left, which may be null. It then shares the shareorderitem
     * text, logs the share with shareurl as its type and hands the click on to the superclass.
     */
    @Override
    public void onShareDialogClick(int platform) {
        if (platform == 3) {
            shareBitmap = DisplayUtils.getViewBitmap(this, shareView);
        }
        shareToPlatform(platform, ratingData.shareorderitem.content, ratingData.shareurl,
                ratingData.shareorderitem.img, ratingData.shareorderitem.title, "", 0, shareBitmap);
        Map maps = new HashMap<>();
        maps.put("e_name", "评价分享页_分享_点击");
        maps.put("type", ratingData.shareurl);
        EventTracker.getInstance().trackEvent(null, "评价分享页_分享选项", maps);
        super.onShareDialogClick(platform);
    }

    /**
     * Builds a share card and, once the product image has loaded, a ShareDialog whose items
     * snapshot that card and share it; without ratingData or shareorderitem it only shows a
     * failure toast.
     */
    public void showShareDialog() {
        if (ratingData == null || ratingData.shareorderitem == null) {
            com.dovar.dtoast.DToast.showToast(this, "分享失败");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        shareView = inflater.inflate(R.layout.layout_order_share, null);
        TextView productPrice = (TextView) shareView.findViewById(R.id.product_price);
        ImageView qrecode = (ImageView) shareView.findViewById(R.id.qrecode);
        final SquareImageView productImage = (SquareImageView) shareView.findViewById(R.id.product_img);
        TextView productOldPrice = (TextView) shareView.findViewById(R.id.product_oriprice);
        TextView productName = (TextView) shareView.findViewById(R.id.product_title);
        TextView tvShareTitle = (TextView) shareView.findViewById(R.id.tv_share_label);
        if (ratingData != null && ratingData.shareorderitem != null) {
            // Prices are divided by 100 and shown with two decimals, so a price of 1999 is shown
            // as ￥19.99.
            productPrice.setText(String.format("￥%.2f", ratingData.shareorderitem.price / 100f));
            String title = ratingData.shareorderitem.title;
            productName.setText(title);
            productOldPrice.setText(String.format("￥%.2f", ratingData.shareorderitem.origin_price / 100f));
            // setFlags replaces the paint flags, leaving only strike-through and anti-aliasing on
            // the original price.
            productOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        try {
            // The formatted label must put register_coupon at index 4, because both spans cover
            // index 4 up to 4 plus its length; for register_coupon "20" they cover [4, 6). An
            // exception here, for example from a null register_coupon, is printed and skips the
            // remaining steps, so the label or the QR code may stay unset.
            String text = String.format(getResources().getString(R.string.point_trade_share_pointsss), ratingData.register_coupon);
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.bg_red));
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(color, 4, 4 + ratingData.register_coupon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span, 4, 4 + ratingData.register_coupon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvShareTitle.setText(spannableString);
            // The QR code encodes shareurl at a size of 100 dp converted to pixels.
            qrecode.setImageBitmap(QrCodeUtils.createQrCode(ratingData.shareurl, CommonUtils.dpToPx(this, 100.0F), 0));  // 设置二维码
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The share dialog is built only after the product image loads, so the snapshot of
        // shareView includes the picture. shareorderitem was checked at the top of this method.
        ImageLoader.with(EvlauateActivity.this).load(ratingData.shareorderitem.img).listener(new ImageLoaderListener() {

            @Override
            public void onLoadFailed(View v, String url, String message) {
                com.dovar.dtoast.DToast.showToast(EvlauateActivity.this, "分享失败");
            }

            @Override
            public void onLoadStarted(View v) {
            }

            @Override
            public void onLoadSuccessed(View v, String url, Object resource) {
                // Only a Bitmap result fills the product image and opens the dialog; any other
                // resource dismisses nothing and shows no dialog.
                if (resource != null && resource instanceof Bitmap) {
                    productImage.setImageBitmap((Bitmap) resource);
                    dismissLoadingDialog();

                    LayoutInflater inflater = LayoutInflater.from(EvlauateActivity.this);
                    // The header is inflated again on each load, so its count shows the current
                    // sharepoint.
                    shareHeaderView = inflater.inflate(R.layout.activity_share_header, null);

                    TextView numsView = (TextView) shareHeaderView.findViewById(R.id.share_nums);
                    // A null sharepoint hides the count. The span runs from index 2 to length
                    // minus 7, so the formatted resource must keep a two-character prefix and a
                    // seven-character suffix around the number.
                    if (ratingData != null && ratingData.sharepoint != null && !ratingData.sharepoint.equals("0")) {
                        numsView.setVisibility(View.VISIBLE);
                        SpannableString ss = new SpannableString(getString(R.string.point_thanks_praise_numbs, ratingData.sharepoint));
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_fbea4d)), 2, ss.length() - 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        numsView.setText(ss);
                    } else {
                        numsView.setVisibility(View.GONE);
                    }
                    ShareDialog dialog = new ShareDialog();
                    dialog.setHeaderView(shareHeaderView);
                    dialog.show(EvlauateActivity.this, ratingData.shareplatform, new ShareDialogAdapter.OnShareDialogListener() {
                        @Override
                        public void onShareDialogClick(int tag) {
                            // Tags 3 and 9 both map to "timeline"; unlisted tags leave
                            // sharePlatformName as it was.
                            switch (tag) {
                                case 1:
                                    sharePlatformName = "qzone";
                                    break;
                                case 2:
                                    sharePlatformName = "weixin";
                                    break;
                                case 3:
                                    sharePlatformName = "timeline";
                                    break;
                                case 4:
                                    sharePlatformName = "weibo";
                                    break;
                                case 5:
                                    sharePlatformName = "qq";
                                    break;
                                case 9:
                                    sharePlatformName = "timeline";
                                    break;
                            }
                            //获取截图
                            shareBitmap = DisplayUtils.getViewBitmap(EvlauateActivity.this, shareView);
                            // The snapshot is taken at click time, after productImage already
                            // holds the loaded bitmap, and is shared together with the item text,
                            // image URL and shareurl.
                            shareToPlatform(tag, ratingData.shareorderitem.content, ratingData.shareurl,
                                    ratingData.shareorderitem.img, ratingData.shareorderitem.title, "", 0, shareBitmap);
                        }
                        @Override
                        public void onShareDialogDismiss() {
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Opens a cancelable loading dialog. It is closed by ShareSuccessEvent or by onResume.
     * Without ratingData or shareorderitem it shows a failure toast instead.
     */
    private void share() {
        if (ratingData == null || ratingData.shareorderitem == null) {
            com.dovar.dtoast.DToast.showToast(this, "分享失败");
            return;
        }
        showLoadingDialog("加载中",true);
        // The share carries the same content, link, image and title that the shareToPlatform calls
        // use.
        new ShareBuilder.Builder().setDesc(ratingData.shareorderitem.content)
                .setLink(ratingData.shareurl)
                .setImageUrl(ratingData.shareorderitem.img)
                .setTitle(ratingData.shareorderitem.title).setDirectShare(true).build().share(EvlauateActivity.this,
                2, 0, null);
    }

    /**
     * Shows the full-screen share prompt only when ratingData exists, sharepoint is not "0" and
     * shareCouponInfo.pop_view is present; empty pop_view texts keep the layout's own text.
     */
    private void showRatingDialog() {
        if (ratingData == null || TextUtils.equals(ratingData.sharepoint,"0")) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.dialog_dim);
        final View rootView = LayoutInflater.from(this).inflate(R.layout.trade_rating_dialog_layout, null);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        TextView subTitleView = (TextView) rootView.findViewById(R.id.tv_sub_title);
        TextView shareView = (TextView) rootView.findViewById(R.id.tv_share);
        ImageView shareImgView = (ImageView) rootView.findViewById(R.id.iv_share_icon);
        View closeView = rootView.findViewById(R.id.iv_close);
        View shareLlView = rootView.findViewById(R.id.ll_share);
        // The layout is already inflated at this check, so a missing pop_view returns without the
        // dialog ever being shown.
        if (ratingData == null || ratingData.shareCouponInfo == null || ratingData.shareCouponInfo.pop_view == null) {
            return;
        }
        final RatingData.PopView popView = ratingData.shareCouponInfo.pop_view;

        if (!TextUtils.isEmpty(popView.title)) {
            titleView.setText(popView.title);
        }

        if (!TextUtils.isEmpty(popView.sub_title)) {
            subTitleView.setText(popView.sub_title);
        }

        if (!TextUtils.isEmpty(popView.button_title)) {
            shareView.setText(popView.button_title);
        }

        // The share icon comes from the URL in pop_view.button_img.
        ImageLoader.with(this).load(popView.button_img).into(shareImgView);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("评价成功弹窗_关闭点击");
                dialog.dismiss();
            }
        });

        shareLlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("评价成功弹窗_与好友瓜分红包点击");
                // share() runs before dismiss, so its loading dialog appears as this prompt
                // closes.
                share();
                dialog.dismiss();
            }
        });

        dialog.setContentView(rootView);
        if (dialog.getWindow() != null) {
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            dialog.getWindow().setLayout(-1, -1);
        }

        dialog.show();
    }

    /**
     * EventBus calls this on the main thread for each ShareSuccessEvent posted while registered,
     * closing the loading dialog from share().
     */
    public void onEventMainThread(ShareSuccessEvent event) {
        dismissLoadingDialog();
    }

    /**
     * Every click logged through here carries the same router value, which ties the events to this
     * rating-result page.
     */
    private void trackEvent(String event) {
        Map<String, Object> args = new HashMap<>();
        args.put("router", "bb/trade/rate_result");
        AnalyseTracker.getInstance().trackClick(event, args);
    }
}
