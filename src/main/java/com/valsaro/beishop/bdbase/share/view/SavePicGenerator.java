/*
 * Shares a custom image: it loads shareInfo.cusImg and, by mode, either shares a mutable ARGB_8888
 * copy to the timeline through ShareBuilder or opens SaveLargePhotoDialog to save it.
 * shareToTimeline uses mode 1 and shareToSaveAlbum uses mode 2, and extras set through setExtras
 * go to the save dialog as event data.
 */
package com.valsaro.beishop.bdbase.share.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.SaveLargePhotoDialog;

import java.util.Map;

/**
 * 自定义图片分享图，分享到朋友圈或保存到相册
 */
public class SavePicGenerator implements ShareViewGenerator{
    /**
     * Optional event data for the save dialog. It is read only when the image load succeeds, so it
     * must be set before then.
     */
    private Map mExtras;

    /**
     * The inflated layout is never captured; what gets shared is a copy of the loaded bitmap
     * itself. The loading dialog is shown when loading starts and dismissed on either outcome, and
     * a mode other than 1 or 2, or a non-Bitmap result, ends with nothing shared.
     */
    public void generateImage(final Activity activity, ShareInfo shareInfo, final int mode) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.share_qrcode_save_pic_layout, null);
        ImageView qrcodeImg = (ImageView) view.findViewById(R.id.product_img);
        // The loader is bound to the application context, not to the activity.
        ImageLoader.with(AppGlobals.getApplication()).load(shareInfo.cusImg).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoadingDialog("正在生成");
                }
            }

            @Override
            public void onLoadFailed(View view, String imgUrl, String reason) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                DToast.showToast(activity, "分享失败");
            }

            @Override
            public void onLoadSuccessed(View view, String imgUrl, Object object) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                if(object != null && object instanceof Bitmap){
                    qrcodeImg.setImageBitmap((Bitmap) object);
                    // copy makes a new mutable ARGB_8888 bitmap, which is handed on in place of
                    // the loaded one.
                    Bitmap originBmp = ((Bitmap) object).copy(Bitmap.Config.ARGB_8888,true);
                    switch (mode){
                        case 1:
                            new ShareBuilder.Builder().setBitmap(originBmp).build().share(activity, "timeline", 0, null);
                            break;
                        case 2:
                            SaveLargePhotoDialog shareDialog = new SaveLargePhotoDialog(activity,originBmp);
                            if (mExtras != null) {
                                shareDialog.setEventData(mExtras);
                            }
                            shareDialog.show();
                            break;
                    }
                }
            }
        }).fetch();

    }

    public void setExtras(Map extras) {
        mExtras = extras;
    }

    @Override
    public void shareToTimeline(Activity activity, ShareInfo info) {
        generateImage(activity, info, 1);
    }

    @Override
    public void shareToSaveAlbum(Activity activity, ShareInfo info) {
        generateImage(activity, info, 2);
    }
}
