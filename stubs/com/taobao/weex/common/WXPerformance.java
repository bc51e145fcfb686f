/*
 * Stand-in for the Weex engine (com.taobao.weex): a page's render measures. Weex's JS engine is
 * not part of this build: pages never render, and a render reports an exception to the render
 * listener.
 */
package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

public class WXPerformance {
    public long networkTime;

    public Map<String, Double> getMeasureMap() {
        Map<String, Double> map = new HashMap<>();
        map.put("networkTime", (double) networkTime);
        return map;
    }
}
