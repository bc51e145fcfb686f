package com.valsaro.android.uranus.vivo;

import com.valsaro.android.uranus.UnbundledAgent;
import com.valsaro.android.uranus.Uranus;

/**
 * Agent for the vivo channel. This build bundles no vivo push SDK, so the channel cannot register
 * (see UnbundledAgent).
 */
public class VivoAgentHolder {
    public static final Uranus.Agent agent = new UnbundledAgent(Uranus.CHANNEL_VIVO);
}
