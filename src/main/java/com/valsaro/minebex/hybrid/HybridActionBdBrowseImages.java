/*
 * Shows a full-screen image viewer dialog for the image URLs the page sends. Options cover the
 * start index, member id, QR code, watermark, saving and share info. doAction reads every
 * parameter, keeps the scene and analytics values in fields and calls startDisplayImage, which
 * adds the dialog through the host's support fragment manager. Success is reported as soon as the
 * dialog is requested. A missing or empty images array gets an invalid-parameter error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.FragmentTransaction;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.view.showbigpicture.ShowBigPicCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@HyDefine(desc = "贝店查看大图（带保存图片）", log = "", maintainer = "hkt")
@HyParamDefine(param = {
        @ParamsDefine(name = "images", type = "Array", necessary = false, desc = ""),
        @ParamsDefine(name = "currentIndex", type = "Int", necessary = false, desc = ""),
        @ParamsDefine(name = "member_id", type = "String", necessary = false, desc = ""),
        @ParamsDefine(name = "qr_code_enable", type = "Boolean", necessary = false, desc = ""),
        @ParamsDefine(name = "enable_watermark", type = "Boolean", necessary = false, desc = "请求方式 默认GET"),
        @ParamsDefine(name = "enable_save", type = "Boolean", necessary = false, desc = ""),
        @ParamsDefine(name = "shareInfo", type = "Object", necessary = false, desc = ""),})
@HyResultDefine(resp = {})
public class HybridActionBdBrowseImages implements HybridAction {

    // Set in doAction and passed to the dialog in startDisplayImage, so a direct call to
    // startDisplayImage uses the values from the last doAction.
    private String mScene;
    private Map<String, Object> mAnalyseMap = new HashMap<>();//查看大图埋点

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback actionCallback) {
        //解析参数
        JSONArray images = jsonObject.optJSONArray("images");
        // optInt gives 0 when currentIndex is absent, so the first image is shown by default.
        int currentIndex = jsonObject.optInt("currentIndex");//当前选中位置
        String memberId = jsonObject.optString("member_id");
        boolean qrCodeEnable = jsonObject.optBoolean("qr_code_enable", false);
        boolean isEnableWatermark = jsonObject.optBoolean("enable_watermark", false);
        // Saving is on by default, while QR code and watermark are off by default.
        boolean enableSave = jsonObject.optBoolean("enable_save", true);
        JSONObject shareInfo = jsonObject.optJSONObject("shareInfo");

        mScene = jsonObject.optString("scene");
        // optInt records a missing item_id or material_id as 0.
        mAnalyseMap.put("item_id", jsonObject.optInt("item_id"));
        mAnalyseMap.put("material_id", jsonObject.optInt("material_id"));

        if (images != null && images.length() > 0) {
            ArrayList<String> mImages = generateImageList(images);
            startDisplayImage(context, mImages, currentIndex, memberId, qrCodeEnable, isEnableWatermark, enableSave, shareInfo);
            // Success is reported even when startDisplayImage shows nothing because the context is
            // not a BaseActivity.
            actionCallback.actionDidFinish(null, null);
        } else {
            String msg = "images/null or length = 0";
            actionCallback.actionDidFinish(HybridActionError.getInvalidParamError(msg), null);
        }
    }

    public void startDisplayImage(Context context, ArrayList<String> images, int currentIndex, String memberId,
                                  boolean qrCodeEnable, boolean isEnableWatermark, boolean enableSave, JSONObject shareInfo) {
        if (context == null) return;

        BaseActivity activity = null;
        // Only a BaseActivity supplies the support fragment manager used here; any other context
        // shows no dialog.
        if (context instanceof BaseActivity) activity = (BaseActivity) context;
        if (activity != null && activity.getSupportFragmentManager() != null) {
            //直接用Dialog
            ShowBigPicCommonDialog dialog = ShowBigPicCommonDialog.getInstance(images, currentIndex, memberId,
                    qrCodeEnable, isEnableWatermark, enableSave, shareInfo);
            dialog.setScene(mScene, mAnalyseMap);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(dialog, ShowBigPicCommonDialog.class.getSimpleName());
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, though the transaction can then be lost if that state is restored.
            ft.commitAllowingStateLoss();
        }
    }

    private ArrayList<String> generateImageList(JSONArray images) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            // The list keeps the array's order, so currentIndex points to the same image in both.
            String img = images.optString(i);
            list.add(img);
        }
        return list;
    }
}
