package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Maps a pay-page cell's "cell_type" to its cell class. The type is the cell class's name in
 * snake case without "Cell" (PayLineCell is "pay_line", as the cart also sends it); the fans
 * welfare and invite-coupon rows and the double-commission tips keep the types their holders
 * and the cart test for.
 */
public class PayCellFactory {
    /**
     * Null for a null input, an input without a string "cell_type", or an unknown type; callers
     * drop null cells.
     */
    public static ItemCell createCell(JsonObject cellInfo) {
        if (cellInfo == null || cellInfo.get("cell_type") == null || !cellInfo.get("cell_type").isJsonPrimitive()) {
            return null;
        }
        switch (cellInfo.get("cell_type").getAsString()) {
            case "deposit_reminder_tel":
                return new DepositReminderTelCell(cellInfo);
            case "deposit_retainage":
                return new DepositRetainageCell(cellInfo);
            case "deposit_rule_info":
                return new DepositRuleInfoCell(cellInfo);
            case "guide_buy_invite_coupon_bag_info":
                return new PayMethodFansWelfare(cellInfo);
            case "guide_buy_invite_coupon_bag_info_new":
                return new PayNewGuideBuyInviteCouponCell(cellInfo);
            case "pay_activity_content":
                return new PayActivityContentCell(cellInfo);
            case "pay_activity_title":
                return new PayActivityTitleCell(cellInfo);
            case "pay_address":
                return new PayAddressCell(cellInfo);
            case "pay_compile_red_coupon":
                return new PayCompileRedCouponCell(cellInfo);
            case "pay_product_expense_highlight":
                return new PayProductExpenseHighlightCell(cellInfo);
            case "pay_product_expense_normal_pay":
                return new PayProductExpenseNormalPayCell(cellInfo);
            case "pay_fail_header":
                return new PayFailHeaderCell(cellInfo);
            case "pay_fail_high_light_text":
                return new PayFailHighLightTextCell(cellInfo);
            case "pay_fail_normal_text":
                return new PayFailNormalTextCell(cellInfo);
            case "pay_id_number":
                return new PayIdNumberCell(cellInfo);
            case "pay_id_number_img":
                return new PayIdNumberImgCell(cellInfo);
            case "pay_line":
                return new PayLineCell(cellInfo);
            case "pay_member_card":
                return new PayMemberCardCell(cellInfo);
            case "pay_member_use_card":
                return new PayMemberUseCardCell(cellInfo);
            case "pay_method_coupon":
                return new PayMethodCouponCell(cellInfo);
            case "pay_types_section":
                return new PayTypesSectionCell(cellInfo);
            case "pay_order_title":
                return new PayOrderTitleCell(cellInfo);
            case "pay_pdt_num":
                return new PayPdtNumCell(cellInfo);
            case "pay_presell_seven_day_refund_hint":
                return new PayPresellSevenDayRefundHintCell(cellInfo);
            case "pay_product_info":
                return new PayProductInfoCell(cellInfo);
            case "pay_product_expense_normal":
                return new PayProductExpenseNormalCell(cellInfo);
            case "pay_tip":
                return new PayTipCell(cellInfo);
            case "pay_method_other":
                return new PayMethodOtherCell(cellInfo);
            case "pay_product_mail":
                return new PayProductMailCell(cellInfo);
            case "pay_product_message":
                return new PayProductMessageCell(cellInfo);
            case "pay_return_back":
                return new PayReturnBackCell(cellInfo);
            case "pay_title_top_bottom_desc":
                return new PayTitleTopBottomDescCell(cellInfo);
            case "pay_method_to_be_seller":
                return new PayMethodToBeSellerCell(cellInfo);
            case "pay_method_use_other_package":
                return new PayMethodUseOtherPackage(cellInfo);
            case "pay_user_agreement":
                return new PayUserAgreementCell(cellInfo);
            case "pay_address_new":
                return new PayAddressNewCell(cellInfo);
            case "pay_allowance":
                return new PayAllowanceCell(cellInfo);
            case "pay_product_buyer_info":
                return new PayProductBuyerInfoCell(cellInfo);
            case "pay_product_buyer_info_select":
                return new PayProductBuyerInfoSelectCell(cellInfo);
            case "pay_card_used_tips":
                return new PayCardUsedTipsCell(cellInfo);
            case "pay_double_commission_tips":
                return new PayDoubleCardUsageCell(cellInfo);
            case "pay_double_comission":
                return new PayDoubleComissionCell(cellInfo);
            case "pay_product_title_figure":
                return new PayProductTitleFigureCell(cellInfo);
            case "pay_product_total_expanse":
                return new PayProductTotalExpanseCell(cellInfo);
            case "pay_top_notice":
                return new PayTopNoticeCell(cellInfo);
            case "pay_top_tip":
                return new PayTopTipCell(cellInfo);
            case "pay_vip_upgrade":
                return new PayVipUpgradeCell(cellInfo);
            case "pay_vip_discount":
                return new PayVipDiscountCell(cellInfo);
            case "pay_vip_experience_card":
                return new PayVipExperienceCardCell(cellInfo);
            default:
                return null;
        }
    }
}
