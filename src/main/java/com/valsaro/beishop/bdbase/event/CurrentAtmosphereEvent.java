/*
 * Event that carries a BdCurrentAtmosphereModel in a public field, stored exactly as it was passed
 * to the constructor.
 */
package com.valsaro.beishop.bdbase.event;

import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel;

public class CurrentAtmosphereEvent {
    public BdCurrentAtmosphereModel currentAtmosphere;

    public CurrentAtmosphereEvent(BdCurrentAtmosphereModel currentAtmosphere){
        this.currentAtmosphere = currentAtmosphere;
    }
}
