package com.valsaro.minebex.analyse.nezha;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.strategy.Strategy;

import java.util.Map;

/**
 * Names numbered actions: a click whose e_name is an action id in NezhaLabels is recorded under the
 * label, with the id kept as "action_id". Every event is reported.
 */
public class NezhaStrategy implements Strategy {

    @Override
    public boolean shouldReport(Event event) {
        Map<String, Object> kv = event.getKv();
        Object eName = kv.get("e_name");
        if (eName instanceof String) {
            String label = NezhaLabels.getLabel((String) eName);
            if (label != null) {
                kv.put("action_id", eName);
                kv.put("e_name", label);
            }
        }
        return true;
    }
}
