/*
 * Builds a request for the home menu config, whose reply is parsed as MineHomeConfigResult.
 */
package com.valsaro.beishop.mine.home;

import com.valsaro.minebex.net.BaseApiRequest;

public class MineHomeConfigRequest extends BaseApiRequest<MineHomeConfigResult> {

    public MineHomeConfigRequest(){
        setApiMethod("beidian.myhome.config.get");
    }
}
