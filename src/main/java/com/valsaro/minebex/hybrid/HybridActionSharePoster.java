/*
 * Shares a poster image in one of two ways and answers the page with a plain status string. If
 * "weex_snapshot" holds JSON for a SharePosterInfo with a local URL, the image is loaded through
 * ImageLoader and the bitmap is passed to SharePosterHelper.share. Otherwise the whole argument
 * object is parsed as a SharePosterTarget. SharePosterHelper.requestSharePoster then builds the
 * poster on the current activity. The generated poster is shared either as a weex snapshot or as
 * the bitmap, depending on whether it carries weexData.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;

import org.json.JSONObject;

@HyDefine(
        desc = "单独分享海报图",
        log = "2019年01月01日",
        maintainer = "alex.morgan"
)
@HyParamDefine(
        param = {
                @ParamsDefine(
                        name = "weex_snapshot",
                        type = "String",
                        desc = "前端weex的url",
                        necessary = true),
        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "data",
                        type = "Object",
                        desc = "分享结果",
                        necessary = true)
        }
)
public class HybridActionSharePoster implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, final HybridActionCallback callback) {
        // optString yields "" for a missing key, so the isEmpty check covers both absent and blank
        // values.
        String weexSnapshot = args.optString("weex_snapshot");
        if (!TextUtils.isEmpty(weexSnapshot)) {
            try {
                final SharePosterInfo posterInfo = JsonUtils.fromJson(weexSnapshot, SharePosterInfo.class);
                // Without a local URL the snapshot path is skipped and the SharePosterTarget path
                // below runs instead.
                if (posterInfo != null && !TextUtils.isEmpty(posterInfo.getLocalUrl())) {
                    // Loading uses the application context. The hybrid context is used only when
                    // sharing or showing the failure toast.
                    ImageLoader.with(AppGlobals.getApplication()).load(posterInfo.getLocalUrl()).listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String path, Object datas) {
                            // A successful load that does not yield a Bitmap produces no callback
                            // at all.
                            if (datas != null && datas instanceof Bitmap) {
                                SharePosterHelper.share(context, (Bitmap) datas, posterInfo);
                                callback.actionDidFinish(null, "分享成功");
                            }
                        }

                        @Override
                        public void onLoadFailed(View view, String path, String reson) {
                            DToast.showToast(context, "分享失败");
                            callback.actionDidFinish(null, "分享失败");
                        }
                    }).execute();
                    // Returns only after the load has been started, so the SharePosterTarget path
                    // does not also run.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.actionDidFinish(null, "参数错误");
            }
        }

        // Reached when there is no snapshot or it has no local URL.
        SharePosterTarget posterInfo = null;
        try {
            posterInfo = JsonUtils.fromJson(args.toString(), SharePosterTarget.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.actionDidFinish(null, "参数错误");
        }
        // A SharePosterTarget needs a non-empty method, and generation needs a current activity to
        // attach to.
        if (posterInfo == null || TextUtils.isEmpty(posterInfo.method) || AppGlobals.getCurrentActivity() == null) {
            callback.actionDidFinish(null, "参数错误");
            return;
        }
        SharePosterHelper.requestSharePoster(AppGlobals.getCurrentActivity(), posterInfo, new PosterGenerateListener() {
            @Override
            public void onGenerated(Bitmap bitmap, SharePosterInfo posterInfo) {

                // Posters carrying weexData are shared as a snapshot through the hybrid context;
                // others share the generated bitmap from the current activity.
                if (posterInfo.weexData != null) {
                    SharePosterHelper.shareWeexSnapshot(context, posterInfo);
                } else {
                    SharePosterHelper.share(AppGlobals.getCurrentActivity(), bitmap, posterInfo);
                }
                callback.actionDidFinish(null, "分享成功");
            }

            @Override
            public void onGenerateFailed() {
                // Generation failure sends only the status string; no toast is shown on this path.
                callback.actionDidFinish(null, "分享失败");
            }
        });
    }
}
