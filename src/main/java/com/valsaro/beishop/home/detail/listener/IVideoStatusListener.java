/*
 * A callback without arguments, fired when a video's status changes.
 */
package com.valsaro.beishop.home.detail.listener;

public interface IVideoStatusListener {
    void onVideoStatusChange();
}
