/*
 * Extends the camera capture screen so a QR code can also be read from a picked picture, and
 * routes some decoded texts before the default handling. Tapping the guide image opens a picture
 * picker for one image. onActivityResult decodes the first returned path with ZXing on a new
 * thread, and decodeQrImage posts either the Result or a failure to ScanHandler. The handler
 * dismisses the loading dialog, then passes a success into handleScanResult as if it were a camera
 * scan, or shows a toast and closes on failure. handleScanResult hands dev server URLs to
 * WeexDevServerTool, sets Weex remote-debug state, opens a Weex template page, or falls back to
 * the parent's handling.
 */
package com.valsaro.minebex.qrcode;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.DToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.weex.dev.WeexDevServerTool;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.zxing.CaptureActivity;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

@PageTag(value = "二维码扫描页")
@Router(bundleName = "Compat", value = {"bd/base/scan_cod", "bb/search/scan_code"})
public class QRCodeScanActivity extends CaptureActivity {

    // Request code that onActivityResult matches to recognise the picker's reply.
    private static final int REQUEST_SELECT_PIC = 1005;

    // Values of what for the messages decodeQrImage posts to ScanHandler; the handler's switch
    // ignores any other value.
    private static final int MSG_DECODE_SUCCESS = 1006;
    private static final int MSG_DECODE_FAILED = 1007;

    // Shown before the background decode starts and dismissed by ScanHandler on either outcome.
    private LoadingDialog progressDialog;

    // Created in onCreate on the main thread, so messages posted from the decode thread are
    // handled there.
    private ScanHandler scanHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanHandler = new ScanHandler(this);
        progressDialog = new LoadingDialog(this);
        ImageView imageView = (ImageView) findViewById(R.id.qr_guider);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Sizes the guide image to 35dp square and makes it a button that opens the picture
        // picker.
        layoutParams.height = DisplayUtils.dp2px(35.0F);
        layoutParams.width = DisplayUtils.dp2px(35.0F);
        imageView.setLayoutParams(layoutParams);
        ImageLoader.with(this).load(R.drawable.ic_shop_photo).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the picker by class name with one selectable picture and none preselected;
                // its reply arrives in onActivityResult under REQUEST_SELECT_PIC.
                intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", 1);
                intent.putExtra("pick_extra_has_select_count", 0);
                startActivityForResult(intent, REQUEST_SELECT_PIC);
            }
        });
        // From Lollipop on, content is laid out under a translucent status bar and the guide's
        // parent fits system windows so it is not drawn beneath the bar; older versions hide the
        // status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0x5f000000);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ((View) findViewById(R.id.qr_guider).getParent()).setFitsSystemWindows(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void handleScanResult(Result result, Bitmap barcode, float scaleFactor) {
        // Dev server URLs go to the Weex tool, and this return skips the finish below, so the
        // screen stays open.
        if (WeexDevServerTool.isWeexDevServerUrl(result.getText())) {
            WeexDevServerTool.weexDevToolStart(result.getText(), this);
            return;
        }

        String data = result.getText();
        // Empty text also returns without finishing.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Uri uri = Uri.parse(data);
        if (uri == null) {
            return;
        }

        // Query parameters are only read from hierarchical URIs; in a debuggable build, a
        // _wx_devtool parameter switches Weex into remote debug against that proxy and reloads the
        // engine.
        if (!uri.isOpaque() && isDebuggableBuild() && uri.getQueryParameterNames().contains("_wx_devtool")) {
            WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
            WXEnvironment.sDebugServerConnectable = true;
            WXEnvironment.sRemoteDebugMode = true;
            WXSDKEngine.reload();
        } else if (!uri.isOpaque() && uri.getQueryParameterNames().contains("_wx_tpl")) {
            // The _wx_tpl value is JSON-quoted, URL-encoded and placed as the url field of a JSON
            // target, which BdUtils opens as a Weex page.
            BdUtils.openTarget(this, "https://m.shop.example/app/business_college.html?beibeiapp_info={\"target\":\"bb/base/weex\", \"url\": " + Uri.encode(JSONObject.quote(uri.getQueryParameter("_wx_tpl"))) + ", \"fallback_url\":\"https://m.shop.example/app/business_college.html\"}");

        } else {
            // Any other text gets the capture screen's default handling; barcode is null and
            // scaleFactor is 0 when the result came from a picked picture.
            super.handleScanResult(result, barcode, scaleFactor);
        }
        // Every path that passes the empty-text check closes the screen here.
        finish();
    }

    private boolean isDebuggableBuild() {
        ApplicationInfo info = getApplicationInfo();
        // The remote-debug branch is taken only when the application info carries FLAG_DEBUGGABLE.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick, or any other request code, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_PIC) {
            // Only the first path is decoded; an absent or empty list returns before the dialog is
            // shown.
            final ArrayList<String> picArray = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");
            if (picArray == null || picArray.size() == 0) {
                return;
            }
            final String imagePath = picArray.get(0);
            progressDialog.show();
            // A full-size bitmap is decoded off the main thread; results come back through
            // scanHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    decodeQrImage(imagePath);
                }
            }).start();
        }
    }

    protected void decodeQrImage(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        // inSampleSize 1 loads the file at full resolution; a file that cannot be read gives null,
        // which posts a failure.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            scanHandler.sendEmptyMessage(MSG_DECODE_FAILED);
            return;
        }
        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            // ZXing reads luminance from ARGB ints, so every pixel is copied: a 1000 by 800 image
            // needs an array of 800000 ints.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                    bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(),
                    pixels);

            // HybridBinarizer turns luminance into black and white using local thresholds before
            // QRCodeReader searches for a code.
            BinaryBitmap bitmap1 = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));

            hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

            QRCodeReader reader = new QRCodeReader();
            // decode throws when no code is found or it cannot be read; each of those cases, and
            // any other exception, posts MSG_DECODE_FAILED instead.
            Result result = reader.decode(bitmap1, hints);
            Message msg = scanHandler.obtainMessage();
            msg.what = MSG_DECODE_SUCCESS;
            msg.obj = result;
            scanHandler.sendMessage(msg);
        } catch (NotFoundException e) {
            scanHandler.sendEmptyMessage(MSG_DECODE_FAILED);
            e.printStackTrace();
        } catch (ChecksumException e) {
            scanHandler.sendEmptyMessage(MSG_DECODE_FAILED);
            e.printStackTrace();
        } catch (FormatException e) {
            scanHandler.sendEmptyMessage(MSG_DECODE_FAILED);
            e.printStackTrace();
        } catch (Exception e) {
            scanHandler.sendEmptyMessage(MSG_DECODE_FAILED);
            e.printStackTrace();
        }
    }

    // Static and holding the activity weakly, so a pending message does not keep a closed activity
    // alive; messages that arrive after it is collected are dropped.
    private static class ScanHandler extends Handler {
        private final WeakReference<QRCodeScanActivity> activityRef;

        ScanHandler(QRCodeScanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            QRCodeScanActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (message.what) {
                case MSG_DECODE_SUCCESS:
                    try {
                        activity.progressDialog.dismiss();
                        // Reuses the camera-scan routing; exceptions thrown there are printed, so
                        // they do not crash the main thread.
                        activity.handleScanResult((Result) message.obj, null, 0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_DECODE_FAILED:
                    try {
                        activity.progressDialog.dismiss();
                        // On failure, a toast says the QR code cannot be recognised and the
                        // scanner closes.
                        DToast.showToast(activity, "无法识别的二维码");
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
