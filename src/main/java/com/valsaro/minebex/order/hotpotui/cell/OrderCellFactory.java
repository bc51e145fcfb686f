package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderAddressCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBaseInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBrandTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBuyerMessageCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCertificateCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderChangeAdressResultCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCouponCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderDetailCmsGroupCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderExpenseCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderGotoServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderLineCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPaymentCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPostCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderProductItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSafeToBuyCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerAndBuyerViewCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderShipmentsCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderStatusCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSupplyCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelCouponTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWarningCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWeChatPromotionCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderYellowWarningCell;

/**
 * Maps the "cell_type" string of an order list or order detail cell to its cell class.
 */
public class OrderCellFactory {

    /**
     * Returns null for a null input, a missing or non-text cell_type, and any type without a case
     * below; the parsers drop null cells.
     */
    public static ItemCell createCell(JsonObject cellInfo) {
        if (cellInfo == null) {
            return null;
        }
        JsonElement type = cellInfo.get("cell_type");
        if (type == null || !type.isJsonPrimitive()) {
            return null;
        }
        switch (type.getAsString()) {
            case "shop":
                return new OrderShopCell(cellInfo);
            case "header":
                return new OrderHeaderCell(cellInfo);
            case "header_new":
                return new OrderHeaderNewCell(cellInfo);
            case "product":
                return new OrderProductCell(cellInfo);
            case "summary":
                return new OrderSummaryCell(cellInfo);
            case "action":
                return new OrderActionCell(cellInfo);
            case "ask_all":
                return new OrderAskAllCell(cellInfo);
            case "check_id_card":
                return new OrderCheckIDCardCell(cellInfo);
            case "pre_sale":
                return new OrderPreSaleCell(cellInfo);
            case "pre_sale_item":
                return new OrderDetailPreSaleItemCell(cellInfo);
            case "oversea_info":
                return new OrderOverseaInfoCell(cellInfo);
            case "post_publish":
                return new OrderPostPublishCell(cellInfo);
            case "type_tab":
                return new OrderTypeTabCell(cellInfo);
            case "balance_head":
                return new OrderBalanceHeadCell(cellInfo);
            case "wait_income_list_head":
                return new OrderWaitIncomeListHeadCell(cellInfo);
            case "comment_empty":
                return new OrderCommentEmptyCell(cellInfo);
            case "equity_status":
                return new OrderEquityStatusCell(cellInfo);
            case "indicator":
                return new OrderIndicatorCell(cellInfo);
            case "deposit_stage":
                return new OrderDepositStageCell(cellInfo);
            case "agent_service":
                return new OrderDetailAgentServiceCell(cellInfo);
            case "insurance_item":
                return new OrderDetailInsuranceItemCell(cellInfo);
            case "top_notice":
                return new OrderDetailTopNoticeCell(cellInfo);
            case "tax":
                return new OrderTaxCell(cellInfo);
            case "address":
                return new OrderAddressCell(cellInfo);
            case "base_info":
                return new OrderBaseInfoCell(cellInfo);
            case "brand_title":
                return new OrderBrandTitleCell(cellInfo);
            case "buyer_message":
                return new OrderBuyerMessageCell(cellInfo);
            case "certificate":
                return new OrderCertificateCell(cellInfo);
            case "change_address_result":
                return new OrderChangeAdressResultCell(cellInfo);
            case "compensation":
                return new OrderCompensationCell(cellInfo);
            case "compensation_info":
                return new OrderCompensationInfoCell(cellInfo);
            case "coupon":
                return new OrderCouponCell(cellInfo);
            case "cms_group":
                return new OrderDetailCmsGroupCell(cellInfo);
            case "expense":
                return new OrderExpenseCell(cellInfo);
            case "goto_service":
                return new OrderGotoServiceCell(cellInfo);
            case "line":
                return new OrderLineCell(cellInfo);
            case "payment":
                return new OrderPaymentCell(cellInfo);
            case "post":
                return new OrderPostCell(cellInfo);
            case "product_item":
                return new OrderProductItemCell(cellInfo);
            case "safe_to_buy":
                return new OrderSafeToBuyCell(cellInfo);
            case "seller_and_buyer":
                return new OrderSellerAndBuyerViewCell(cellInfo);
            case "seller_info":
                return new OrderSellerInfoCell(cellInfo);
            case "seller_service":
                return new OrderSellerServiceCell(cellInfo);
            case "shipments":
                return new OrderShipmentsCell(cellInfo);
            case "status":
                return new OrderStatusCell(cellInfo);
            case "supply":
                return new OrderSupplyCell(cellInfo);
            case "travel_coupon_title":
                return new OrderTravelCouponTitleCell(cellInfo);
            case "travel_item":
                return new OrderTravelItemCell(cellInfo);
            case "travel_package":
                return new OrderTravelPackageCell(cellInfo);
            case "travel_package_item":
                return new OrderTravelPackageItemCell(cellInfo);
            case "travel_title":
                return new OrderTravelTitleCell(cellInfo);
            case "warning":
                return new OrderWarningCell(cellInfo);
            case "wechat_promotion":
                return new OrderWeChatPromotionCell(cellInfo);
            case "yellow_warning":
                return new OrderYellowWarningCell(cellInfo);
            default:
                return null;
        }
    }
}
