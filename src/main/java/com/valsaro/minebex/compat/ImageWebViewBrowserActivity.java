/*
 * Full-screen viewer that shows one image url inside a WebView page and lets the user close it or
 * save the image. onCreate builds a small HTML page that centers the image and fits it by width or
 * by height, depending on the ratio passed in the intent. Every touch first goes through a
 * GestureDetector: a single tap closes the screen with a zoom-out transition and a long press
 * offers to save. Saving fetches the bitmap through ImageLoader and then reaches saveImage through
 * the permissions dispatcher, which first asks for external storage write access.
 */
package com.valsaro.minebex.compat;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@PageTag(value = "商详webview图片观赏页", id = true)
@Router(bundleName = "Compat", value = "bd/base/webview_display_image", isPublic = false)
@RuntimePermissions
public class ImageWebViewBrowserActivity extends BdBaseActivity {

    /**
     * Intent extra holding the image url. An empty or missing value closes the screen right away.
     */
    public static final String EXTRA_IMAGE_URL = "image_url";

    // 图像查看场景使用
    final String[] menuItems = new String[]{"保存图片到相册", "取消"};

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useMyOwnGesture = false;
        useToolBarHelper(false);
        setContentView(R.layout.activity_image_webview_browser);
        WebView webView = (WebView) findViewById(R.id.wv_image);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSetting = webView.getSettings();
        // Loads from cache whenever a copy exists, even a stale one, and only otherwise from the
        // network.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setSupportZoom(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden. setDisplayZoomControls
        // exists from API 11.
        webSetting.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 11) {
            webSetting.setDisplayZoomControls(false);
        }
        // Wide viewport with overview mode opens the page zoomed out to fit the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed http and https content is set to be always allowed, which is
            // the default on earlier versions.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Screen width divided by screen height, for example 1080 / 1920 = 0.5625.
        float screenHeightWidthP = (float) DisplayUtils.getScreenWidth(this) /
                (float) DisplayUtils.getScreenHeight(this);

        Intent intent = getIntent();
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        String height_width_p_str = "width:100%;";
        float width_height = intent.getFloatExtra("width_height", 1);
        // A width_height below the screen ratio fits the image by height, otherwise by width. With
        // the 0.5625 screen, a value of 0.5 gives height:100% and the default 1 gives width:100%.
        if (width_height < screenHeightWidthP)
            height_width_p_str = "height:100%;";
        // After String.format, each %% becomes a literal %, and the two %s take the url and the
        // fit style, in that order.
        String image_html =
                "<html><body><table width='100%%' height='100%%'>" +
                        "<tr><td style='text-align:center;vertical-align:center;'>" +
                        "<img id='img' src='%s' style='%s'/>" +
                        "</td></tr></table>" +
                        "</body></html>";
        // The HTML is loaded with no base url. Without an image url the screen closes at once.
        if (!TextUtils.isEmpty(imageUrl))
            webView.loadDataWithBaseURL(null, String.format(image_html, imageUrl, height_width_p_str), "text/html", "utf-8", null);
        else
            finish();
    }

    /**
     * Called through ImageWebViewBrowserActivityPermissionsDispatcher once write access to
     * external storage is granted. It inserts the bitmap into the media store, titled with the
     * current time in milliseconds, and then asks the media scanner to scan the external storage
     * root. Any exception shows a failure toast instead of the success toast.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void saveImage(Bitmap bitmap) {
        try {
            MediaStore.Images.Media.insertImage(
                    getContentResolver(), bitmap, System.currentTimeMillis() + "", "description");
            com.dovar.dtoast.DToast.showToast(this, "图片保存到相册成功");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            com.dovar.dtoast.DToast.showToast(this, "图片保存到相册失败");
        }
    }

    /**
     * A denial and a never-ask-again answer both show the same dialog about the storage
     * permission.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onSaveImageDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onSaveImageNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the permission result to the dispatcher, which then calls saveImage or one of
        // the two handlers above.
        ImageWebViewBrowserActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Calling overridePendingTransition right after finish replaces the exit
                    // animation with the hold and zoom_exit animations.
                    finish();
                    overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press offers to save or cancel. The click handler matches the chosen
                    // item by its text against menuItems.
                    Dialog dialog = new AlertDialog.Builder(ImageWebViewBrowserActivity.this)
                            .setItems(menuItems, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (TextUtils.equals(menuItems[which], menuItems[0])) {
                                        // Saving fetches the image through ImageLoader. On success
                                        // the result object is cast to Bitmap and passed through
                                        // the permission check before saveImage runs; on failure a
                                        // failure toast is shown.
                                        ImageLoader.with(ImageWebViewBrowserActivity.this)
                                                .load(imageUrl)
                                                .listener(new ImageLoaderListener() {
                                                    @Override
                                                    public void onLoadStarted(View view) {

                                                    }

                                                    @Override
                                                    public void onLoadSuccessed(View view, String imgUrl, Object obj) {
                                                        Bitmap bitmap = (Bitmap) obj;
                                                        ImageWebViewBrowserActivityPermissionsDispatcher.saveImageWithPermissionCheck(ImageWebViewBrowserActivity.this, bitmap);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(View view, String imgUrl, String msg) {
                                                        com.dovar.dtoast.DToast.showToast(ImageWebViewBrowserActivity.this, "图片保存到相册失败");
                                                    }
                                                })
                                                .fetch();
                                    } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                                        dialog.dismiss();
                                    }
                                }
                            }).create();
                    // show throws BadTokenException when the activity's window is already gone,
                    // for example after finishing, and the dialog is then dropped.
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e1) {
                        // 忽略该异常
                    }
                }
            };

    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector is built on the first touch event.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, gestureListener);
        }
        // Events the detector reports as handled stop here and never reach the WebView. All others
        // go on through normal dispatch.
        if (!gestureDetector.onTouchEvent(event)) {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Set from the intent in onCreate and read again when the user saves the image.
     */
    String imageUrl;
}
