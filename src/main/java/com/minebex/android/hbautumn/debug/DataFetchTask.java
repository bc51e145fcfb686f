package com.minebex.android.hbautumn.debug;

import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object (a template document) from a URL off the main thread and reports it on
 * the main thread.
 */
public class DataFetchTask extends AsyncTask<Void, Void, Object> {

    public interface OnDataFetchListener {
        void onSuccess(JsonObject jsonObject);

        void onError(String errMsg);
    }

    private final String url;
    private final OnDataFetchListener listener;

    public DataFetchTask(String url, OnDataFetchListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** The document at url, parsed; throws on network errors and non-object content. */
    static JsonObject fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JsonElement element = new JsonParser().parse(out.toString("UTF-8"));
            if (!element.isJsonObject()) {
                throw new IllegalStateException("not a JSON object");
            }
            return element.getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            return fetch(url);
        } catch (Exception e) {
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener == null) {
            return;
        }
        if (result instanceof JsonObject) {
            listener.onSuccess((JsonObject) result);
        } else {
            listener.onError(String.valueOf(result));
        }
    }
}
