package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.minebex.log.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's secrets: AES encryption of values sent to or kept from the server (Base64 text), MD5
 * hashes, and the HMAC signature of signed request parameters. The key is made from the app's
 * package in init().
 */
public class SecurityUtils {

    private static final String TAG = "SecurityUtils";
    private static final String CIPHER = "AES/ECB/PKCS5Padding";

    private static volatile byte[] sKey;

    /** Makes the key from the application's package name. Called once at start. */
    public static void init(Context context) {
        String pkg = context.getApplicationContext() != null
                ? context.getApplicationContext().getPackageName() : context.getPackageName();
        sKey = md5Bytes(("minebex:" + pkg).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] key() {
        byte[] key = sKey;
        if (key == null) {
            throw new IllegalStateException("SecurityUtils.init was not called");
        }
        return key;
    }

    /** AES-encrypts the text; the result is Base64 without line breaks. Null gives null. */
    public static String encrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"));
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("encrypt failed", e);
        }
    }

    /** Opens what encrypt() made; null when the text is not such a value. */
    public static String decrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"));
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            Logger.get(TAG).warn("decrypt failed: " + e);
            return null;
        }
    }

    /** A password as sent to the server: its MD5, encrypted. */
    public static String encryptPassword(String password) {
        return encrypt(hash(password, true));
    }

    /**
     * Opens an answer of the gateway: plain JSON passes as it is; an encrypted answer is
     * decrypted. With keepOnFailure an answer that cannot be opened is returned unchanged,
     * otherwise null.
     */
    public static String secure(String response, boolean keepOnFailure) {
        if (response == null) {
            return null;
        }
        String trimmed = response.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return response;
        }
        String opened = decrypt(trimmed);
        if (opened == null) {
            return keepOnFailure ? response : null;
        }
        return opened;
    }

    /**
     * The signature of a request's sorted query string: HMAC-SHA256 with the app key, lower-case
     * hex. With log the signed text and its signature are written to the log.
     */
    public static String sign(String query, boolean log) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key(), "HmacSHA256"));
            String sign = toHex(mac.doFinal((query == null ? "" : query).getBytes(StandardCharsets.UTF_8)));
            if (log) {
                Logger.get(TAG).info("sign " + query + " -> " + sign);
            }
            return sign;
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("sign failed", e);
        }
    }

    /** MD5 of the bytes as 32 lower-case hex characters. */
    public static String md5(byte[] data) {
        return toHex(md5Bytes(data));
    }

    /** The 16-character MD5 (its middle half) of the text. */
    public static String hash(String value) {
        return hash(value, false);
    }

    /**
     * MD5 of the text's UTF-8 bytes in lower-case hex: all 32 characters with full, else the
     * 16 in the middle. Null hashes as "".
     */
    public static String hash(String value, boolean full) {
        String hex = md5((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        return full ? hex : hex.substring(8, 24);
    }

    private static byte[] md5Bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
