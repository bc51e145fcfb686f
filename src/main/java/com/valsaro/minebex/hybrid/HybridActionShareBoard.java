/*
 * Parses the call's arguments into a ShareNewInfo, shows a ShareDialog2 on the hosting activity,
 * and reports the chosen platform back to the page. For "weixin", "timeline" and
 * "timeline_multi_image" the answer waits: the callback and platform are kept in fields, and this
 * object registers as a resume listener on the activity. The result is then sent from onResume
 * when the user comes back, with success 0 if BdUtils.isWeChatInstalled fails. Every other
 * platform is answered at once with success 1. onResume clears the platform and unregisters
 * itself, so one registration covers one return.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;

import org.json.JSONObject;

@HyDefine(
        desc = "新的分享面板",
        log = "2019年01月01日",
        maintainer = "alex.morgan"
)
@HyParamDefine(
        param = {
                @ParamsDefine(
                        name = "data",
                        type = "Object",
                        desc = "分享信息",
                        necessary = true)
        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "data",
                        type = "Object",
                        desc = "结果信息",
                        necessary = true)
        }
)
public class HybridActionShareBoard implements HybridAction, LifeCycle.OnResumeListener {

    // Set only on the deferred path and read in onResume.
    private HybridActionCallback mCallback;
    // Platform code of the last click. A click with a null platform keeps the previous value.
    private String mPlatform;

    @Override
    public void doAction(final JSONObject args, WebView webView, final Context context, final HybridActionCallback callback) {
        // Stays null if parsing throws, so the check below also ends that case.
        ShareNewInfo shareInfo = null;
        try {
            shareInfo = JsonUtils.fromJson(args.toString(), ShareNewInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.actionDidFinish(null, "参数错误");
        }
        // The dialog needs an Activity, so a context that BdUtils cannot resolve to one is
        // rejected the same way as bad arguments.
        final Activity activity = BdUtils.getActivity(context);
        if (shareInfo == null || activity == null) {
            callback.actionDidFinish(null, "参数错误");
            return;
        }

        ShareDialog2 dialog = new ShareDialog2(activity, shareInfo, new ShareClickListener() {
            @Override
            public void onPlatformClick(SharePlatform platform) {
                // The share is started before the status is reported, so a deferred platform
                // registers for the resume that follows leaving the app.
                ShareUtils.shareTo(activity, platform);
                callbackStatus(activity, callback, platform);
            }
        });
        dialog.show();
    }

    // Decides whether to answer now or after the next resume, based on the platform code of the
    // click.
    private void callbackStatus(Context context, HybridActionCallback callback, SharePlatform platform) {

        if (platform != null) {
            mPlatform = platform.platform;
        }
        // These three codes are the only ones whose result waits for onResume.
        if ("weixin".equals(mPlatform) || "timeline".equals(mPlatform) || "timeline_multi_image".equals(mPlatform)) {
            mCallback = callback;
            // The activity must implement LifeCycleListener for this cast to succeed.
            LifeCycleListener observer = (LifeCycleListener) context;
            if (observer != null) {
                observer.addListener(this);
            }
        } else {
            if (callback != null) {
                JSONObject jsonObject = new JSONObject();
                // For example, platform "copy" gives {"success":1,"platform":"copy"}.
                putJson(jsonObject, 1, mPlatform);
                callback.actionDidFinish(null, jsonObject);
            }
        }
    }

    @Override
    public void onResume(Activity context) {
        if (mCallback != null) {
            // With no platform recorded, the page gets null data instead of a status object.
            if (!TextUtils.isEmpty(mPlatform)) {
                JSONObject jsonObject = new JSONObject();
                if ("weixin".equals(mPlatform) || "timeline".equals(mPlatform) || "timeline_multi_image".equals(mPlatform)) {
                    if (BdUtils.isWeChatInstalled()) {
                        putJson(jsonObject, 1, mPlatform);
                    } else {
                        putJson(jsonObject, 0, mPlatform);
                    }
                } else {
                    putJson(jsonObject, 1, mPlatform);
                }
                // Cleared before the callback, so a later resume with no new click takes the
                // null-data branch.
                mPlatform = null;
                mCallback.actionDidFinish(null, jsonObject);
            } else {
                mCallback.actionDidFinish(null, null);
            }
        }
        // Unregisters after every resume, whether or not a result was sent.
        LifeCycleListener lifeCycleListener = (LifeCycleListener) context;
        if (lifeCycleListener != null) {
            lifeCycleListener.removeListener(this);
        }
    }

    // JSON errors are swallowed, leaving whatever keys were already put. The mPlatform parameter
    // shadows the field.
    private void putJson(JSONObject jsonObject, int i, String mPlatform) {
        try {
            jsonObject.put("success", i);
            jsonObject.put("platform", mPlatform);
        } catch (Exception e) {
        }
    }
}
