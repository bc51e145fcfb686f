/*
 * Serializes report data with Gson and encrypts the final report text with DES under
 * Consts.LOG_ENCRYPT_KEY, returning the result Base64-encoded. It implements the reporter
 * library's JsonSerializer interface.
 */
package com.valsaro.minebex.monitor.reporter;

import android.util.Base64;

import com.minebex.android.reporter.core.base.JsonSerializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;

import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 上报信息序列化
 */
public class EncryptedJsonSerializer implements JsonSerializer {

    private Gson gson;

    public EncryptedJsonSerializer() {
        gson = new Gson();
    }

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    @Override
    public Map<String, Object> fromJson(String traceJson) {
        // The anonymous TypeToken keeps the Map<String, Object> generic type, so Gson builds a map
        // with nested objects as maps and numbers as doubles.
        return gson.fromJson(traceJson, new TypeToken<Map<String, Object>>(){}.getType());
    }

    @Override
    public String encrypt(String reportContent) {
        LogUtils.d("XLogReporter", "reportContent:" + reportContent);
        return encryptDes(reportContent, Consts.LOG_ENCRYPT_KEY);
    }

    public String encryptDes(String encryptString, String encryptKey) {
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec reads the first 8 bytes of the key and throws if there are fewer. That
            // failure, or any other, makes the method return an empty string.
            DESKeySpec dks = new DESKeySpec(encryptKey.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey key = factory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            byte data[] = encryptString.getBytes();
            byte encryptedData[] = cipher.doFinal(data);
            // Flag 0 is Base64.DEFAULT, so the output may contain line breaks.
            return new String(Base64.encode(encryptedData, 0));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
