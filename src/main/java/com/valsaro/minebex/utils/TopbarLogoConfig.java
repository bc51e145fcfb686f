/*
 * Gson-mapped config that holds the topbar_logo JSON string and turns it into a map from business
 * key to BizLogoImage. BizLogoManager calls getLogoImages once when it builds its instance. An
 * empty or unparseable string falls back to the built-in default JSON.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.BizLogoImage;

import java.util.HashMap;

public class TopbarLogoConfig {
    /**
     * Built-in fallback whose entries each give an image URL with width and height. Its twelve
     * keys match the key constants in BizLogoManager.
     */
    private final static String DEFAULT_LOGO_JSON = "{\"tuan_limit\": {\"img\": \"http://h0.cdn.example/open/201722/9262a8e2a6b440af_208x44.png\",\"width\": 208,\"height\": 44},\"oversea\": {\"img\": \"http://h0.cdn.example/open/201722/dd035b4bb068ec05_153x48.png\",\"width\": 153,\"height\": 48},\"pintuan\": {\"img\": \"http://h0.cdn.example/open/201722/bed9c17b57a48b98_135x44.png\",\"width\": 135,\"height\": 44},\"second_hand\": {\"img\": \"http://h0.cdn.example/open/201722/fd3ffd1bc360f0a5_96x44.png\",\"width\": 96,\"height\": 44},\"fight_food\": {\"img\": \"http://h0.cdn.example/open/201722/4ad1979b03ca4c86_129x44.png\",\"width\": 129,\"height\": 44},\"discovery\": {\"img\": \"http://h0.cdn.example/open/201722/46b92cbe3877a86d_143x44.png\",\"width\": 143,\"height\": 44},\"yuer\": {\"img\": \"http://h0.cdn.example/open/201722/c89c149b6c918d27_95x32.png\",\"width\": 95,\"height\": 32},\"life\": {\"img\": \"http://h0.cdn.example/open/201722/72a8c3050e84775b_85x32.png\",\"width\": 85,\"height\": 32},\"fight_fruit\": {\"img\": \"http://h0.cdn.example/open/201722/0a803c396b8013c7_132x44.png\",\"width\": 132,\"height\": 44},\"hongren\": {\"img\": \"http://h0.cdn.example/open/201722/dd261bc2bfe64b30_100x32.png\",\"width\": 100,\"height\": 32},\"bargain\": {\"img\": \"http://h0.cdn.example/open/201722/721a7f909e0ebc3f_87x44.png\",\"width\": 87,\"height\": 44},\"big_brand\": {\"img\": \"http://h0.cdn.example/open/201722/b127dd2e0d4aa78f_138x44.png\",\"width\": 138,\"height\": 44}}";

    @Expose
    @SerializedName("topbar_logo")
    private String topbarLogo;

    /**
     * Overwritten on every getLogoImages call, since each call parses the JSON string again rather
     * than reusing an earlier result.
     */
    private HashMap<String, BizLogoImage> logoImages;

    private TopbarLogoConfig() {

    }

    public HashMap<String, BizLogoImage> getLogoImages() {
        try {
            // An empty configured string goes straight to the default. If parsing the configured
            // string throws, the default is parsed instead. An exception from that second parse is
            // not caught, and a null parse result is returned as null.
            logoImages = (HashMap<String, BizLogoImage>) JsonUtils.fromJson(TextUtils.isEmpty(topbarLogo) ? DEFAULT_LOGO_JSON : topbarLogo, new TypeToken<HashMap<String, BizLogoImage>>() {
            }.getType());
        } catch (Exception e) {
            logoImages = (HashMap<String, BizLogoImage>) JsonUtils.fromJson(DEFAULT_LOGO_JSON, new TypeToken<HashMap<String, BizLogoImage>>() {
            }.getType());
        }
        return logoImages;
    }
}
