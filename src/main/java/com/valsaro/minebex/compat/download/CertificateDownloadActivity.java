/*
 * Full-screen page that shows a certificate image passed by URL and lets the user save it to the
 * device. The image loads asynchronously into the bitmap field and is scaled to screen width for
 * display. The download button saves that same bitmap, so a save succeeds only after loading has
 * finished. Tapping the container closes the page, and opening the page and downloading both send
 * click tracking events tagged with the item id.
 */
package com.valsaro.minebex.compat.download;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;

@Router(bundleName = "Compat", value = {"bb/base/certificate_download"}, isPublic = false)
@PageTag(value = "图文详情证书下载页")
public class CertificateDownloadActivity extends BdBaseActivity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // Android rejects window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.BLACK, false);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.black));
        useToolBarHelper(false);
        setContentView(R.layout.activity_certificate_download);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String imgUrl = getIntent().getStringExtra("img_url");
        // A missing item_id extra is tracked as 0.
        final int itemId = getIntent().getIntExtra("item_id", 0);

        BdUtils.trackClickEvent("item_id", itemId,
                "tab","商品", "e_name","APP商详_图文详情_点击品牌授权书");
        final ImageView imageView = (ImageView) findViewById(R.id.iv_img);
        // An empty listener still makes the image clickable, so taps on it are consumed by the
        // image rather than passed up to its parent.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageLoader.with(this).load(imgUrl).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String imageUri, String message) {
            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object result) {
                // Failed or non-bitmap results leave bitmap null. The view height is set to the
                // bitmap's height times screenWidth / bitmapWidth: a 540×800 image on a 1080-wide
                // screen gives a scale of 2 and a height of 1600.
                if (result != null && result instanceof Bitmap) {
                    bitmap = (Bitmap) result;
                    // 按屏幕宽度等比缩放图片高度
                    float s = (float) DeviceUtils.getScreenWidth(getBaseContext()) / (float) bitmap.getWidth();
                    float h =s * (float) bitmap.getHeight();
                    imageView.getLayoutParams().height = (int)h;
                    imageView.setImageBitmap(bitmap);
                }
            }
        }).fetch();


        ((TextView) findViewById(R.id.tv_download)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BdUtils.trackClickEvent("item_id", itemId,
                        "tab","商品", "e_name","APP商详_图文详情_品牌授权书_下载证书");

                // Pressing download before the image has loaded, or after loading failed, reports
                // failure without saving.
                if (bitmap == null) {
                    DToast.showToast(mContext, "下载失败");
                    return;
                }
                BdUtils.saveBitmap(CertificateDownloadActivity.this, bitmap,
                        new BdUtils.OnBitmapSaveListener() {
                    @Override
                    public void onSaveSuccess(String url) {
                        DToast.showToast(mContext, "已下载成功");
                        // After a successful save the page closes with no exit animation; after a
                        // failed save it stays open so the user can try again.
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onSaveFailed() {
                        DToast.showToast(mContext, "下载失败");
                    }
                });


            }
        });
    }
}
