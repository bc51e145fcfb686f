/*
 * Downloads a video over HTTP into a local file with optional percentage progress, then sends a
 * media scanner broadcast for the saved file. downloadVideoWithProgress runs the call
 * synchronously, so it blocks the calling thread until the body is fully written, and returns
 * false on an unsuccessful response or an IO error. Separately, an instance method inserts a video
 * file's metadata into the external MediaStore video table, using values built by
 * buildVideoContentValues.
 */
package com.valsaro.beishop.bdbase;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.valsaro.minebex.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// 将下载的视频插入Android的媒体库
public class InsertVideoUtils {

    private static final String TAG = "InsertVideoUtils";

    public interface DownloadProgressListener {
        void onProgress(int progress);
    }

    // 下载视频文件到指定路径并通知媒体库扫描
    public static boolean downloadVideo(Context context, String videoUrl, String savePath) {
        return downloadVideoWithProgress(context, videoUrl, savePath, null);
    }

    // 带下载进度回调的下载方法
    public static boolean downloadVideoWithProgress(Context context, String videoUrl, String savePath, DownloadProgressListener listener) {
        // A new client with a 30 s connect timeout and a 60 s read timeout is built on each call.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().url(videoUrl).build();

        Call call = client.newCall(request);
        try {
            // execute blocks; an IOException from it or from closing the body is caught below and
            // turns into false.
            Response response = call.execute();

            boolean isSuccess = false;
            if (response.isSuccessful()) {
                LogUtils.d(TAG, "server contacted and has file");
                // Responses that are not successful skip writing, so an existing file at savePath
                // is left in place.
                isSuccess = writeResponseToFile(response.body(), savePath, listener);
                LogUtils.d(TAG, "file download was a success? " + isSuccess);
            } else {
                LogUtils.d(TAG, "server contact failed");
            }
            LogUtils.d(TAG, "savePath = " + savePath);

            if (response != null && response.body() != null) {
                response.body().close();
            }
            // The scan broadcast is sent only for a fully written file and a non-null context;
            // without a context the file is still saved and true is returned.
            if (isSuccess && context != null) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(savePath));
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            }
            return isSuccess;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 将响应体内容写入文件
    private static boolean writeResponseToFile(ResponseBody body, String savePath, DownloadProgressListener listener) {
        try {
            // Any previous file at savePath is deleted first so the new download replaces it.
            File videoFile = new File(savePath);
            if (videoFile.exists()) {
                videoFile.delete();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4 KB chunks.
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(videoFile);

                long totalBytesRead = 0;
                long fileSize = body.contentLength();

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    totalBytesRead += read;

                    if (listener != null) {
                        // For a 10,000-byte body, progress after the chunks is (int)(4096 / 10000
                        // * 100) = 40, then 81, then 100.
                        int progress = (int) (totalBytesRead * 1.0F / fileSize * 100);
                        listener.onProgress(progress);
                    }
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                // A read or write failure returns false; the partly written file is not removed.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached when closing either stream throws, which replaces the result returned from
            // the inner block with false.
            return false;
        }
    }

    /**
     * Needs an instance, though no instance state is used; the current time supplies all the date
     * columns.
     */
    public void insertVideoIntoMediaStore(Context context, String filePath) {
        File videoFile = new File(filePath);
        ContentResolver contentResolver = context.getContentResolver();
        long now = System.currentTimeMillis();
        ContentValues newValues = buildVideoContentValues(context, videoFile, now);
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, newValues);
    }

    /**
     * The MIME type is always video/3gp. All three dates come from the same now value, the added and
     * modified dates converted to seconds. The size is read
     * when this is called and is 0 if the file is missing.
     */
    public static ContentValues buildVideoContentValues(Context context, File videoFile, long now) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        v.put(MediaStore.Video.Media.DATE_TAKEN, now);
        v.put(MediaStore.Video.Media.DATE_MODIFIED, now / 1000);
        v.put(MediaStore.Video.Media.DATE_ADDED, now / 1000);
        v.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        v.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return v;
    }
}
