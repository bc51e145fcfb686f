package com.valsaro.beishop.home.detail.state;

/**
 * The index is fixed at construction, and the tag stays null until setTag is called.
 */
public class TaggedIndex {
    private int index;
    private Object tag;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;

    public TaggedIndex(int index){this.index = index;}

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
