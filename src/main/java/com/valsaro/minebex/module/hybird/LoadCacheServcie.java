package com.valsaro.minebex.module.hybird;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * Fills the hybrid cache in the background: when the app config enables it, it fetches the cache
 * JSON from the config's hybrid URL and, if its "version" differs from the cached one, downloads
 * every listed resource whose own "version" changed, then keeps the new JSON as the cache config.
 * A resource that fails to download is left out of the config, so pages load it from the network.
 */
public final class LoadCacheServcie {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final AtomicBoolean RUNNING = new AtomicBoolean();

    private LoadCacheServcie() {
    }

    /** Starts a load unless one is running or the cache is disabled. */
    public static void start(Application application) {
        HBConfigManager config = HBConfigManager.getInstance();
        if (application == null || config == null || !config.isHybridCacheEnable()) {
            return;
        }
        final String url = config.getHybridUrl();
        if (TextUtils.isEmpty(url) || !RUNNING.compareAndSet(false, true)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    load(url);
                } finally {
                    RUNNING.set(false);
                }
            }
        });
    }

    private static void load(String url) {
        JSONObject remote = fetchJson(url);
        if (remote == null) {
            return;
        }
        JSONObject local = HybirdCacheManager.getCacheConfig();
        String version = remote.optString(HybirdCacheManager.KEY_VERSION);
        if (!TextUtils.isEmpty(version) && version.equals(local.optString(HybirdCacheManager.KEY_VERSION))) {
            return;
        }
        JSONObject saved = new JSONObject();
        try {
            saved.put(HybirdCacheManager.KEY_VERSION, version);
            Iterator<String> keys = remote.keys();
            while (keys.hasNext()) {
                String resourceUrl = keys.next();
                JSONObject entry = remote.optJSONObject(resourceUrl);
                if (entry == null) {
                    continue;
                }
                JSONObject old = local.optJSONObject(resourceUrl);
                boolean unchanged = old != null
                        && TextUtils.equals(old.optString(HybirdCacheManager.KEY_VERSION),
                        entry.optString(HybirdCacheManager.KEY_VERSION))
                        && HybirdCacheManager.getCachePath(resourceUrl) != null;
                if (unchanged || download(resourceUrl)) {
                    saved.put(resourceUrl, entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        HybirdCacheManager.saveCacheConfig(saved);
    }

    private static JSONObject fetchJson(String url) {
        NetRequest request = new NetRequest();
        request.url(url).type(NetRequest.RequestType.GET).cacheTime(-1);
        Response response = NetClient.executeWithoutRetry(request);
        if (response == null || !response.isSuccessful() || response.body() == null) {
            return null;
        }
        try {
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            response.close();
        }
    }

    /** Stores the resource of url in the cache; false when it could not be fetched or written. */
    private static boolean download(String url) {
        File file = HybirdCacheManager.getCacheFile(url);
        if (file == null) {
            return false;
        }
        NetRequest request = new NetRequest();
        request.url(url).type(NetRequest.RequestType.GET).cacheTime(-1);
        Response response = NetClient.executeWithoutRetry(request);
        if (response == null || !response.isSuccessful() || response.body() == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            response.close();
            return false;
        }
        File temp = new File(file.getPath() + ".tmp");
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return false;
        } finally {
            response.close();
        }
        return temp.renameTo(file);
    }
}
