/*
 * Initialises device-level services at launch: the app key, crash reporting, utdid and OAID
 * collection, an activation request, and push. Device ids reach the common request parameters only
 * through a provider that is registered when OAIDUtil delivers its result.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.splash.request.ActiveAddRequest;
import com.valsaro.minebex.utils.CommonParamsManager;
import com.valsaro.beishop.bdbase.push.PushManager;
import com.valsaro.beishop.bdbase.utils.BdStatistics;
import com.valsaro.beishop.bdbase.utils.OAIDUtil;
import com.ta.utdid2.device.UTDevice;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceInitModule extends LaunchModule {

    public DeviceInitModule(Activity activity) {
        super(activity);
    }

    @Override
    public void launch(Activity activity) {
        long start = System.currentTimeMillis();

        MinebexConfig.appKey = "YOUR_APP_KEY";
        AppGlobals.initCrashReporting();
        // Prints the milliseconds spent since start, which covers the crash-reporting setup.
        System.out.println("initCrashReport" + (System.currentTimeMillis() - start));
        // utdId is read before the OAID lookup and captured by its callback, which then reports
        // both ids together.
        String utdId = UTDevice.getUtdid(AppGlobals.getApplication());
        // OAID初始化
        OAIDUtil.getOAID(activity, (oaid) -> reportDeviceIds(utdId, oaid));
        //设备信息-激活
        ApiBlockChecker.sendRequest(new ActiveAddRequest());
        PushManager.init(AppGlobals.getApplication());
    }

    private static void reportDeviceIds(String utdId, String oaid) {
        //设备信息上报
        CommonParamsManager.getInstance().addParamsProvider(map -> putDeviceIds(utdId, oaid, map));
        // Runs right after the provider is added, in the same callback.
        BdStatistics.report(0);
    }

    /**
     * utdid is put unconditionally. oaid is put only when non-empty, so an OAID lookup with no
     * result leaves that key absent rather than blank.
     */
    private static void putDeviceIds(String utdId, String oaid, ConcurrentHashMap map) {
        map.put("utdid", utdId);
        if (!TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        }
    }
}
