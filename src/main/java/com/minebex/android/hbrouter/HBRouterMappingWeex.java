package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;

@Mapping(name = "default")
public final class HBRouterMappingWeex implements IRouter {

    public static final void map() {
        HBExtraTypes typesVar0 = new HBExtraTypes();
typesVar0.setTransfer(null);
HBRouter.map("bb/base/tab_container",com.valsaro.minebex.tab.WeexAndWebTabActivity.class , typesVar0, false,"4.2.0", true, "", "");
HBRouter.sort();

    }

    public static final void mapAction() {

    }
}
