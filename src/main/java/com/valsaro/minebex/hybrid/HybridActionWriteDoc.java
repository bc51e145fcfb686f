/*
 * Writes a string from the page into a file through CacheCleaner.writeFile after checking both
 * inputs. The filename must be a non-empty relative path with no NUL character and no ".."
 * segment, and content must be non-empty. Any failed check answers with an invalid-parameter error
 * naming the field; otherwise the write is followed by an empty success.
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

import java.io.File;

/**
 * 将指定内容写入指定文件
 */
@HyDefine(maintainer = "chris.baker", log = "2015年12月17日", desc = "将指定内容写入指定文件。")
@HyParamDefine(param = {@ParamsDefine(name = "filename", necessary = true, type = "String", desc = "文件名"),
        @ParamsDefine(name = "content", necessary = true, type = "String", desc = "内容")
})
@HyResultDefine(resp = {})
public class HybridActionWriteDoc implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        String filename = jsonObject.optString("filename");
        // Both checks run before anything is written, so a rejected request leaves the files
        // unchanged.
        if (TextUtils.isEmpty(filename) || !isRelativeWithinBase(filename)) {
            hybridActionCallback.actionDidFinish(HybridActionError.getInvalidParamError("filename"), null);
            return;
        }

        String content = jsonObject.optString("content");
        if (TextUtils.isEmpty(content)) {
            hybridActionCallback.actionDidFinish(HybridActionError.getInvalidParamError("content"), null);
            return;
        }
        CacheCleaner.writeFile(context, filename, content);
        hybridActionCallback.actionDidFinish(null, null);
    }

    // Accepts names such as "notes/a.txt" and rejects "/tmp/a", "../a" and "a\..\b"; "a..b" passes
    // because only whole segments are compared with "..".
    private static boolean isRelativeWithinBase(String filename) {
        if (filename.indexOf('\0') >= 0 || new File(filename).isAbsolute()) {
            return false;
        }
        // Splitting on both slash and backslash makes either separator style count.
        for (String part : filename.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }
}
