/*
 * State event whose int field is meant to hold STATE_OPEN (0) or STATE_CLOSED (1). Other values
 * are not rejected.
 */
package com.valsaro.beishop.bdbase.event;

// @Description:状态事件.
public class StateEvent {

    public static final int STATE_OPEN = 0;

    public static final int STATE_CLOSED = 1;


    public int state;

    public StateEvent (int state){
        this.state = state;
    }

}
