/*
 * Polls the status endpoint from a started service until the backend reports recovery. Each start
 * command launches a CheckTask, which fetches the status in the background and acts on it on the
 * main thread. A status of 0 or -1 schedules another check in one minute through CheckHandler. A
 * status of 1 posts ServerRecoverEvent, marks CheckServerManager available and sends MSG_STOP so
 * the service stops itself. Any other status ends the polling without stopping the service.
 */
package com.valsaro.minebex.monitor.checkserver;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.event.ServerRecoverEvent;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 检测服务器状态，若server不可用，启动{@link CheckServerService};
 * （状态0代表后台挂了，1代表后台已经恢复。）
 */
public class CheckServerService extends Service {

    private static final int MSG_CHECK = 1;
    private static final int MSG_STOP = 2;

    private CheckHandler checkHandler;

    public CheckServerService() {
        // The handler is created with the looper of the thread that constructs the service, and
        // that looper delivers the delayed MSG_CHECK and MSG_STOP messages.
        checkHandler = new CheckHandler(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new CheckTask(checkHandler).execute();
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreated service runs a fresh check.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checkHandler != null) {
            // Drops a queued delayed check so no new CheckTask starts after the service is gone.
            checkHandler.removeCallbacksAndMessages(null);
        }
    }

    private static final class CheckHandler extends Handler {

        /**
         * Weak, so a message still queued does not keep a destroyed service reachable; a cleared
         * reference turns MSG_STOP into a no-op.
         */
        private WeakReference<CheckServerService> serviceRef;

        private CheckHandler(CheckServerService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK:
                    new CheckTask(this).execute();
                    break;
                case MSG_STOP:
                    CheckServerService service = serviceRef.get();
                    if (service != null) {
                        service.stopSelf();
                    }
                    break;
            }
        }
    }

    private static final class CheckTask extends AsyncTask<Void, Integer, Integer> {

        private CheckHandler handler;

        private CheckTask(CheckHandler handler) {
            this.handler = handler;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            LogUtils.d("CheckServerService", "start ------------");
            // -1 means no answer. Any exception, including the NullPointerException from a null
            // map when the body cannot be parsed, leaves it unchanged.
            int resultStatus = -1;
            try {
                StringRequest request = new StringRequest(HBConfigManager.getInstance().getCheckServerUrl());
                String responseStr = request.execute();
                HashMap<String, String> statusMap = (HashMap<String, String>) JsonUtils.fromJson(responseStr, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (TextUtils.isDigitsOnly(statusMap.get("status"))) {
                    resultStatus = Integer.parseInt(statusMap.get("status"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultStatus;
        }

        @Override
        protected void onPostExecute(Integer status) {
            handleResult(status);
        }

        protected void handleResult(Integer status) {
            if (status == 0 || status == -1) {
                // 避免重复排队检查
                if (!handler.hasMessages(MSG_CHECK)) {
                    // 60 * 1000 ms is one minute. A -1 failure is retried on the same schedule as
                    // a reported outage.
                    handler.sendEmptyMessageDelayed(MSG_CHECK, 60 * 1000);
                }
            } else if (status == 1) { // 如果确认服务器已经恢复，启动MSG_STOP
                LogUtils.d("CheckServerService", "recover ------------");
                EventBus.getDefault().post(new ServerRecoverEvent());
                CheckServerManager.setServerAvailable(true);
                handler.sendEmptyMessage(MSG_STOP);
            }
        }
    }

}
