/*
 * Replaces the app-wide web interception rules with the list the page sends. The info parameter is
 * decrypted by SecurityUtils and parsed as JSON, and each element of its config array is mapped to
 * a WebInterceptRule and stored in the static WebInterceptConfig.rules. A null argument, an empty
 * array or any failure in decryption or parsing sets the rules to null. Success is reported to the
 * page in every case.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.beirong.beidai.webview.config.WebInterceptConfig;
import com.beirong.beidai.webview.model.WebInterceptRule;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HyDefine(desc = "", log = "", maintainer = "")
@HyParamDefine(param = {
    @ParamsDefine(name = "info", type = "String", necessary = true, desc = "")
})
@HyResultDefine(resp = {})
public class HybridActionBdGetWebInterceptInfo implements HybridAction {

  @Override public void doAction(JSONObject jsonObject, WebView webView, Context context,
      HybridActionCallback actionCallback) {
    try {
      if (jsonObject != null) {
        String infoDecrypt = SecurityUtils.decrypt(jsonObject.getString("info"));
        JSONObject infoObject = new JSONObject(infoDecrypt);
        // getJSONArray throws when config is missing, so that case ends in the catch and clears
        // the rules.
        JSONArray infoArray = infoObject.getJSONArray("config");
        if (infoArray != null && infoArray.length() > 0) {
          List<WebInterceptRule> rules = new ArrayList<>();
          for (int i = 0; i < infoArray.length(); i++) {
            // Each config entry must be a JSON object; any other value throws, and the catch then
            // clears every rule, so one bad entry discards the whole list.
            JSONObject jsonObject1 = (JSONObject) infoArray.get(i);
            WebInterceptRule curRule =
                JsonUtils.fromJson(jsonObject1.toString(), WebInterceptRule.class);
            rules.add(curRule);
          }
          // The new list replaces the old one instead of being appended to it, so rules from
          // earlier calls are dropped.
          WebInterceptConfig.rules = rules;
        } else {
          WebInterceptConfig.rules = null;
        }
      } else {
        WebInterceptConfig.rules = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
      WebInterceptConfig.rules = null;
    }
    actionCallback.actionDidFinish(null, null);
  }
}
