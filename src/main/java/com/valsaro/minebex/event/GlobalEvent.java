package com.valsaro.minebex.event;

/**
 * A named event with parameters, passed on to weex pages as a global event.
 */
public class GlobalEvent {

    public String eventName;
    public java.util.Map<String, Object> params;

}
