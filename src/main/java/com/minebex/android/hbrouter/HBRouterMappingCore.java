/*
 * Registers this module's order, payment, after-sale and cart routes with HBRouter.map, and one
 * share action with mapAction. Each map call passes a new or shared HBExtraTypes with its transfer
 * set to null, a version string, two boolean flags and two empty strings. HBRouter.sort() runs
 * once after the last map call. Most routes pass "4.2.0" as the version, but the four order search
 * routes pass "5.6.02". Some screens can be reached under both a "bb/trade/" path and a bare path,
 * and such pairs reuse the same extra types object.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;

/**
 * This annotation uses the same name "default" as the other mapping classes; map and mapAction are
 * static.
 */
@Mapping(name = "default")
public final class HBRouterMappingCore implements IRouter {

    /**
     * Nearly every route in this method passes true as the fourth argument; the only exceptions
     * are "bd/trade/pre_sale_list", "bb/trade/weixin_other_pay" and "bb/trade/pay_result_web".
     */
    public static final void map() {
        HBExtraTypes typesVar0 = new HBExtraTypes();
typesVar0.setTransfer(null);
HBRouter.map("bd/trade/pre_sale_list",com.valsaro.minebex.beidian.orderlist.activity.BdPreSaleListActivity.class , typesVar0, false,"4.2.0", true, "", "");
HBExtraTypes typesVar1 = new HBExtraTypes();
typesVar1.setTransfer(null);
// This route passes false as the sixth argument, as do the rating, shipment, order confirm finish,
// bank list, payment, coupon, invoice, freight, refund shipment back, refund type and apply refund
// routes; the remaining routes pass true.
HBRouter.map("bb/trade/append_rate",com.valsaro.minebex.order.rating.AppendRatingActivity.class , typesVar1, true,"4.2.0", false, "", "");
HBExtraTypes typesVar2 = new HBExtraTypes();
typesVar2.setTransfer(null);
HBRouter.map("bb/trade/rate_result",com.valsaro.minebex.order.rating.SuccessForShareActivity.class , typesVar2, true,"4.2.0", false, "", "");
HBExtraTypes typesVar3 = new HBExtraTypes();
typesVar3.setTransfer(null);
HBRouter.map("bb/trade/order_rate_add",com.valsaro.minebex.order.rating.RatingActivity.class , typesVar3, true,"4.2.0", false, "", "");
HBExtraTypes typesVar4 = new HBExtraTypes();
typesVar4.setTransfer(null);
HBRouter.map("bb/trade/shippment_check",com.valsaro.minebex.order.activity.ShipmentActivity.class , typesVar4, true,"4.2.0", false, "", "");
HBExtraTypes typesVar5 = new HBExtraTypes();
typesVar5.setTransfer(null);
// The "bb/trade/" path and the bare "order_list" share typesVar5 and the same flags; the same
// pairing recurs below for order_detail, refund_detail and refund_list.
HBRouter.map("bb/trade/order_list",com.valsaro.minebex.order.activity.OrderListActivity.class , typesVar5, true,"4.2.0", true, "", "");
HBRouter.map("order_list",com.valsaro.minebex.order.activity.OrderListActivity.class , typesVar5, true,"4.2.0", true, "", "");
HBExtraTypes typesVar6 = new HBExtraTypes();
typesVar6.setTransfer(null);
HBRouter.map("bb/trade/order_confirm_finish",com.valsaro.minebex.order.activity.TradeSuccessActivity.class , typesVar6, true,"4.2.0", false, "", "");
HBExtraTypes typesVar7 = new HBExtraTypes();
typesVar7.setTransfer(null);
HBRouter.map("bb/trade/order_detail",com.valsaro.minebex.order.activity.OrderDetailNewActivity.class , typesVar7, true,"4.2.0", true, "", "");
HBRouter.map("order_detail",com.valsaro.minebex.order.activity.OrderDetailNewActivity.class , typesVar7, true,"4.2.0", true, "", "");
HBExtraTypes typesVar8 = new HBExtraTypes();
typesVar8.setTransfer(null);
// This route and the next one, as well as the two "bd/trade/" search routes near the end, pass
// "5.6.02" instead of "4.2.0" as the version string.
HBRouter.map("bb/trade/order_search_result",com.valsaro.minebex.order.activity.OrderListSearchResultActivity.class , typesVar8, true,"5.6.02", true, "", "");
HBExtraTypes typesVar9 = new HBExtraTypes();
typesVar9.setTransfer(null);
HBRouter.map("bb/trade/order_search",com.valsaro.minebex.order.activity.OrderListSearchActivity.class , typesVar9, true,"5.6.02", true, "", "");
// From here the variable suffixes are hexadecimal (A to F, then 10 onward), so typesVar10 below is
// the seventeenth object created in this method, not the eleventh.
HBExtraTypes typesVarA = new HBExtraTypes();
typesVarA.setTransfer(null);
HBRouter.map("bb/trade/change_address",com.valsaro.minebex.order.activity.OrderAddressActivity.class , typesVarA, true,"4.2.0", true, "", "");
HBExtraTypes typesVarB = new HBExtraTypes();
typesVarB.setTransfer(null);
HBRouter.map("bb/beidai/installment",com.valsaro.minebex.trade.term.BdPayTermSelectActivity.class , typesVarB, true,"4.2.0", true, "", "");
HBExtraTypes typesVarC = new HBExtraTypes();
typesVarC.setTransfer(null);
HBRouter.map("bb/trade/bank_list",com.valsaro.minebex.trade.pay.BankTypeSelectorActivity.class , typesVarC, true,"4.2.0", false, "", "");
HBExtraTypes typesVarD = new HBExtraTypes();
typesVarD.setTransfer(null);
HBRouter.map("bb/trade/weixin_other_pay",com.valsaro.minebex.trade.payapi.WXOtherPayActivity.class , typesVarD, false,"4.2.0", false, "", "");
HBExtraTypes typesVarE = new HBExtraTypes();
typesVarE.setTransfer(null);
HBRouter.map("bb/trade/pay_result_web",com.valsaro.minebex.trade.payapi.PayWebActivity.class , typesVarE, false,"4.2.0", false, "", "");
HBExtraTypes typesVarF = new HBExtraTypes();
typesVarF.setTransfer(null);
HBRouter.map("bb/trade/cash_coupon",com.valsaro.minebex.trade.coupon.CouponActivity.class , typesVarF, true,"4.2.0", false, "", "");
// Five paths share typesVar10 and PayNewActivity, including "bb/pintuan/pay_result", so pay, pay
// right now, success, fail and the group pay result all open that one activity.
HBExtraTypes typesVar10 = new HBExtraTypes();
typesVar10.setTransfer(null);
HBRouter.map("bb/trade/pay",com.valsaro.minebex.pay.PayNewActivity.class , typesVar10, true,"4.2.0", false, "", "");
HBRouter.map("bb/trade/pay_right_now",com.valsaro.minebex.pay.PayNewActivity.class , typesVar10, true,"4.2.0", false, "", "");
HBRouter.map("bb/trade/pay_success",com.valsaro.minebex.pay.PayNewActivity.class , typesVar10, true,"4.2.0", false, "", "");
HBRouter.map("bb/trade/pay_fail",com.valsaro.minebex.pay.PayNewActivity.class , typesVar10, true,"4.2.0", false, "", "");
HBRouter.map("bb/pintuan/pay_result",com.valsaro.minebex.pay.PayNewActivity.class , typesVar10, true,"4.2.0", false, "", "");
HBExtraTypes typesVar11 = new HBExtraTypes();
typesVar11.setTransfer(null);
HBRouter.map("bd/trade/invoice_info",com.valsaro.minebex.pay.InvoiceInfoActivity.class , typesVar11, true,"4.2.0", false, "", "");
HBExtraTypes typesVar12 = new HBExtraTypes();
typesVar12.setTransfer(null);
HBRouter.map("bd/trade/pay_coupon",com.valsaro.minebex.pay.PayCouponActivity.class , typesVar12, true,"4.2.0", false, "", "");
HBExtraTypes typesVar13 = new HBExtraTypes();
typesVar13.setTransfer(null);
HBRouter.map("bd/trade/logistics_pay",com.valsaro.minebex.pay.PayFreightActivity.class , typesVar13, true,"4.2.0", false, "", "");
HBExtraTypes typesVar14 = new HBExtraTypes();
typesVar14.setTransfer(null);
HBRouter.map("bb/trade/refund_detail",com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity.class , typesVar14, true,"4.2.0", true, "", "");
HBRouter.map("refund_detail",com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity.class , typesVar14, true,"4.2.0", true, "", "");
HBExtraTypes typesVar15 = new HBExtraTypes();
typesVar15.setTransfer(null);
HBRouter.map("bb/trade/refound_shipment_back",com.valsaro.minebex.aftersale.activity.AfterSaleShipmentActivity.class , typesVar15, true,"4.2.0", false, "", "");
HBExtraTypes typesVar16 = new HBExtraTypes();
typesVar16.setTransfer(null);
// Both "bb/trade/refund_type" and "bb/trade/refund_check" open ServiceTypeActivity with the shared
// typesVar16.
HBRouter.map("bb/trade/refund_type",com.valsaro.minebex.aftersale.activity.ServiceTypeActivity.class , typesVar16, true,"4.2.0", false, "", "");
HBRouter.map("bb/trade/refund_check",com.valsaro.minebex.aftersale.activity.ServiceTypeActivity.class , typesVar16, true,"4.2.0", false, "", "");
HBExtraTypes typesVar17 = new HBExtraTypes();
typesVar17.setTransfer(null);
HBRouter.map("bd/aftersale/reverse_logistic",com.valsaro.minebex.aftersale.activity.PickUpPartsActivity.class , typesVar17, true,"4.2.0", true, "", "");
HBExtraTypes typesVar18 = new HBExtraTypes();
typesVar18.setTransfer(null);
HBRouter.map("bb/trade/apply_refund",com.valsaro.minebex.aftersale.activity.AfterSaleApplyActivity.class , typesVar18, true,"4.2.0", false, "", "");
HBExtraTypes typesVar19 = new HBExtraTypes();
typesVar19.setTransfer(null);
HBRouter.map("bb/trade/refund_list",com.valsaro.minebex.aftersale.activity.AftersaleRecordActivity.class , typesVar19, true,"4.2.0", true, "", "");
HBRouter.map("refund_list",com.valsaro.minebex.aftersale.activity.AftersaleRecordActivity.class , typesVar19, true,"4.2.0", true, "", "");
HBExtraTypes typesVar1A = new HBExtraTypes();
typesVar1A.setTransfer(null);
HBRouter.map("bd/trade/similar_products",com.valsaro.minebex.cart.activity.BdCartFindSimilarPdtActivity.class , typesVar1A, true,"4.2.0", true, "", "");
HBExtraTypes typesVar1B = new HBExtraTypes();
typesVar1B.setTransfer(null);
HBRouter.map("bb/trade/cart",com.valsaro.minebex.cart.activity.CartActivity.class , typesVar1B, true,"4.2.0", true, "", "");
HBExtraTypes typesVar1C = new HBExtraTypes();
typesVar1C.setTransfer(null);
HBRouter.map("bd/trade/gather_order",com.valsaro.minebex.cart.activity.BdCartPromotionSaleActivity.class , typesVar1C, true,"4.2.0", true, "", "");
HBExtraTypes typesVar1D = new HBExtraTypes();
typesVar1D.setTransfer(null);
// This is separate from "bb/trade/order_search_result" above: the "bd/" path targets a different
// activity class in the beidian orderlist package.
HBRouter.map("bd/trade/order_search_result",com.valsaro.minebex.beidian.orderlist.activity.BdOrderListSearchResultActivity.class , typesVar1D, true,"5.6.02", true, "", "");
HBExtraTypes typesVar1E = new HBExtraTypes();
typesVar1E.setTransfer(null);
HBRouter.map("bd/trade/order_search",com.valsaro.minebex.beidian.orderlist.activity.BdOrderListSearchActivity.class , typesVar1E, true,"5.6.02", true, "", "");
HBExtraTypes typesVar1F = new HBExtraTypes();
typesVar1F.setTransfer(null);
// "bd/sale/order_list" and "bd/trade/order_list" both open BdOrderListActivity, apart from the
// "bb/trade/order_list" route that opens OrderListActivity.
HBRouter.map("bd/sale/order_list",com.valsaro.minebex.beidian.orderlist.activity.BdOrderListActivity.class , typesVar1F, true,"4.2.0", true, "", "");
HBRouter.map("bd/trade/order_list",com.valsaro.minebex.beidian.orderlist.activity.BdOrderListActivity.class , typesVar1F, true,"4.2.0", true, "", "");
// Runs once, after all thirty-two map calls above, so a new route must be added before this line.
HBRouter.sort();

    }

    /**
     * Registers this module's single action; no sort call follows it.
     */
    public static final void mapAction() {
        HBRouter.mapAction("bd/order/share", com.valsaro.minebex.share.BdOrderShareAction.class);

    }
}
