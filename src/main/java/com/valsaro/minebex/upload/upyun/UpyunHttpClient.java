package com.valsaro.minebex.upload.upyun;

import android.text.TextUtils;

import com.valsaro.minebex.upload.exception.RespException;
import com.valsaro.minebex.upload.net.progress.ProgressRequestBody;
import com.valsaro.minebex.upload.net.progress.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls to the file storage. The storage host in the given addresses is replaced by the one
 * in the system property {@value #UPLOAD_HOST_PROPERTY} when it is set (e.g.
 * "http://127.0.0.1:8080"), so uploads can go to another server; the path is kept.
 */
public class UpyunHttpClient {
    public static final String UPLOAD_HOST_PROPERTY = "minebex.upload.host";

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    /**
     * Posts the whole file as a form with the policy and signature; returns the answer's body.
     */
    public String uploadFile(File file, String api, String policy, String signature, UploadProgressListener listener)
            throws IOException, RespException {
        RequestBody fileBody = RequestBody.create(OCTET_STREAM, file);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("policy", policy)
                .addFormDataPart("signature", signature)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        return execute(api, listener != null ? new ProgressRequestBody(body, listener) : body);
    }

    /**
     * Posts the fields as a form; returns the answer's body.
     */
    public String post(String api, Map<String, String> fields) throws IOException, RespException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                form.add(field.getKey(), field.getValue());
            }
        }
        return execute(api, form.build());
    }

    /**
     * Posts one block of a file with the block's policy and signature (given in fields).
     */
    public String uploadBlock(String api, String fileName, byte[] block, Map<String, String> fields)
            throws IOException, RespException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                builder.addFormDataPart(field.getKey(), field.getValue());
            }
        }
        builder.addFormDataPart("file", fileName, RequestBody.create(OCTET_STREAM, block != null ? block : new byte[0]));
        return execute(api, builder.build());
    }

    private String execute(String api, RequestBody body) throws IOException, RespException {
        Request request = new Request.Builder().url(resolve(api)).post(body).build();
        Response response = CLIENT.newCall(request).execute();
        try {
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new RespException(response.code(), text);
            }
            return text;
        } finally {
            response.close();
        }
    }

    /**
     * The address with the host of the setting, e.g. "https://v0.api.upyun.com/b/" becomes
     * "http://127.0.0.1:8080/b/".
     */
    public static String resolve(String api) {
        String host = System.getProperty(UPLOAD_HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            return api;
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        int scheme = api.indexOf("://");
        int slash = api.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return host + (slash < 0 ? "" : api.substring(slash));
    }
}
