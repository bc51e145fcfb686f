/*
 * Event that carries one BaseAtmosphereConfig.AtmosphereModel in a public field, stored exactly as
 * it was passed in.
 */
package com.valsaro.beishop.bdbase.event;

import com.valsaro.minebex.config.BaseAtmosphereConfig;

/**
 * 大促切换
 */
public class AtmosphereEvent {

    public BaseAtmosphereConfig.AtmosphereModel atmosphere;

    public AtmosphereEvent(BaseAtmosphereConfig.AtmosphereModel atmosphere) {
        this.atmosphere = atmosphere;
    }
}
