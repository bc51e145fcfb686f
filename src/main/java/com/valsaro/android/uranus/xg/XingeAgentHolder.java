package com.valsaro.android.uranus.xg;

import android.content.Context;

import com.valsaro.android.uranus.UnbundledAgent;
import com.valsaro.android.uranus.Uranus;
import com.valsaro.android.uranus.UranusConfig;

/**
 * Agent for the deprecated Xinge channel; it runs only while UranusConfig.enabled is on. This
 * build bundles no Xinge SDK, so the channel cannot register (see UnbundledAgent).
 */
public class XingeAgentHolder {
    @SuppressWarnings("deprecation")
    public static final Uranus.Agent agent = new UnbundledAgent(Uranus.CHANNEL_XINGE) {
        @Override
        public void start(Context context) {
            if (!UranusConfig.enabled) {
                Uranus.startDefault(context);
                return;
            }
            super.start(context);
        }
    };
}
