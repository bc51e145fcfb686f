/*
 * Actions the fragment supplies to its header: camera switch, beauty panel toggle, exit.
 */
package com.valsaro.beidian.bdlive.push;

public interface HeaderListener {
    void switchCamera();

    void showPanel();

    void exit();
}
