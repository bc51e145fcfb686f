package com.minebex.android.reporter.core.base;

import java.util.Map;

/**
 * Turns reports into the text that is sent.
 */
public interface JsonSerializer {

    String toJson(Object object);

    Map<String, Object> fromJson(String json);

    String encrypt(String content);
}
