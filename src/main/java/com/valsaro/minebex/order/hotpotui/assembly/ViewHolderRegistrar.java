/*
 * Registers a view-holder factory for each of 43 order and payment cell classes on the
 * ViewTypeIndexer it is given, in a single init pass. Each call pairs one cell class with a
 * freshly created factory instance. No cell class is registered twice. The cells come from the
 * order, order detail and payment cell packages. Their factories mostly come from the matching
 * viewholder packages, with a few pairs that cross packages. Several holder names differ from
 * their cell names, so trace pairs by reading this method rather than by matching names.
 */
package com.valsaro.minebex.order.hotpotui.assembly;

import com.valsaro.minebex.hbhotplugui.service.IViewTypeIndexerInitiator;
import com.valsaro.minebex.hbhotplugui.viewindexer.ViewTypeIndexer;
import com.valsaro.minebex.order.hotpotui.cell.OrderDepositStageCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailAgentServiceCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailInsuranceItemCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailTopNoticeCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderEquityStatusCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderIndicatorCell;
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
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderAddressChangeResultViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderAddressHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBaseInfoHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBrandTitleHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBuyerMessageHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCertificateViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCompensationInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCompensationViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCouponViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderDepositStageViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderDetailCmsGroupViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderDetailInsuranceViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderExceptionHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderExpenseViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderFamilyInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderGotoServiceViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderIndicatorViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderLineViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderPaymentViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderPostViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderProductViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderSafeToBuyViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderSellerAndBuyerViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderSellerInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderSellerServiceViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderShipmentsViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderStatusViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderSupplyViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderTravelCouponTitleViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderTravelInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderTravelPackageHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderTravelTitleHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderWarningHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderWeChatPromotionHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderYellowWarningHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.CardUsedTipsHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.ExceptionCell;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderDetailAgentServiceViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderDetailPostEquityStatusViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.TopNoticeHolder;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceBtnCell;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceNormalCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayCardUsedTipsCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTitleFigureCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTotalExpanseCell;
import com.valsaro.minebex.pay.hotplugui.viewholder.OrderDetailInvoiceBtnHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.OrderDetailInvoiceNormalHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductTitleFigureHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductTotalExpanseHolder;

/**
 * Holds no state, so one instance can initialise any number of indexers, and each indexer gets its
 * own new factory objects.
 */
public class ViewHolderRegistrar implements IViewTypeIndexerInitiator {
    @Override
    public void init(ViewTypeIndexer indexer) {
        // Each line hands the indexer one cell class together with the factory that builds its
        // holder. The factory expression must name the holder class written on that line, not one
        // inferred from the cell name.
        indexer.register(OrderAddressCell.class, new OrderAddressHolder.Factory());
        indexer.register(OrderBaseInfoCell.class, new OrderBaseInfoHolder.Factory());
        indexer.register(OrderBrandTitleCell.class, new OrderBrandTitleHolder.Factory());
        indexer.register(OrderCertificateCell.class, new OrderCertificateViewHolder.Factory());
        indexer.register(OrderCompensationCell.class, new OrderCompensationViewHolder.Factory());
        indexer.register(OrderExpenseCell.class, new OrderExpenseViewHolder.Factory());
        indexer.register(OrderGotoServiceCell.class, new OrderGotoServiceViewHolder.Factory());
        indexer.register(OrderLineCell.class, new OrderLineViewHolder.Factory());
        indexer.register(OrderPaymentCell.class, new OrderPaymentViewHolder.Factory());
        // OrderProductItemCell is drawn by OrderProductViewHolder; the holder's name drops the
        // Item part of the cell's name.
        indexer.register(OrderProductItemCell.class, new OrderProductViewHolder.Factory());
        // SellerInfoFilterComposer removes OrderSellerInfoCell only while its hide flag is set.
        // When the flag is off, these cells reach the list, and this is the factory registered for
        // them.
        indexer.register(OrderSellerInfoCell.class, new OrderSellerInfoViewHolder.OrderSellerInfoViewFactory());
        // These holders expose their factory under a holder-specific nested name instead of
        // Factory, so copying the Factory pattern from neighbouring lines would not compile for
        // them.
        indexer.register(OrderShipmentsCell.class, new OrderShipmentsViewHolder.OrderShipmentsViewFactory());
        indexer.register(OrderStatusCell.class, new OrderStatusViewHolder.OrderStatusViewFactory());
        indexer.register(OrderTravelCouponTitleCell.class, new OrderTravelCouponTitleViewHolder.Factory());
        // OrderTravelItemCell is paired with OrderTravelInfoViewHolder, not with a holder named
        // after the item.
        indexer.register(OrderTravelItemCell.class, new OrderTravelInfoViewHolder.Factory());
        // The naming is offset here: OrderTravelPackageCell uses OrderFamilyInfoViewHolder, while
        // the next line gives OrderTravelPackageItemCell the OrderTravelPackageHolder. Matching by
        // name would swap the two holders.
        indexer.register(OrderTravelPackageCell.class, new OrderFamilyInfoViewHolder.Factory());
        indexer.register(OrderTravelPackageItemCell.class, new OrderTravelPackageHolder.Factory());
        indexer.register(OrderTravelTitleCell.class, new OrderTravelTitleHolder.Factory());
        indexer.register(OrderCompensationInfoCell.class, new OrderCompensationInfoViewHolder.Factory());
        indexer.register(OrderSellerServiceCell.class, new OrderSellerServiceViewHolder.OrderSellerServiceViewFactory());


        // Both invoice cells and both of their holders come from the payment packages, yet they
        // are registered here alongside the order cells.
        indexer.register(OrderDetailInvoiceBtnCell.class, new OrderDetailInvoiceBtnHolder.OrderDetailInvoiceBtnHolderFactory());
        indexer.register(OrderDetailInvoiceNormalCell.class, new OrderDetailInvoiceNormalHolder.OrderDetailInvoiceNormalHolderFactory());

        // The promotion, warning, yellow-warning and coupon cells all come from the order detail
        // cell package and use the plain nested Factory.
        indexer.register(OrderWeChatPromotionCell.class, new OrderWeChatPromotionHolder.Factory());
        indexer.register(OrderWarningCell.class, new OrderWarningHolder.Factory());
        indexer.register(OrderYellowWarningCell.class, new OrderYellowWarningHolder.Factory());
        indexer.register(OrderCouponCell.class, new OrderCouponViewHolder.Factory());

        // OrderSellerAndBuyerViewCell uses a nested factory named after the view rather than the
        // plain Factory.
        indexer.register(OrderSellerAndBuyerViewCell.class, new OrderSellerAndBuyerViewHolder.OrderSellerAndBuyerViewFactory());
        // The cell is spelled OrderChangeAdressResultCell and its holder
        // OrderAddressChangeResultViewHolder, with different word order and spelling, so search
        // for each by its exact name.
        indexer.register(OrderChangeAdressResultCell.class, new OrderAddressChangeResultViewHolder.Factory());
        indexer.register(OrderDetailCmsGroupCell.class, new OrderDetailCmsGroupViewHolder.Factory());
        // OrderDepositStageCell comes from the order cell package, while its holder comes from the
        // order detail viewholder package.
        indexer.register(OrderDepositStageCell.class, new OrderDepositStageViewHolder.Factory());
        // OrderDetailInsuranceItemCell is paired with OrderDetailInsuranceViewHolder, whose name
        // has no Item part.
        indexer.register(OrderDetailInsuranceItemCell.class, new OrderDetailInsuranceViewHolder.Factory());
        indexer.register(OrderSafeToBuyCell.class, new OrderSafeToBuyViewHolder.Factory());
        // OrderEquityStatusCell maps to a holder whose name adds DetailPost, and that holder comes
        // from the order viewholder package.
        indexer.register(OrderEquityStatusCell.class, new OrderDetailPostEquityStatusViewHolder.OrderDetailPostEquityStatusFactory());
        // ExceptionCell is imported from the order viewholder package, not from a cell package,
        // and is paired with OrderExceptionHolder from the detail viewholder package.
        indexer.register(ExceptionCell.class, new OrderExceptionHolder.Factory());
        // These two payment product cells use payment holders whose nested factories carry their
        // own names.
        indexer.register(PayProductTitleFigureCell.class, new PayProductTitleFigureHolder.PayProductTitleFigureFactory());
        indexer.register(PayProductTotalExpanseCell.class, new PayProductTotalExpanseHolder.PayProductTotalExpanseFactory());
        // PayCardUsedTipsCell is a payment cell, but its holder CardUsedTipsHolder comes from the
        // order viewholder package.
        indexer.register(PayCardUsedTipsCell.class, new CardUsedTipsHolder.CardUsedTipsFactory());
        // OrderDetailTopNoticeCell is paired with TopNoticeHolder, whose name drops the
        // OrderDetail part.
        indexer.register(OrderDetailTopNoticeCell.class, new TopNoticeHolder.TopNoticeFactory());
        indexer.register(OrderBuyerMessageCell.class, new OrderBuyerMessageHolder.Factory());
        // The agent-service cell comes from the order cell package, and its holder from the order
        // viewholder package.
        indexer.register(OrderDetailAgentServiceCell.class, new OrderDetailAgentServiceViewHolder.OrderDetailAgentServiceFactory());
        indexer.register(OrderSupplyCell.class, new OrderSupplyViewHolder.OrderSupplyViewFactory());
        indexer.register(OrderPostCell.class, new OrderPostViewHolder.Factory());
        // A new cell class gets no holder factory from this registrar until a register call for it
        // is added to this method.
        indexer.register(OrderIndicatorCell.class, new OrderIndicatorViewHolder.Factory());
    }
}
