package com.valsaro.minebex.analyse.nezha;

import java.util.HashMap;
import java.util.Map;

/** Names of the numbered actions: subclasses fill the table with action id to label. */
public class NezhaLabels {

    protected static final Map<String, String> labels = new HashMap<>();

    /** The label of an action id, or null. */
    public static String getLabel(String id) {
        return id != null ? labels.get(id) : null;
    }
}
