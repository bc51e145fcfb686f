package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;

@Mapping(name = "default")
public final class HBRouterMappingMessage implements IRouter {

    public static final void map() {
        HBExtraTypes typesVar0 = new HBExtraTypes();
typesVar0.setTransfer(null);
HBRouter.map("bb/im/chat",com.valsaro.minebex.message.im.activity.ChatActivity.class , typesVar0, true,"4.2.0", true, "", "");
HBRouter.map("bb/im/newchat",com.valsaro.minebex.message.im.activity.ChatActivity.class , typesVar0, true,"4.2.0", true, "", "");
HBExtraTypes typesVar1 = new HBExtraTypes();
typesVar1.setTransfer(null);
HBRouter.map("bb/c2c/IM_orderList",com.valsaro.minebex.message.im.activity.ChatOrderActivity.class , typesVar1, false,"4.2.0", false, "", "");
HBExtraTypes typesVar2 = new HBExtraTypes();
typesVar2.setTransfer(null);
HBRouter.map("bd/message/home",com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity.class , typesVar2, true,"4.2.0", true, "", "");
HBExtraTypes typesVar3 = new HBExtraTypes();
typesVar3.setTransfer(null);
HBRouter.map("bb/c2c/messages_follow",com.valsaro.minebex.message.messagecenter.C2CMyMessageActivity.class , typesVar3, false,"4.2.0", false, "", "");
HBRouter.map("bb/c2c/messages_like",com.valsaro.minebex.message.messagecenter.C2CMyMessageActivity.class , typesVar3, false,"4.2.0", false, "", "");
HBRouter.map("bb/c2c/messages_comment",com.valsaro.minebex.message.messagecenter.C2CMyMessageActivity.class , typesVar3, false,"4.2.0", false, "", "");
HBRouter.map("bb/c2c/messages_super",com.valsaro.minebex.message.messagecenter.C2CMyMessageActivity.class , typesVar3, false,"4.2.0", false, "", "");
HBRouter.sort();

    }

    public static final void mapAction() {

    }
}
