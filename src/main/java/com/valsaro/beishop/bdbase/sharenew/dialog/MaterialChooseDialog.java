/*
 * Shows a dialog with a three-column grid of material images taken from the poster info's
 * extraData "imgs" and a row of share buttons built from "share_btns". Every image starts
 * selected, and each share action reads the current selection when its button is clicked. WeChat
 * friend sharing copies the caption to the clipboard, adds the saved poster to the selected images
 * and shares them as a single image or a batch. Timeline sharing with several images asks the
 * hosting activity for storage permission, which leads back to execute(). execute() saves the
 * selected images to the album and then opens WeChat. Saving and sharing both dismiss the dialog,
 * and the sharing paths also recycle the poster bitmap.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.ShareInfo;
import com.minebex.common.share.platform.Platform;
import com.minebex.common.share.util.ShareBuilder;
import com.minebex.common.share.util.ShareConfig;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper;
import com.valsaro.beishop.bdbase.sharenew.adapter.ShareMaterialImgAdapter;
import com.valsaro.beishop.bdbase.sharenew.model.MaterialChoosePic;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.util.BdWxFriendsMultiImageShare;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 素材多选图弹出框
 */
public class MaterialChooseDialog extends SharePosterDialog {

    /**
     * Subtracted from the screen width both for the dialog's width and for the share-button row,
     * so the buttons split exactly the dialog's width.
     */
    private static final float SIDE_MARGIN_DP = 72;
    private static final int COLUMN_COUNT = 3;
    /**
     * Limit on images in a WeChat friend share; when nine images are selected, the saved poster
     * takes the ninth slot.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private static final float IMAGE_SIZE_DP = 50.f;
    private static final float TEXT_TOP_PADDING_DP = 6.f;
    private static final int TEXT_SIZE_SP = 12;

    private RelativeLayout contentLayout;
    private ImageView closeButton;
    private TextView topTitleView;
    private RecyclerView recyclerView;
    private TextView titleView;
    private LinearLayout shareButtonLayout;
    private ShareMaterialImgAdapter imgAdapter;
    /**
     * One entry per URL in extraData "imgs", handed to the adapter as the same list object; the
     * share actions read each entry's isSelected at click time.
     */
    private List<MaterialChoosePic> materialPics;
    /**
     * Common tracking parameters from the poster's analyse map, replaced by an empty map when
     * missing, so the adapter and the close event always receive a map.
     */
    private Map<String, Object> analyseParams;

    public MaterialChooseDialog(Context context, Bitmap shareBitmap, SharePosterInfo sharePosterInfo) {
        super(context, shareBitmap, sharePosterInfo);
        dialog = new Dialog(context, R.style.dialog_dim);

        bitmap = shareBitmap;
        // A null poster info returns here, leaving the views, materialPics and the adapter unset
        // and the dialog without content.
        if(sharePosterInfo == null) {
            return;
        }
        posterInfo = sharePosterInfo;

        View layout = LayoutInflater.from(context).inflate(R.layout.share_material_choose_dialog, null);
        contentLayout = layout.findViewById(R.id.rl_content);
        closeButton = layout.findViewById(R.id.iv_close);
        topTitleView = layout.findViewById(R.id.tv_top_title);
        recyclerView = layout.findViewById(R.id.rcv);
        titleView = layout.findViewById(R.id.tv_title);

        //动态数据绑定
        ViewBindHelper.setViewTag(closeButton, "关闭");
        ViewBindHelper.manualBindNezhaData(closeButton, sharePosterInfo.getNeZha());

        shareButtonLayout = layout.findViewById(R.id.ll_share_button);

        //添加分享按钮
        addShareButtons(sharePosterInfo);

        //关闭按钮
        closeButton.setOnClickListener(closeClickListener);

        if(posterInfo!=null && posterInfo.getAnalyseMap()!=null) {
            analyseParams = posterInfo.getAnalyseMap().common;
        }

        if(analyseParams==null) {
            analyseParams = new HashMap<>();
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this.context, COLUMN_COUNT));
        List<String> imgs = new ArrayList<>();
        materialPics = new ArrayList<>();
        //处理图片数据
        if(sharePosterInfo.extraData!=null && sharePosterInfo.extraData.containsKey("imgs")) {
            // A value that is not a List makes the cast throw, and imgs keeps its empty list; a
            // null value sets imgs to null, which the check below handles.
            try {
                imgs = (List<String>) sharePosterInfo.extraData.get("imgs");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(imgs!=null && !imgs.isEmpty()) {
            for (String img : imgs) {
                MaterialChoosePic materialChoosePic = new MaterialChoosePic();
                // Images start selected, so a share with no taps uses every image.
                materialChoosePic.isSelected = true;
                materialChoosePic.img = img;
                materialPics.add(materialChoosePic);
            }
        }
        imgAdapter = new ShareMaterialImgAdapter(this.context, materialPics, analyseParams);
        recyclerView.setAdapter(imgAdapter);

        // The width leaves 36dp on each side, e.g. 1080px screen at density 3: 1080 - 216 = 864px.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context)
                - DisplayUtils.dp2px(SIDE_MARGIN_DP), ViewGroup.LayoutParams.MATCH_PARENT));
        // The back key and outside taps do not close the dialog; only the buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(DIM_AMOUNT);
    }

    /**
     * 添加分享按钮
     * @param sharePosterInfo
     */
    private void addShareButtons(SharePosterInfo sharePosterInfo) {
        // Default pair used when extraData has no usable "share_btns".
        ArrayList<String> shareBtns = new ArrayList<>(Arrays.asList("weixin", "timeline"));
        // A null extraData or a value that is not an ArrayList throws inside the try, and the
        // default pair stays.
        try {
            shareBtns = (ArrayList<String>) sharePosterInfo.extraData.get("share_btns");
            if(shareBtns==null || shareBtns.isEmpty()) {
                shareBtns = new ArrayList<>(Arrays.asList("weixin", "timeline"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for(final String shareType : shareBtns) {
            LinearLayout shareButton = new LinearLayout(context);
            shareButton.setOrientation(LinearLayout.VERTICAL);
            shareButton.setGravity(Gravity.CENTER);
            // Each button gets an equal share of the dialog width, e.g. 864px / 2 buttons = 432px.
            shareButton.setLayoutParams(new ViewGroup.LayoutParams((DisplayUtils.getScreenWidth(context)
                    - DisplayUtils.dp2px(SIDE_MARGIN_DP)) / shareBtns.size(), ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(IMAGE_SIZE_DP), DisplayUtils.dp2px(IMAGE_SIZE_DP)));
            shareButton.addView(image);

            TextView subTitle = new TextView(context);
            subTitle.setIncludeFontPadding(false);
            subTitle.setTextColor(Color.WHITE);
            subTitle.setGravity(Gravity.CENTER);
            subTitle.setTextSize(TEXT_SIZE_SP);
            subTitle.setPadding(0, DisplayUtils.dp2px(TEXT_TOP_PADDING_DP), 0, 0);
            shareButton.addView(subTitle);

            // Any other type string still adds a button, but with no icon or label, and clicking
            // it only runs the callback below.
            if("weixin".equals(shareType)) {
                image.setImageResource(R.drawable.ic_share_wechat);
                subTitle.setText("微信好友");
            } else if("savephoto".equals(shareType)) {
                image.setImageResource(R.drawable.ic_share_save_photo);
                subTitle.setText("保存图片");
            } else if("timeline".equals(shareType)) {
                image.setImageResource(R.drawable.ic_share_wechat_pyq);
                subTitle.setText("分享朋友圈");
            }
            shareButtonLayout.addView(shareButton);

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("weixin".equals(shareType)) { //微信好友
                        shareToWeixin();
                    } else if("savephoto".equals(shareType)) { //保存图片
                        saveImages();
                    } else if("timeline".equals(shareType)) {  //朋友圈
                        shareToTimeline();
                    }
                    // The callback runs after every click, including when the action returned
                    // early because nothing was selected.
                    if(posterInfo!=null && posterInfo.sharePosterCallback!=null) {
                        posterInfo.sharePosterCallback.onResult(null, null);
                    }
                }
            });
        }
    }

    private void saveImages() {
        if(posterInfo==null) {
            return;
        }
        List<String> selectImages = new ArrayList<>();
        // Comma-separated indices of the selected images for tracking, e.g. items 0 and 2 selected
        // gives "0,2".
        String position = "";
        for(int i=0; i<materialPics.size(); i++) {
            if(materialPics.get(i).isSelected) {
                selectImages.add(materialPics.get(i).img);
                if(i==0) {
                    position = String.valueOf(i);
                } else {
                    position = position + "," + i;
                }
            }
        }
        // With no selection, a toast is shown and nothing is saved, dismissed or tracked.
        if(selectImages.isEmpty()) {
            com.dovar.dtoast.DToast.showToast(context, "请先选择图片");
            return;
        }

        // A copy carrying the poster data with a fixed scene id; the images are saved only when
        // the context is an Activity.
        SharePosterInfo sharePosterInfo = new SharePosterInfo();
        sharePosterInfo.posterData = posterInfo.posterData;
        sharePosterInfo.extraData = posterInfo.extraData;
        sharePosterInfo.sceneId = "community_open_wx";
        if(context instanceof Activity) {
            ShareUtils.saveImagesAndPoster((Activity) context, selectImages, sharePosterInfo, bitmap);
        }

        //海报保存到相册
        if(bitmap != null) {
            // The poster bitmap is saved to the album separately from the selected images.
            BdUtils.saveBitmap(context, bitmap);
        }
        dismiss();
        //分析信息
        Map<String, Object> savephoto = null;
        // The save event reuses the weixin analyse map, and the puts below write into that map
        // held by posterInfo.
        if(posterInfo!=null && posterInfo.getAnalyseMap()!=null) {
            savephoto = posterInfo.getAnalyseMap().weixin;
        }
        if(savephoto == null) {
            savephoto = new HashMap<>();
        }
        savephoto.put("numbers", selectImages.size());
        savephoto.put("position", position);
        ShareUtils.trackShareEvent("savephoto", null, savephoto);
    }

    private void shareToWeixin() {
        final List<String> selectImages = new ArrayList<>();
        String position = "";
        for(int i=0; i<materialPics.size(); i++) {
            if(materialPics.get(i).isSelected) {
                selectImages.add(materialPics.get(i).img);
                if(i==0) {
                    position = String.valueOf(i);
                } else {
                    position = position + "," + i;
                }
            }
        }
        // With no selection, a toast is shown and the dialog stays open with its bitmap.
        if(selectImages.isEmpty()) {
            com.dovar.dtoast.DToast.showToast(context, "请先选择图片");
            return;
        }
        //分析信息
        Map<String, Object> weixin = null;
        if(posterInfo!=null && posterInfo.getAnalyseMap()!=null) {
            weixin = posterInfo.getAnalyseMap().weixin;
        }
        if(weixin==null) {
            weixin = new HashMap<>();
        }
        weixin.put("numbers", selectImages.size());
        weixin.put("position", position);

        // Without "copy_text" an empty string is still copied, replacing the clipboard contents.
        String saveText = "";
        if(posterInfo!=null && posterInfo.extraData!=null && posterInfo.extraData.containsKey("copy_text")) {
            try {
                saveText = (String) posterInfo.extraData.get("copy_text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //复制文案到剪切板
        DisplayUtils.copyToClipboard(AppGlobals.getApplication(), saveText, "");
        // On success the poster's file URI is appended; with nine images selected, index 8 is
        // removed first, so 9 selected plus the poster stays at 9.
        BdUtils.saveBitmap(context, bitmap, new BdUtils.OnBitmapSaveListener() {
            @Override
            public void onSaveSuccess(String fileUri) {
                if(selectImages.size() == MAX_IMAGE_COUNT) {
                    selectImages.remove(8);
                }
                selectImages.add(fileUri);
            }

            @Override
            public void onSaveFailed() {
            }
        });

        //最多9张图，多图走多图分享
        if(selectImages.size() == 1) {
            //单张图片直接分享
            Activity activity = BdUtils.getActivity(context);
            ShareBuilder.Builder builder = new ShareBuilder.Builder();
            builder.setShareImage(true);
            builder.setImageUrl(selectImages.get(0));
            builder.setShareListener(new Platform.OnShareListener() {
                @Override
                public void onShareResult(boolean success, String type, ShareInfo result, String message) {
                }
            });
            builder.build().share(activity, "weixin", 0, weixin);
        } else {
            ShareUtils.trackShareEvent("weixin", null, weixin);
            //多图分享
            BdWxFriendsMultiImageShare.shareMultiImages(context, selectImages, "",
                    new BdWxFriendsMultiImageShare.Callback() {
                        @Override
                        public void onShareCancelled() {
                            com.dovar.dtoast.DToast.showToast(context, "分享失败");
                        }

                        @Override
                        public void onShareFinished() {
                        }
                    }
            );
        }

        // The dialog is closed and the bitmap recycled as soon as sharing starts, so bitmap is
        // null afterwards.
        if(dialog != null) {
            dialog.dismiss();
        }

        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void shareToTimeline() {
        final List<String> selectImages = new ArrayList<>();
        String position = "";
        for(int i=0; i<materialPics.size(); i++) {
            if(materialPics.get(i).isSelected) {
                selectImages.add(materialPics.get(i).img);
                if(i==0) {
                    position = String.valueOf(i);
                } else {
                    position = position + "," + i;
                }
            }
        }
        if(selectImages.isEmpty()) {
            com.dovar.dtoast.DToast.showToast(context, "请先选择图片");
            return;
        }

        // Used for both the single-image share and the permission request below.
        Activity activity = BdUtils.getActivity(context);
        //分析信息
        Map<String, Object> timeline = null;
        if(posterInfo!=null && posterInfo.getAnalyseMap()!=null) {
            timeline = posterInfo.getAnalyseMap().timeline;
        }
        if(timeline==null) {
            timeline = new HashMap<>();
        }
        timeline.put("numbers", selectImages.size());
        timeline.put("position", position);

        //分享文案
        String shareText = "";
        if(posterInfo!=null && posterInfo.extraData!=null && posterInfo.extraData.containsKey("copy_text")) {
            try {
                shareText = (String) posterInfo.extraData.get("copy_text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A single image is shared directly to the timeline; several images are tracked, the
        // poster is saved, the caption is copied and storage permission is requested.
        if(selectImages.size() == 1) {
            ShareUtils.shareTimelineImages(activity, selectImages, shareText, timeline);
        } else {
            ShareUtils.trackShareEvent("timeline", null, timeline);
            //海报保存到相册
            if(bitmap != null) {
                BdUtils.saveBitmap(context, bitmap);
            }
            //分享文案复制到剪切板
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), shareText, "");
            // Passing this dialog as the callback is what leads to execute(); an activity without
            // PermissionCheckListener gets no further step.
            if(activity instanceof PermissionCheckListener) {
                ((PermissionCheckListener) activity).startPermissionCheck(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if(dialog != null) {
            dialog.dismiss();
        }

        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Reacts only to the close icon: it tracks the close event and dismisses, without recycling
     * the bitmap.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.iv_close) { //关闭按钮
                BdUtils.trackPageEvent("商详页_素材tab_一键分享_关闭点击", analyseParams);
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    @Override
    public void execute() {
        // The selection is rebuilt here because execute() runs after permission is granted, when
        // the click-time list is gone.
        List<String> materialChoosePics = new ArrayList<>();
        for(MaterialChoosePic materialChoosePic : materialPics) {
            if(materialChoosePic.isSelected) {
                materialChoosePics.add(materialChoosePic.img);
            }
        }

        Activity activity = BdUtils.getActivity(context);
        ProductImageSaveHelper helper = new ProductImageSaveHelper(context, materialChoosePics);
        helper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
            @Override
            public void saveStart() {
                // The loading dialog is shown only for a BaseActivity that has not been destroyed.
                if (activity != null && (activity instanceof BaseActivity) && !BdUtils.isActivityDestroyed(activity)) {
                    ((BaseActivity) activity).showLoadingDialog();
                }
            }

            @Override
            public void saveComplete(boolean success) {
                if (success) {
                    com.dovar.dtoast.DToast.showToast(context, "图片已保存相册，快去发朋友圈吧");
                    // After a successful save, WeChat is opened with the configured app id; if it
                    // cannot be opened, a toast is shown, loading is dismissed and the method
                    // returns.
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(AppGlobals.getApplication(), ShareConfig.getInstance().getWeixinAppId());
                    if (!iwxapi.openWXApp()) {
                        //跳转微信失败
                        com.dovar.dtoast.DToast.showToast(context, "您还没有安装微信！");
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                        }
                        return;
                    }
                } else {
                    com.dovar.dtoast.DToast.showToast(activity, "保存图片失败");
                }
                // Reached after a failed save or after WeChat opened, so loading is dismissed once
                // on each path.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }
        });
        helper.execute();
    }
}
