package com.valsaro.android.uranus.hw;

import com.valsaro.android.uranus.UnbundledAgent;
import com.valsaro.android.uranus.Uranus;

/**
 * Agent for the Huawei channel. This build bundles no Huawei push SDK, so the channel cannot register
 * (see UnbundledAgent).
 */
public class HuaweiAgentHolder {
    public static final Uranus.Agent agent = new UnbundledAgent(Uranus.CHANNEL_HUAWEI);
}
