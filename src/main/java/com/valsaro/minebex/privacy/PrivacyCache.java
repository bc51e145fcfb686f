/*
 * Caches the privacy policy and the user agreement as HTML files in the app cache directory. It
 * also reads text from assets or cached files and builds the client_info JSON that is attached to
 * policy URLs. Downloads run on the AsyncTask thread pool and report nothing back; a caller learns
 * the result only by later reading the file at the matching path. Both cache paths are fixed, so
 * each new download replaces the previous copy.
 */
package com.valsaro.minebex.privacy;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

/**
 * 缓存工具
 */
public final class PrivacyCache {
    private static final int bufferSize = 1024;
    private static final String policyCacheFile = "privacy_policy_cache.html";
    private static final String userAgreementCacheFile = "user_agreement_cache.html";
    public static final String dismissCrashTag = "TAG_PRIVACY_DIALOG_DISMISS_CRASH";

    private PrivacyCache() {

    }

    public static void downloadPrivacyPolicy(String url) {
        String path = getPolicyCachePath();
        downloadToFile(url, path);
    }

    public static void downloadUserAgreement(String url) {
        String path = PrivacyCache.getUserAgreementCachePath();
        downloadToFile(url, path);
    }

    /**
     * Fire-and-forget: an empty url or path returns at once without starting a task. The existing
     * file is deleted before the request, so a failed or unsuccessful response leaves no cached
     * file rather than keeping the old copy.
     */
    public static void downloadToFile(String url, String path) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                InputStream stream = null;
                OutputStream downloadFileOut = null;
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    //下载文件
                    Response response = NetClient.executeSync(new NetRequest().type(NetRequest.RequestType.GET).url(url));
                    // The body is copied only when the response succeeded and has a byte stream;
                    // otherwise nothing is written.
                    if (response != null && response.isSuccessful() && response.body() != null && response.body().byteStream() != null) {
                        stream = new BufferedInputStream(response.body().byteStream());
                        downloadFileOut = new FileOutputStream(path);
                        // Copies in 1024-byte chunks, and count is the number of bytes actually
                        // read, so a short final read writes only those bytes. Example: a
                        // 2500-byte body is written as 1024, 1024 and 452.
                        byte data[] = new byte[bufferSize];
                        int count;
                        while ((count = stream.read(data)) != -1) {
                            downloadFileOut.write(data, 0, count);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (downloadFileOut != null) {
                            downloadFileOut.flush();
                            downloadFileOut.close();
                        }
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }


    /**
     * Both paths sit in the app cache directory, which the system may clear, so a cached copy can
     * vanish between runs.
     */
    public static String getPolicyCachePath() {
        return AppGlobals.getApplication().getCacheDir().getAbsolutePath() + File.separator + policyCacheFile;
    }

    public static String getUserAgreementCachePath() {
        return AppGlobals.getApplication().getCacheDir().getAbsolutePath() + File.separator + userAgreementCacheFile;
    }

    /**
     * Reads an asset line by line and joins the lines with no separator, so line breaks are
     * dropped; for example, lines "a" and "b" become "ab". Any open or read error is rethrown to
     * the caller.
     */
    public static String readAssetText(Context context, String fileName) throws Exception {
        StringBuilder builder = new StringBuilder();
        InputStream in = null;
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        try {
            in = context.getResources().getAssets().open(fileName);
            streamReader = new InputStreamReader(in);
            reader = new BufferedReader(streamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (streamReader != null) {
                    streamReader.close();
                }
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                throw e;
            }
        }
        return builder.toString();
    }

    /**
     * Uses the same line-joining read as readAssetText, but from a file path. A missing file makes
     * FileInputStream throw, and that exception passes to the caller.
     */
    public static String readFileText(String cachePath) throws Exception {
        StringBuilder builder = new StringBuilder();

        InputStream in = null;
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        try {
            in = new FileInputStream(cachePath);
            streamReader = new InputStreamReader(in);
            reader = new BufferedReader(streamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (streamReader != null) {
                    streamReader.close();
                }
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        return builder.toString();
    }

    /**
     * 构建公共参数
     */
    public static String buildCommonParams() {
        // Builds JSON holding the version name, the fixed platform "Android" and the app flavor.
        // appendCommonParams puts it in the client_info query parameter.
        Map<String, Object> clientInfo = new ConcurrentHashMap<>();
        clientInfo.put("version", DeviceUtils.getVersionName(AppGlobals.getApplication()));
        clientInfo.put("platform", "Android");
        clientInfo.put("app_name", MinebexConfig.appFlavor);
        return JsonUtils.toJson(clientInfo);
    }

}
