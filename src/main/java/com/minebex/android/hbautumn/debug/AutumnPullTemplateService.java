package com.minebex.android.hbautumn.debug;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minebex.android.hbautumn.template.TemplateManager;

/**
 * Debug service that keeps pulling a template document from "url" every few seconds and saves
 * it into the template store, so edits on a dev server show up in the app. A bare template (one
 * with "html") is stored under "templateKey".
 */
public class AutumnPullTemplateService extends Service {

    private static final String TAG = "AutumnPullTemplate";
    private static final long INTERVAL_MS = 3000;

    public static volatile boolean running;

    private HandlerThread thread;
    private Handler handler;
    private String url;
    private String templateKey;

    private final Runnable pull = new Runnable() {
        @Override
        public void run() {
            try {
                JsonObject json = DataFetchTask.fetch(url);
                if (json.has("css") && json.get("css").isJsonPrimitive()) {
                    json.add("css", new JsonParser().parse(json.get("css").getAsString()).getAsJsonObject());
                }
                JsonObject templates = json;
                if (json.has("html") && !TextUtils.isEmpty(templateKey)) {
                    templates = new JsonObject();
                    templates.add(templateKey, json);
                }
                TemplateManager.getInstance().cacheTemplates(templates);
            } catch (Exception e) {
                Log.w(TAG, "pull failed: " + url, e);
            }
            if (running) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String newUrl = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(newUrl)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        url = newUrl;
        templateKey = intent.getStringExtra("templateKey");
        running = true;
        handler.removeCallbacks(pull);
        handler.post(pull);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(pull);
        thread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
