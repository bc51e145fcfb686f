package com.valsaro.minebex.util;

import org.json.JSONObject;

/**
 * The parameters of one Weex snapshot, as a page sends them: the data to render ("weex_data"),
 * the template ("weex_source": its URL, as a string or as {"url": ...}), how long to wait, whether
 * to skip the hybrid cache, the picture width, the delay between layout and capture, and whether
 * the picture is also wanted as base64 ("need_base64", on unless false).
 */
public class SnapshotModel {

    /** The wait before the snapshot fails with a timeout, in milliseconds, when none is given. */
    public static final long DEFAULT_TIMEOUT = 10000L;

    public String bundleUrl;
    public boolean disableUseCache;
    public long timeout = DEFAULT_TIMEOUT;
    /** The width of the picture in pixels; 0 keeps the rendered width. */
    public int imageWidth;
    /** Milliseconds between the page's layout and the capture. */
    public int delay;
    /** The template's code, once it is loaded. */
    public String jsCode;

    private String mJsonData;
    private boolean mNeedBase64 = true;

    public static SnapshotModel parse(JSONObject param) {
        SnapshotModel model = new SnapshotModel();
        if (param == null) {
            return model;
        }
        Object data = param.opt("weex_data");
        model.mJsonData = data == null ? null : data.toString();
        long timeout = param.optLong("timeout", 0);
        if (timeout > 0) {
            model.timeout = timeout;
        }
        model.disableUseCache = param.optBoolean("disable_use_cache", false);
        model.imageWidth = param.optInt("image_width", 0);
        model.delay = Math.max(0, param.optInt("delay", 0));
        model.mNeedBase64 = param.optBoolean("need_base64", true);
        Object source = param.opt("weex_source");
        if (source instanceof JSONObject) {
            model.bundleUrl = ((JSONObject) source).optString("url", "");
        } else {
            model.bundleUrl = source == null ? "" : source.toString();
        }
        return model;
    }

    /** The data to render, as JSON text. */
    public String getJsonData() {
        return mJsonData;
    }

    public boolean needBase64() {
        return mNeedBase64;
    }
}
