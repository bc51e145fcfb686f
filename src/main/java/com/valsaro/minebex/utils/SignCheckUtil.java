package com.valsaro.minebex.utils;

import android.os.Handler;

public final class SignCheckUtil {

    public static final long DELAY_MILLIS = 1000L;

    public static SignErrorInterceptor errorInterceptor;

    private SignCheckUtil(){}

    /**
     * 处理签名错误
     */
    public static void handleSignError(){
        if (!DeviceUtils.shouldIgnoreSignError()){
            if (errorInterceptor != null){
                errorInterceptor.onSignError();
            }else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.finishAllAndKillProcess();
                    }
                }, DELAY_MILLIS);
            }
        }
    }

    // 签名错误拦截器，设置后由拦截器处理签名错误
    public interface SignErrorInterceptor {
        void onSignError();
    }
}
