/*
 * Parameter store backed by a ConcurrentHashMap, rendered three ways: a sorted key-value
 * concatenation, an unsorted URL-encoded query, and a sorted unencoded URL suffix.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestParams {

    private static final String PARAM_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";
    public static final String UTF8 = "UTF-8";

    private Map<String, String> params = new ConcurrentHashMap<>();


    public void put(String key, String value) {
        // Nulls are skipped because ConcurrentHashMap rejects null keys and values; putting an
        // existing key replaces its value.
        if (key != null && value != null) {
            this.params.put(key, value);
        }
    }

    public String get(String key) {
        return this.params.get(key);
    }

    public void remove(String key) {
        this.params.remove(key);
    }


    private String buildSortedString() {
        StringBuilder buffer = new StringBuilder();
        Object[] key = this.params.keySet().toArray();
        // Keys sort in natural String order and are joined to their values with no separators:
        // {b=2, a=1} gives a1b2.
        Arrays.sort(key);

        for (Object aKey : key) {
            buffer.append(aKey);
            buffer.append(this.params.get(aKey));
        }
        return buffer.toString();
    }

    private String buildEncodedQuery() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Iterates in the map's own order, so the order of parameters in the result is not fixed.
        Iterator e = this.params.keySet().iterator();

        while (e.hasNext()) {
            String key = (String) e.next();
            String encodedKey = URLEncoder.encode(key, UTF8);
            String value = this.params.get(key);
            // URLEncoder applies form encoding, so a space becomes + and & becomes %26: {q=a b}
            // gives q=a+b.
            String encodedValue = URLEncoder.encode(value, UTF8);
            if (sb.length() > 0) {
                sb.append(PARAM_SEPARATOR);
            }

            sb.append(encodedKey);
            sb.append(KEY_VALUE_SEPARATOR);
            sb.append(encodedValue);
        }

        return sb.toString();
    }


    public String toQueryString(boolean sortedAscii) {
        if (sortedAscii) {
            return this.buildSortedString();
        }
        try {
            return buildEncodedQuery();
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is a charset every Java platform must support, so this fallback is not
            // expected to run.
            return "";
        }
    }


    public String toUrlSuffix() {
        StringBuilder sb = new StringBuilder();

        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);

        for (String key : keys) {
            String value = this.params.get(key);
            // The first pair is prefixed with ? and later pairs with &, with no encoding: {b=2,
            // a=1} gives ?a=1&b=2, and an empty map gives an empty string.
            if (sb.length() > 0) {
                sb.append(PARAM_SEPARATOR);
            } else {
                sb.append("?");
            }
            sb.append(key);
            sb.append(KEY_VALUE_SEPARATOR);
            sb.append(value);
        }

        return sb.toString();
    }

}
