/*
 * Registers the discovery module's routes (comments, topics, publishing, post detail, member
 * pages, home, welfare, trial and product search) with HBRouter.map, then calls HBRouter.sort()
 * once. Each route gets its own HBExtraTypes with transfer null, except the two member paths,
 * which share one. Each also passes version "4.2.0", true as the sixth argument and empty trailing
 * strings. mapAction registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;

@Mapping(name = "default")
public final class HBRouterMappingDiscovery implements IRouter {

    public static final void map() {
        HBExtraTypes typesVar0 = new HBExtraTypes();
typesVar0.setTransfer(null);
// Only the comment, post detail and apply trial routes pass true as the fourth argument here; the
// other routes pass false.
HBRouter.map("bd/discovery/comment",com.valsaro.beishop.discovery.comment.CommentListActivity.class , typesVar0, true,"4.2.0", true, "", "");
HBExtraTypes typesVar1 = new HBExtraTypes();
typesVar1.setTransfer(null);
HBRouter.map("bd/discovery/topic",com.valsaro.beishop.discovery.topic.TopicHomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBExtraTypes typesVar2 = new HBExtraTypes();
typesVar2.setTransfer(null);
HBRouter.map("bd/discovery/publish",com.valsaro.beishop.discovery.publish.DiscoveryPublishActivity.class , typesVar2, false,"4.2.0", true, "", "");
HBExtraTypes typesVar3 = new HBExtraTypes();
typesVar3.setTransfer(null);
HBRouter.map("bd/discovery/detail",com.valsaro.beishop.discovery.detail.PostDetailActivity.class , typesVar3, true,"4.2.0", true, "", "");
HBExtraTypes typesVar4 = new HBExtraTypes();
typesVar4.setTransfer(null);
// "bd/discovery/member" and "bd/discovery/mine" share typesVar4 and open DiscoveryMineActivity.
HBRouter.map("bd/discovery/member",com.valsaro.beishop.discovery.mine.DiscoveryMineActivity.class , typesVar4, false,"4.2.0", true, "", "");
HBRouter.map("bd/discovery/mine",com.valsaro.beishop.discovery.mine.DiscoveryMineActivity.class , typesVar4, false,"4.2.0", true, "", "");
HBExtraTypes typesVar5 = new HBExtraTypes();
typesVar5.setTransfer(null);
HBRouter.map("bd/discovery/home",com.valsaro.beishop.discovery.home.DiscoveryActivity.class , typesVar5, false,"4.2.0", true, "", "");
HBExtraTypes typesVar6 = new HBExtraTypes();
typesVar6.setTransfer(null);
HBRouter.map("bd/welfare/home",com.valsaro.beishop.discovery.vip.VipHomeActivity.class , typesVar6, false,"4.2.0", true, "", "");
HBExtraTypes typesVar7 = new HBExtraTypes();
typesVar7.setTransfer(null);
HBRouter.map("bd/discovery/apply_trial",com.valsaro.beishop.discovery.trial.ApplyTrialActivity.class , typesVar7, true,"4.2.0", true, "", "");
HBExtraTypes typesVar8 = new HBExtraTypes();
typesVar8.setTransfer(null);
HBRouter.map("bd/discovery/publish_topic",com.valsaro.beishop.discovery.publish.HotTopicActivity.class , typesVar8, false,"4.2.0", true, "", "");
HBExtraTypes typesVar9 = new HBExtraTypes();
typesVar9.setTransfer(null);
HBRouter.map("bd/discovery/search_product_history",com.valsaro.beishop.discovery.publish.PostSearchProductActivity.class , typesVar9, false,"4.2.0", true, "", "");
HBRouter.sort();

    }

    /**
     * The body is empty, so this module adds no actions.
     */
    public static final void mapAction() {

    }
}
