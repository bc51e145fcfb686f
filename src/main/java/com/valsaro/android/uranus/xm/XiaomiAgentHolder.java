package com.valsaro.android.uranus.xm;

import com.valsaro.android.uranus.UnbundledAgent;
import com.valsaro.android.uranus.Uranus;

/**
 * Agent for the Xiaomi channel. This build bundles no Xiaomi push SDK, so the channel cannot register
 * (see UnbundledAgent).
 */
public class XiaomiAgentHolder {
    public static final Uranus.Agent agent = new UnbundledAgent(Uranus.CHANNEL_XIAOMI);
}
