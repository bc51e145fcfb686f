/*
 * Sends log output from the web side to the Weex devtools console when a debug server can connect.
 * doAction joins the "args" array into one string, pretty-printing JSON objects and arrays with
 * Gson. It maps "level" to a console level and writes the string through CLog. The callback always
 * finishes with no error and no data, whether or not anything was written.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.devtools.inspector.console.CLog;
import com.taobao.weex.devtools.inspector.protocol.module.Console;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 输出信息到 devtools
 */
@HyDefine(
        log = "2019年12月30日",
        maintainer = "tom.hu",
        desc = "Weex打印日志到devTools")
@HyParamDefine(param = {
        @ParamsDefine(
                name = "params",
                desc = "日志级别",
                type = "String",
                necessary = true),
        @ParamsDefine(
                name = "args",
                desc = "打印数据",
                type = "Array",
                necessary = true),
})
@HyResultDefine(resp = {})
public class HybridActionConsole implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        // When no debug server can connect, or params is null, nothing is written, but the
        // callback below still runs.
        if (WXEnvironment.sDebugServerConnectable && params != null) {
            try {
                // 对象格式化打印
                String level = params.optString("level");
                // A missing or non-array "args" gives null, which leaves the content empty. The
                // empty string is still written at the chosen level, and a missing "level" gives
                // "", which maps to DEBUG.
                JSONArray args = params.optJSONArray("args");
                String content = "";
                if (args != null && args.length() > 0) {
                    // Each item is appended with a trailing space, so ["a", 1] gives "a 1 ".
                    // Objects and arrays are reparsed with Gson and printed with two-space
                    // indentation. If Gson fails, they fall back to their compact toString.
                    for (int i = 0; i < args.length(); i++) {
                        Object obj = args.opt(i);
                        if (obj instanceof JSONObject) {
                            try {
                                content = content + formatJSONObject(obj.toString()) + " ";
                            } catch (Exception ex) {
                                content = content + obj.toString() + " ";
                            }
                        } else if (obj instanceof JSONArray) {
                            try {
                                content = content + formatJSONArray(obj.toString()) + " ";
                            } catch (Exception ex) {
                                content = content + obj.toString() + " ";
                            }
                        } else {
                            content = content + obj + " ";
                        }
                    }
                }
                CLog.writeToConsole(getLevel(level), Console.MessageSource.JAVASCRIPT, content);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building or writing the content shows a short toast whose text
                // points to circular references as a likely cause.
                Toast.makeText(context, "客户端解析失败，检查对象是否有循环引用等问题", Toast.LENGTH_SHORT).show();
            }
        }
        callback.actionDidFinish(null, null);
    }

    // Matches "log", "warning" and "error" exactly. Any other value, including "" and different
    // letter case, becomes DEBUG.
    private Console.MessageLevel getLevel(String level) {
        switch (level) {
            case "log":
                return Console.MessageLevel.LOG;
            case "warning":
                return Console.MessageLevel.WARNING;
            case "error":
                return Console.MessageLevel.ERROR;
            default:
                return Console.MessageLevel.DEBUG;
        }
    }

    // Throws if jsonString is not a JSON object. The caller catches this and appends the raw text
    // instead.
    private String formatJSONObject(String jsonString) {
        JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject();
        return new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);
    }

    // Throws if jsonString is not a JSON array, and the caller falls back in the same way.
    private String formatJSONArray(String jsonString) {
        JsonArray jsonArray = new JsonParser().parse(jsonString).getAsJsonArray();
        return new GsonBuilder().setPrettyPrinting().create().toJson(jsonArray);
    }

}
