/*
 * Holds a process-wide scheme string and offers two helpers: turning a string into a VIEW intent,
 * and appending query parameters to a URL.
 */
package com.valsaro.minebex.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class UriHelper {
    public static String scheme = "";
    public static void setScheme(String scheme1){
        scheme = scheme1;
    }

    public static Intent parseUriIntent(String uri1) {
        LogUtils.d("UriController","uri : "+uri1);
        if (TextUtils.isEmpty(uri1)) {
            return null;
        }

        // The scheme only has to be set; its value is not compared against the uri.
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        Uri uri = null;
        Intent uriIntent = null;
        try{
            uri = Uri.parse(uri1);
            uriIntent = new Intent(Intent.ACTION_VIEW, uri);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return uriIntent;
    }

    /**
     * 添加参数
     * @param url
     * @param params
     * @return
     */
    public static String appendParams(String url, Map<String, String> params){

        // The ? check reruns on each pass, so the first key gets ? and later keys get &. Example:
        // "p" with x=1 and y=2 gives "p?x=1&y=2", in map order. Neither keys nor values are
        // encoded.
        for (String key : params.keySet()) {
            if (!url.contains("?")) {
                url = url +"?"+key + "=" + params.get(key);
            }else {
                url = url + "&"+key + "=" + params.get(key);
            }

        }

        return url;
    }
}
