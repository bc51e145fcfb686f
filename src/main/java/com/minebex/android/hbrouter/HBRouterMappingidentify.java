package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;

@Mapping(name = "default")
public final class HBRouterMappingidentify implements IRouter {

    public static final void map() {
        HBExtraTypes typesVar0 = new HBExtraTypes();
typesVar0.setTransfer(null);
HBRouter.map("bb/user/edit_credential",com.valsaro.beishop.identify.certificate.activity.CommitIdentityInfoActivity.class , typesVar0, true,"4.2.0", true, "", "");
HBRouter.map("bb/oversea/add_identity",com.valsaro.beishop.identify.certificate.activity.CommitIdentityInfoActivity.class , typesVar0, true,"4.2.0", true, "", "");
HBRouter.map("bb/oversea/credential",com.valsaro.beishop.identify.certificate.activity.CommitIdentityInfoActivity.class , typesVar0, true,"4.2.0", true, "", "");
HBExtraTypes typesVar1 = new HBExtraTypes();
typesVar1.setTransfer(null);
HBRouter.map("bb/user/credential_list",com.valsaro.beishop.identify.certificate.activity.IdInfoActivity.class , typesVar1, true,"4.2.0", true, "", "");
HBRouter.map("bb/oversea/credential_list",com.valsaro.beishop.identify.certificate.activity.IdInfoActivity.class , typesVar1, true,"4.2.0", true, "", "");
HBExtraTypes typesVar2 = new HBExtraTypes();
typesVar2.setTransfer(null);
HBRouter.map("bb/c2c/photo_assetes",com.valsaro.beishop.identify.selectpic.SelectPicActivity.class , typesVar2, false,"4.2.0", false, "", "");
HBRouter.sort();

    }

    public static final void mapAction() {

    }
}
