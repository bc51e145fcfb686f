/*
 * Data-free event: nothing is stored, so its arrival alone is the signal.
 */
package com.valsaro.beishop.bdbase.event;

public class UserEvent {

    public UserEvent(){}

}
