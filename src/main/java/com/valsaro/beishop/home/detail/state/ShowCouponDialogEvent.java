package com.valsaro.beishop.home.detail.state;

/**
 * Posted by the coupon entries of the product page; index 1 has the page open its coupon list dialog.
 */
public class ShowCouponDialogEvent {
    private int index;
    private Object tag;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;

    public ShowCouponDialogEvent(int index){this.index = index;}

    public int getIndex(){
        return this.index;
    }

    public void setTag(Object tag){
        this.tag = tag;
    }

    public Object getTag(){
        return this.tag;
    }
}
