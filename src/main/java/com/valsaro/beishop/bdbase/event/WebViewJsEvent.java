package com.valsaro.beishop.bdbase.event;

public class WebViewJsEvent {

    private String value;

    /**
     * Returns this so calls can chain, e.g. new WebViewJsEvent().setValue(s).
     */
    public WebViewJsEvent setValue(String value) {
        this.value = value;
        return this;
    }

    public String getValue() {
        return value;
    }
}
