package com.valsaro.android.ads.helper;

/**
 * Encrypts ad data the library caches and decrypts it when read back.
 */
public interface SecurityHelper {
    String encrypt(String data);

    String decrypt(String data);
}
