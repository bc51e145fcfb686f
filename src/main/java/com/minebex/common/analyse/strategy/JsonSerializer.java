package com.minebex.common.analyse.strategy;

import java.util.Map;

/** JSON for the event batches; encrypt protects a batch's content before it is reported. */
public interface JsonSerializer {
    String toJson(Object object);

    Map<String, Object> fromJson(String detailJson);

    String encrypt(String content);
}
