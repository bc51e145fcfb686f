package cn.vlion.ad.adapter.base;

import android.text.TextUtils;

import cn.vlion.ad.moudle.natives.TouchRecorder;
import cn.vlion.ad.utils.LogUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells an ad source's tracking URLs that a step happened (request, fill, show, click), each by
 * one GET in the background; click URLs carry the touch coordinates.
 */
public class TrackingReporter {

    private static final String TAG = "TrackingReporter";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * @param recorder the touches for the URL macros, or null to send the URLs as they are
     * @param urls     the tracking URLs; null or empty sends nothing
     */
    public static void report(TouchRecorder recorder, List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            final String target = recorder == null ? url : recorder.apply(url);
            Request request;
            try {
                request = new Request.Builder().url(target).get().build();
            } catch (IllegalArgumentException e) {
                LogUtils.log(TAG, "bad tracking url: " + target);
                continue;
            }
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.log(TAG, "tracking failed: " + target + " " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }
}
