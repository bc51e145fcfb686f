package com.valsaro.beishop.bdbase.event;

public class ValueHolder {

    private String value;

    /**
     * Returns this so calls can chain, e.g. new ValueHolder().setValue(s).
     */
    public ValueHolder setValue(String value) {
        this.value = value;
        return this;
    }

    public String getValue() {
        return value;
    }
}
