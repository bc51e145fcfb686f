/*
 * Lets the web page pick a local image, uploads it, and returns the upload URL together with the
 * file's MD5 digest. doAction stores the callback and casts the context to HybridContextListener.
 * That listener's openFileChooser delivers a Uri, from which a filesystem path is derived and
 * hashed. The path is then handed to ImageUploadHelper, and a loading indicator stays up until
 * success or error. The callback and listener are kept in fields because the upload listener runs
 * later and needs them.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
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
import com.valsaro.minebex.upload.util.UploadUtils;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@HyDefine(desc = "", log = "", maintainer = "jordan.lee")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "md5与url", name = "result", type = "Object", necessary = true),
})
public class HybridActionIMUploadImage implements HybridAction {

    // This field is overwritten on every doAction call, so it always refers to the most recent
    // request's callback.
    private HybridActionCallback mCallback;

    private HybridContextListener mActivity;

    /**
     * md5 上传时候 原始文件的 md5 摘要
     */
    private String md5 = "";


    @Override
    public void doAction(JSONObject param, WebView webView, final Context nativeActivity, final HybridActionCallback callback) {
        mCallback = callback;
        // The cast throws ClassCastException when the host context does not implement
        // HybridContextListener. Nothing here catches it.
        mActivity = (HybridContextListener) nativeActivity;

        mActivity.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                handleFileChosen(uri);
            }

            public void handleFileChosen(Uri uri) {
                // A null Uri skips the upload entirely, and no callback is made.
                if (null != uri) {
                    String coverLocalPath = uri.toString();
                    coverLocalPath = coverLocalPath.replace("file://", "");

                    try {
                        coverLocalPath = URLDecoder.decode(coverLocalPath, "utf-8");
                    } catch (Exception e) {

                    }
                    try {
                        File file = new File(coverLocalPath);
                        // If hashing fails, the exception is only logged and md5 keeps whatever
                        // value the field held before.
                        md5 = UploadUtils.getFileMd5(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mActivity.showLoading("");

                    ImageUploadHelper uploadHelper = new ImageUploadHelper(nativeActivity, new ImageUploadHelper.UploadListener() {
                        @Override
                        public void onUploadStart() {
                        }

                        @Override
                        public void onUploadSuccess(String key, String url) {
                            // On success, the URL and digest are reported first and then the
                            // loading indicator is dismissed.
                            mCallback.actionDidFinish(null, generateResult(url, md5));
                            mActivity.dismissLoading();
                        }

                        @Override
                        public void onUploadFailed() {
                        }

                        @Override
                        public void onUploadError(String error) {
                            // On error, the failed error is reported and the error text is passed
                            // in the result slot.
                            mCallback.actionDidFinish(HybridActionError.getFailedError(), error);
                            mActivity.dismissLoading();
                        }
                    });
                    uploadHelper.upload(coverLocalPath);
                }
            }
        });

    }

    // Packs the upload URL and digest into a new JSONObject. If a put fails, the failure is logged
    // and the partly filled object is still returned.
    private JSONObject generateResult(String url, String md5) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;

    }
}
