/*
 * Lets fusing run as a started service: each start command calls FusingManager.doFusing, which
 * runs the interceptors on a new thread, and START_NOT_STICKY keeps the system from recreating the
 * service after it is killed.
 */
package com.valsaro.minebex.fusing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.LogUtils;

/**
 * 熔断服务
 */
public class FusingService extends Service {

    public FusingService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(FusingManager.TAG, " FusingService onStartCommand ---------------    ");
        FusingManager.doFusing();
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
