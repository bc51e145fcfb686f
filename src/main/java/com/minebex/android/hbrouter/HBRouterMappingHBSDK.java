package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;

@Mapping(name = "default")
public final class HBRouterMappingHBSDK implements IRouter {

    public static final void map() {
        HBExtraTypes typesVar0 = new HBExtraTypes();
typesVar0.setTransfer(null);
HBRouter.map("hb/base/privacy_policy",com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity.class , typesVar0, false,"4.2.0", true, "", "");
HBRouter.map("hb/base/user_agreement",com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity.class , typesVar0, false,"4.2.0", true, "", "");
HBRouter.sort();

    }

    public static final void mapAction() {

    }
}
