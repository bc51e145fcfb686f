/*
 * Deletes a named file through CacheCleaner at a web page's request. The filename is checked
 * first. An empty name, or one that contains a ".." path segment, gets an invalid-parameter error
 * and nothing is deleted. Otherwise the delete runs and an empty success is returned.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.cache.CacheCleaner;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

/**
 * 删除文件
 */
@HyDefine(
    desc = "删除指定文件",
    log = "2020年1月2日",
    maintainer = "sam.taylor"
)
@HyParamDefine(
    param = {
        @ParamsDefine(
            name = "filename",
            desc = "文件名",
            type = "String",
            necessary = true
        )
    }
)
@HyResultDefine(
    resp = {
    }
)
public class HybridActionDeleteDoc implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback action) {

        String filename = params.optString("filename");
        // A missing filename becomes an empty string through optString, so it fails the isEmpty
        // check.
        if (TextUtils.isEmpty(filename) || hasParentSegment(filename)) {
            action.actionDidFinish(HybridActionError.getInvalidParamError("filename"), null);
            return;
        }
        CacheCleaner.deleteFile(context, filename);
        // Success is reported as soon as deleteFile returns; no result from it is read.
        action.actionDidFinish(null, null);
    }

    private static boolean hasParentSegment(String filename) {
        // Splits on both forward slash and backslash, so "a/../b" and "a\..\b" are both rejected,
        // while "..x" or "x.." stays a single segment and passes.
        for (String segment : filename.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

}
