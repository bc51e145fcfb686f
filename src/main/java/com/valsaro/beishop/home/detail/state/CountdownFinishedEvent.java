package com.valsaro.beishop.home.detail.state;

/**
 * Handed to the executor when a countdown of the product belt ends; the value is its type (1 start, 2 end).
 */
public class CountdownFinishedEvent {
    private int value;
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public CountdownFinishedEvent(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }
}
