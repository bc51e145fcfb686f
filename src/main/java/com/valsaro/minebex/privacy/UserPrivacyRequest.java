/*
 * Request for the mart privacy info API, parsed into UserPrivacyModel.
 */
package com.valsaro.minebex.privacy;

import com.valsaro.beishop.bdbase.BdBaseRequest;

public class UserPrivacyRequest extends BdBaseRequest<UserPrivacyModel> {
    public UserPrivacyRequest(){
        setApiMethod("beidian.mart.privacy.info");
    }
}
