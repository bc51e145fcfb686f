/*
 * Wraps the Alibaba Baichuan trade SDK in a lazily created process-wide singleton that initializes
 * the SDK and opens Taobao pages with parameters supplied by the server. authorize first runs
 * init. When init succeeds, requestAuthParams fetches the trade parameters from the backend, and
 * only a response that carries data reaches openUrl, which hands the URL to AlibcTrade.openByUrl.
 * The initialized flag and initFailureCount are shared by all callers. After one success, later
 * calls skip straight to their success path, and after repeated attempts init stops trying for the
 * rest of the process.
 */
package com.valsaro.beishop.bdbase.utils.alibc;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.baichuan.nb_trade.AlibcTrade;
import com.baichuan.nb_trade.callback.AlibcTradeCallback;
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;
import com.baichuan.nb_trade.core.AlibcTradeSDK;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.ConfirmGoTaoBaoDialog;
import com.valsaro.beishop.bdbase.model.AliBcParamsConverter;
import com.valsaro.beishop.bdbase.model.AliBcSDKModel;
import com.valsaro.beishop.bdbase.model.AliBcSDKResponse;
import com.valsaro.beishop.bdbase.request.AliBcRequestParamsRequest;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

public class AliSdkUtils {
    private static final String TAG = "AliSDKUtils";

    /**
     * Set only from the SDK success callback and never reset, so one success makes every later
     * init call report success synchronously.
     */
    private boolean initialized = false;
    /**
     * Counts init attempts started, not failures: it is incremented before each async call and
     * never reset.
     */
    private int initFailureCount = 0;

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this nested class, and JVM
     * class initialization makes that happen once even across threads.
     */
    private static class SingletonHolder {
        private static final AliSdkUtils INSTANCE = new AliSdkUtils();
    }

    public static AliSdkUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AliSdkUtils() {
    }


    public void init(AliInitCallback initCallback) {
        if (initialized) {
            if (initCallback != null) {
                initCallback.onSuccess();
            }
            return;
        }

        // Attempts are counted from 0, so the checks at counts 0, 1, 2 and 3 pass and four
        // attempts run; the fifth call sees 4 and gives up. A call made while an earlier attempt
        // is still pending starts and counts another attempt.
        if (initFailureCount > 3) {
            if (initCallback != null) {
                initCallback.onTooManyFailures();
            }
            Log.e(TAG, "init onTooManyFailure");
            CrashReport.postCatchedException(new Throwable("init onTooManyFailure"));
            return;
        }
        initFailureCount += 1;
        AlibcTradeSDK.asyncInit(AppGlobals.getApplication(), null, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                AlibcTradeCommon.turnOnDebug();
                Log.i(TAG, "init onSuccess");
                initialized = true;
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "init onFailure:code " + i + "message " + s);
                CrashReport.postCatchedException(new Throwable("init onFailure:code " + i + "message " + s));
                if (initCallback != null) {
                    initCallback.onFailure(s);
                }
            }
        });
    }

    public void authorize(Activity activity, String url, String degradeUrl) {
        BdUtils.copyToClipboard(activity, "");
        // The server request is sent only after init succeeds; both failure paths just show a
        // toast and open nothing.
        init(new AliInitCallback() {
            @Override
            public void onSuccess() {
                requestAuthParams(activity, url, degradeUrl);
            }

            @Override
            public void onFailure(String errorMsg) {
                DToast.showToast(AppGlobals.getApplication(), "授权失败，" + errorMsg);
            }

            @Override
            public void onTooManyFailures() {
                DToast.showToast(AppGlobals.getApplication(), "授权失败，请退出应用后重试");
            }
        });
    }

    public void openUrl(Activity activity, String url, String degradeUrl, AliBcSDKModel data) {
        AlibcShowParams showParams = AliBcParamsConverter.toShowParams(data);
        AlibcTaokeParams taokeParams = AliBcParamsConverter.toTaokeParams(data);
        HashMap<String, String> exParams = AliBcParamsConverter.newEmptyExtMap(data);
        AliBcParamsConverter.toBizParams(data);
        // An empty or null degradeUrl is replaced by a fixed Taobao activity page before the trade
        // call.
        showParams.setDegradeUrl(TextUtils.isEmpty(degradeUrl) ? "https://mos.m.taobao.com/activity_newer" : degradeUrl);
        // Outcomes of the trade page are only logged; failures also go to the crash reporter, and
        // nothing is returned to the caller.
        AlibcTrade.openByUrl(activity, url, showParams, taokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onSuccess(int i) {
                Log.d(TAG, "onTradeSuccess: ");
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "openUrl onFailure");
                CrashReport.postCatchedException(new Throwable("openUrl onFailure"));
            }
        });
    }

    private void requestAuthParams(Activity activity, String url, String degradeUrl) {
        AliBcRequestParamsRequest request = new AliBcRequestParamsRequest();
        request.setItemId("");
        request.setRequestListener(new ApiRequestListener<AliBcSDKResponse>() {
            @Override
            public void onSuccess(AliBcSDKResponse result) {
                if (result == null) {
                    Log.w(TAG, "onSuccess: result illegal");
                    return;
                }
                // This result code is checked before the success flag: it shows a dialog on the
                // app's current activity rather than the activity passed in, and nothing is
                // opened.
                if (result.getCode() == 220316) {
                    //弹窗跳转淘宝
                    ConfirmGoTaoBaoDialog dialog = new ConfirmGoTaoBaoDialog(AppGlobals.getCurrentActivity());
                    dialog.show();
                } else if (!result.getSuccess() || result.getData() == null) {
                    Log.w(TAG, "onSuccess: result illegal");
                } else {
                    openUrl(activity, url, degradeUrl, result.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
        NetClient.executeAsync(request);
    }
}
