/*
 * Reads files bundled in the app's assets, either as one string or parsed into a Gson JsonObject;
 * both methods print any failure's stack trace and return a fallback value instead of throwing.
 */
package com.minebex.android.hbautumn.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    /**
     * Lines are joined with no separator because readLine strips line breaks, so an asset holding
     * "a\nb" comes back as "ab". Returns an empty string if the asset cannot be opened or read.
     */
    public static String readAssetText(Context context, String path) {
        try {
            InputStream is = context.getAssets().open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static JsonObject readAssetJson(Context context, String path) {
        JsonObject result = null;

        try {
            //Load JSON data from Asset file:
            InputStream stream = context.getApplicationContext().getAssets().open(path);

            // The buffer is sized from available() and filled by a single read call.
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            String jsonString = new String(buffer, "UTF-8");
            // result stays null when opening, reading or parsing throws.
            result = new Gson().fromJson(jsonString, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
