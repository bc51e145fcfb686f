/*
 * Carries a top bar state, either a visibility code or -1, together with an alpha value.
 */
package com.valsaro.beishop.discovery.topic.event;

public class TopBarStateEvent {

    public int state;//0:显示 8：隐藏
    public float alpha;

    public TopBarStateEvent(int state, float alpha) {
        this.state = state;
        this.alpha = alpha;
    }
}
