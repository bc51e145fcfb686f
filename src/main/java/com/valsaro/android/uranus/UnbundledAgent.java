package com.valsaro.android.uranus;

import android.content.Context;
import android.util.Log;

/**
 * Agent of a channel whose vendor SDK this build does not bundle. It cannot register, so a
 * vendor channel hands over to the default channel on start, and the default channel reports
 * that no push service is available. It holds no register id.
 */
public class UnbundledAgent implements Uranus.Agent {

    private final int channel;

    public UnbundledAgent(int channel) {
        this.channel = channel;
    }

    @Override
    public void start(Context context) {
        Log.w("HBUranus", "[" + Uranus.getChannelName(channel) + "] push SDK not bundled");
        if (channel != Uranus.CHANNEL_GETUI) {
            Uranus.startDefault(context);
        }
    }

    @Override
    public void stop(Context context) {
        if (BuildConfig.DEBUG) Log.d("HBUranus", "[" + Uranus.getChannelName(channel) + "] stop");
    }

    @Override
    public void pause(Context context) {
        if (BuildConfig.DEBUG) Log.d("HBUranus", "[" + Uranus.getChannelName(channel) + "] pause");
    }

    @Override
    public void resume(Context context) {
        if (BuildConfig.DEBUG) Log.d("HBUranus", "[" + Uranus.getChannelName(channel) + "] resume");
    }

    @Override
    public String getRegisterId(Context context) {
        return null;
    }

    // Alias and tag need the vendor service; without it they do nothing.
    @Override
    public void setAlias(Context context, String alias) {
    }

    @Override
    public void setTag(Context context, String tag) {
    }

    @Override
    public void deleteTag(Context context, String tag) {
    }
}
