package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.interfaces.HybridContextListener;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;

import java.net.URLDecoder;

import org.json.JSONObject;

@HyDefine(desc = "上传图片", log = "2016年5月30日", maintainer = "alex.morgan")
@HyParamDefine(param = {
        @ParamsDefine(necessary = true, name = "basedir", type = "String", desc = "地址"),
})
@HyResultDefine(resp = {
        @ParamsDefine(necessary = true, name = "", type = "String", desc = "上传结果"),

})
public class HybridActionUploadImage implements HybridAction {

    // Held as a field because the upload listeners fire after doAction returns; a second doAction
    // on the same instance replaces it.
    private HybridActionCallback mCallback;

    @Override
    public void doAction(final JSONObject params, WebView webview, Context activityContext, HybridActionCallback callback) {
        mCallback = callback;
        // Final so the chooser callback can read it later; an absent basedir gives an empty
        // string.
        final String basedir = params.optString("basedir");
        HybridContextListener hybridContextListener = (HybridContextListener) activityContext;
        ValueCallback<Uri> valueCallback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri o) {
                uploadSelectedFile(o);
            }

            public void uploadSelectedFile(Uri uri) {
                // With a null Uri nothing is uploaded and the callback is never finished.
                if (uri != null) {

                    String path = uri.toString().replace("file://", "");
                    try {
                        // URLDecoder also turns a plus sign into a space, so /img/a+b.jpg becomes
                        // /img/a b.jpg; if decoding throws, the undecoded path is kept.
                        path = URLDecoder.decode(path, "utf-8");
                    } catch (Exception e) {
                    }

                    // An empty or absent basedir uses the default upload. Otherwise the file goes
                    // to uploadImage with basedir as its bucket.
                    if (TextUtils.isEmpty(basedir)) {
                        ImageUploadHelper.uploadImage(path, new ImageUploadHelper.UploadListener() {
                            @Override
                            public void onUploadStart() {
                            }

                            @Override
                            public void onUploadSuccess(String localPath, String remotePath) {
                                mCallback.actionDidFinish(null, remotePath);
                            }

                            @Override
                            public void onUploadFailed() {
                            }

                            @Override
                            public void onUploadError(String msg) {
                                mCallback.actionDidFinish(HybridActionError.getFailedError(), msg);
                            }
                        });
                    } else {
                        // Same listener as above; the only difference is the extra basedir
                        // argument.
                        ImageUploadHelper.uploadImage(path, new ImageUploadHelper.UploadListener() {
                            @Override
                            public void onUploadStart() {
                            }

                            @Override
                            public void onUploadSuccess(String localPath, String remotePath) {
                                mCallback.actionDidFinish(null, remotePath);
                            }

                            @Override
                            public void onUploadFailed() {
                            }

                            @Override
                            public void onUploadError(String msg) {
                                mCallback.actionDidFinish(HybridActionError.getFailedError(), msg);
                            }
                        }, basedir);
                    }
                }
            }
        };
        // The upload starts only once the chooser delivers a Uri to valueCallback; doAction
        // returns right after registering it.
        hybridContextListener.openFileChooser(valueCallback);
    }
}
