package com.valsaro.minebex.event;

/**
 * Posted when a promotion scene was tapped in the order detail.
 */
public class SceneChangeEvent {

    public final int scene;

    public SceneChangeEvent(int scene) {
        this.scene = scene;
    }
}
