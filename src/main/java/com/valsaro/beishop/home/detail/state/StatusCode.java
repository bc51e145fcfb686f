package com.valsaro.beishop.home.detail.state;

/**
 * The value is set only in the constructor and has no setter, so it never changes.
 */
public class StatusCode {
    private int value;
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public StatusCode(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }
}
