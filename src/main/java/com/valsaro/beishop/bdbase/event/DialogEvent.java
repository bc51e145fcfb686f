/*
 * Dialog event that holds a type code plus visible and cancelable flags. The one- and two-argument
 * constructors leave the unset flags true. All fields are private and have no setters, so they are
 * fixed once the event is built.
 */
package com.valsaro.beishop.bdbase.event;

// @Description: 弹窗事件。
public class DialogEvent {

    /**
     * The type codes cover 0 to 6 with no gaps, and TYPE_FOUR_TWO is 2. Compare against the
     * constants, not against the order of their names.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_FOUR_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;


    private int type;

    private boolean visible = true;

    private boolean cancelable = true;

    public DialogEvent(int type){
        this.type = type;
    }

    public DialogEvent(int type, boolean visible){
        this.type = type;
        this.visible = visible;
    }

    public DialogEvent(int type, boolean visible, boolean cancelable){
        this.type = type;
        this.visible = visible;
        this.cancelable = cancelable;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible(){
        return visible;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
