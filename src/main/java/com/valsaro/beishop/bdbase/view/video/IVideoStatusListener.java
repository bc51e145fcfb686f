package com.valsaro.beishop.bdbase.view.video;

/**
 * Hears when the video's playing status changes (it starts loading and playing).
 */
public interface IVideoStatusListener {
    void onStatusChanged();
}
