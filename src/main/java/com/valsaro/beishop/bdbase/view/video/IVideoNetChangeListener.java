package com.valsaro.beishop.bdbase.view.video;

/**
 * Hears network changes while a video may play: the new network type (1 Wi-Fi, 2 mobile), or
 * that no network is left.
 */
public interface IVideoNetChangeListener {
    void onNetChanged(int type);

    void onNetDisconnected();
}
