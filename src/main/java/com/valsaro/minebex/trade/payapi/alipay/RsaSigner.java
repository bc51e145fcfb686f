/*
 * Signs text with an RSA private key. The key string is Base64-decoded into PKCS#8 bytes, loaded
 * by KeyFactory, and used for a SHA1withRSA signature over the UTF-8 bytes of content, which is
 * returned Base64-encoded. Any exception, such as a malformed key, is printed and yields null, so
 * callers must check for null.
 */
package com.valsaro.minebex.trade.payapi.alipay;

import com.valsaro.minebex.utils.Base64Utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名器
 */
public class RsaSigner {
    private static final String ALGORITHM_RSA = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET = "UTF-8";

    /**
     * 加签
     */
    public static String sign(String content, String privateKeyPem) {
        try {
            byte[] encryptedBytes = Base64Utils.decode(privateKeyPem);
            PKCS8EncodedKeySpec pemKeySpec = new PKCS8EncodedKeySpec(encryptedBytes);
            PrivateKey privateKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePrivate(pemKeySpec);
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(content.getBytes(CHARSET));
            return Base64Utils.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
