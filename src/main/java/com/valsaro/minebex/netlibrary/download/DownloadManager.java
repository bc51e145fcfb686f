package com.valsaro.minebex.netlibrary.download;

import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.netlibrary.NetClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a url into a file with NetClient's OkHttp client. The file is written under a
 * temporary name and renamed when complete, so a failed download leaves no partial file. The
 * listener is called on the main thread: onProgress (0 to 1, when the size is known), then
 * onSuccess or onFailed.
 */
public class DownloadManager {

    public interface DownloadListener {
        void onProgress(float progress);

        void onSuccess();

        void onFailed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void download(String url, final String filePath, final DownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            postFailed(listener);
            return;
        }
        NetClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        postFailed(listener);
                        return;
                    }
                    writeBody(response.body(), new File(filePath), listener);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                } catch (IOException e) {
                    postFailed(listener);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void writeBody(ResponseBody body, File target, final DownloadListener listener)
            throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File temp = new File(target.getPath() + ".download");
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (total > 0) {
                    final int percent = (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(percent / 100f);
                                }
                            }
                        });
                    }
                }
            }
        } finally {
            out.close();
            in.close();
        }
        if (target.exists() && !target.delete()) {
            temp.delete();
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot rename to " + target);
        }
    }

    private static void postFailed(final DownloadListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
