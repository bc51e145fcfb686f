/*
 * Reports the screen's safe-area insets to a hybrid page, both in pixels and scaled to a
 * 750-unit-wide layout. The context must be a BaseActivity, because SafeAreaUtils reads the insets
 * and bang-screen status from it; any other context gets error 1. A null inset rectangle is
 * reported as all zeros while isBangsScreen is still filled in, so the page can rely on that flag
 * when insets can't be read.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.graphics.Rect;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.SafeAreaUtils;

import org.json.JSONObject;

@HyDefine(
        log = "2020年02月24日",
        desc = "获取刘海屏幕信息，由于android某些厂商机型无法获取高度，所以以isBangsScreen 值来判断是否是刘海屏",
        maintainer = "dev.delta"
)
@HyParamDefine(
        param = {

        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "left",
                        desc = "屏幕安全区域距离左边框的距离",
                        necessary = true,
                        type = "Int"
                ),
                @ParamsDefine(
                        name = "top",
                        desc = "屏幕安全区域距离上边框的距离",
                        necessary = true,
                        type = "Int"
                ),
                @ParamsDefine(
                        name = "right",
                        desc = "屏幕安全区域距离右边框的距离",
                        necessary = true,
                        type = "Int"
                ),
                @ParamsDefine(
                        name = "bottom",
                        desc = "屏幕安全区域距离下边框的距离",
                        necessary = true,
                        type = "Int"
                ),

                @ParamsDefine(
                        name = "isBangsScreen",
                        desc = "是否是刘海屏",
                        necessary = true,
                        type = "Boolean"
                ),
                @ParamsDefine(
                        name = "cpx",
                        desc = "换算750宽度后的各边框距离",
                        necessary = true,
                        type = "Object"
                )

        }
)
public class HybridActionGetSafeAreaInset implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {

        // Both error paths send an empty string rather than null as the payload.
        if(!(context instanceof BaseActivity)){
            hybridActionCallback.actionDidFinish(new HybridActionError(1,"请传Activity信息"),"");
            return;
        }

        BaseActivity baseActivity=(BaseActivity) context;
        // Each field of the Rect is used as the inset width on that edge, not as a coordinate,
        // since right and bottom are scaled exactly like left and top.
        Rect rect= SafeAreaUtils.getSafeAreaInset(baseActivity);
        JSONObject resultJson=new JSONObject();
        JSONObject cpxJson=new JSONObject();


        try {

            // Screen width in pixels is the divisor for the 750-unit scaling below.
            int screenWidth=DeviceUtils.getScreenWidth(context);
            resultJson.put("isBangsScreen",SafeAreaUtils.isBangsScreen(baseActivity));

            if(rect!=null) {
                resultJson.put("left", rect.left);
                resultJson.put("top", rect.top);
                resultJson.put("right", rect.right);
                resultJson.put("bottom", rect.bottom);

                // insets scaled to a 750-wide layout
                float cpxLeft = 750 * rect.left * 1.0f / screenWidth;
                // The 1.0f makes the division float; 750 * rect.right alone is an int, and integer
                // division by screenWidth would drop the fraction.
                float cpxRight = 750 * rect.right * 1.0f / screenWidth;
                // Example: a 90 px top inset on a 1080 px wide screen gives 750 * 90 / 1080 =
                // 62.5.
                float cpxTop = 750 * rect.top * 1.0f / screenWidth;
                float cpxBottom = 750 * rect.bottom * 1.0f / screenWidth;

                // A zero screenWidth would make these values infinite; JSONObject.put rejects
                // non-finite numbers, which lands in the catch below with error 2.
                cpxJson.put("left", cpxLeft);
                cpxJson.put("top", cpxTop);
                cpxJson.put("right", cpxRight);
                cpxJson.put("bottom", cpxBottom);
            }else {
                resultJson.put("left", 0);
                resultJson.put("top", 0);
                resultJson.put("right", 0);
                resultJson.put("bottom", 0);

                // Zeros are written as doubles to match the type of the scaled values in the other
                // branch.
                cpxJson.put("left", 0.0);
                cpxJson.put("top", 0.0);
                cpxJson.put("right", 0.0);
                cpxJson.put("bottom", 0.0);
            }


            // The scaled insets are nested under "cpx", next to the pixel values.
            resultJson.put("cpx",cpxJson);



        } catch (Exception e) {
            // Any failure while building the result becomes error 2, and the partly built object
            // is not sent.
            hybridActionCallback.actionDidFinish(new HybridActionError(2,"解析失败"),"");
            e.printStackTrace();
            return;
        }
        hybridActionCallback.actionDidFinish(null,resultJson);
    }


}
