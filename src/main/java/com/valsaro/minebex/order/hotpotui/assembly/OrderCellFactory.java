package com.valsaro.minebex.order.hotpotui.assembly;

import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.service.IViewTypeIndexerInitiator;
import com.valsaro.minebex.hbhotplugui.viewholder.BundleDividerHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ItemDividerHolder;
import com.valsaro.minebex.hbhotplugui.viewindexer.ViewTypeIndexer;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderAskAllCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderBalanceHeadCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderCommentEmptyCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailPreSaleItemCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderEquityStatusCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderNewCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderOverseaInfoCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderPostPublishCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderPreSaleCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderTaxCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderTypeTabCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderWaitIncomeListHeadCell;
import com.valsaro.minebex.order.hotpotui.viewholder.ExceptionCell;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderExceptionHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderActionHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderAskAllHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderBalanceHeadViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderCheckIdCardViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderCommentEmptyViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderDividerHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderHeaderHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderOverseaInfoHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderPostEquityStatusViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderPostPublishHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderPreSaleHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderPreSaleItemViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderProductHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderTradeHeaderViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.ShopViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.SummaryViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.TaxInfoHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.TypeTabViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.WaitIncomeHeadViewHolder;

/**
 * Pairs each cell class of the order lists with the factory of the holder that shows it, with the
 * divider cells that CellDividerComposer may put between them.
 */
public class OrderCellFactory implements IViewTypeIndexerInitiator {
    @Override
    public void init(ViewTypeIndexer indexer) {
        indexer.register(OrderShopCell.class, new ShopViewHolder.ShopViewHolderFactory());
        indexer.register(OrderHeaderCell.class, new OrderTradeHeaderViewHolder.OrderTradeHeaderFactory());
        indexer.register(OrderHeaderNewCell.class, new OrderHeaderHolder.Factory());
        indexer.register(OrderProductCell.class, new OrderProductHolder.Factory());
        indexer.register(OrderSummaryCell.class, new SummaryViewHolder.SummaryViewHolderFactory());
        indexer.register(OrderActionCell.class, new OrderActionHolder.ActionHolderFactory());
        indexer.register(OrderAskAllCell.class, new OrderAskAllHolder.AskAllHolderFactory());
        indexer.register(OrderCheckIDCardCell.class, new OrderCheckIdCardViewHolder.OrderCheckIdCardFactory());
        indexer.register(OrderPreSaleCell.class, new OrderPreSaleHolder.Factory());
        indexer.register(OrderDetailPreSaleItemCell.class, new OrderPreSaleItemViewHolder.OrderPreSaleItemFactory());
        indexer.register(OrderOverseaInfoCell.class, new OrderOverseaInfoHolder.Factory());
        indexer.register(OrderPostPublishCell.class, new OrderPostPublishHolder.Factory());
        indexer.register(OrderTypeTabCell.class, new TypeTabViewHolder.TypeTabViewHolderFactory());
        indexer.register(OrderBalanceHeadCell.class, new OrderBalanceHeadViewHolder.OrderBalanceHeadFactory());
        indexer.register(OrderWaitIncomeListHeadCell.class, new WaitIncomeHeadViewHolder.WaitIncomeHeadViewHolderFactory());
        indexer.register(OrderCommentEmptyCell.class, new OrderCommentEmptyViewHolder.OrderCommentEmptyFactory());
        indexer.register(OrderEquityStatusCell.class, new OrderPostEquityStatusViewHolder.OrderPostEquityStatusFactory());
        indexer.register(OrderTaxCell.class, new TaxInfoHolder.TaxInfoFactory());
        indexer.register(ExceptionCell.class, new OrderExceptionHolder.Factory());
        // Dividers that CellDividerComposer puts between the rows.
        indexer.register(BundleDividerLineCell.class, new BundleDividerHolder.Factory());
        indexer.register(ItemDividerLineCell.class, new ItemDividerHolder.Factory());
        indexer.register(ItemDividerLineWithBlankCell.class, new OrderDividerHolder.Factory());
    }
}
