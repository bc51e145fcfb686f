package com.valsaro.android.uranus.gt;

import com.valsaro.android.uranus.UnbundledAgent;
import com.valsaro.android.uranus.Uranus;

/**
 * Agent for the Getui channel. This build bundles no Getui push SDK, so the channel cannot register
 * (see UnbundledAgent).
 */
public class GetuiAgentHolder {
    public static final Uranus.Agent agent = new UnbundledAgent(Uranus.CHANNEL_GETUI);
}
