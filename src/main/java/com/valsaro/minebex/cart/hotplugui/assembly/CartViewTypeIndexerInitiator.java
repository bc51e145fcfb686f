/*
 * Registers on a ViewTypeIndexer which view-holder factory builds the row for each cell class a
 * cart list can contain. Each register call pairs one cell class with one new factory instance.
 * The pairs cover the content cells created from server data, the divider cells that
 * CartCellComposer inserts, and two cells from the pay package.
 */
package com.valsaro.minebex.cart.hotplugui.assembly;

import com.valsaro.minebex.cart.hotplugui.cell.BeidianBundleDividerLineCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartDoubleCommissionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductInvalidCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductPreCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartSummaryCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipDividerLineCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTopCell;
import com.valsaro.minebex.cart.hotplugui.viewholder.BeidianBundleDividerLineHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartActionHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartBlankDividerHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartCouponHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartDoubleCommissionViewHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartOverseaWarningHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartProductHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartProductInvalidHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartProductPreViewHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartShopViewHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartSummaryHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartTipDividerLineHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartTipHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartTopHolder;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.service.IViewTypeIndexerInitiator;
import com.valsaro.minebex.hbhotplugui.viewholder.ItemDividerHolder;
import com.valsaro.minebex.hbhotplugui.viewindexer.ViewTypeIndexer;
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleCardUsageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayDoubleCardUsageHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayLineHolder;

public class CartViewTypeIndexerInitiator implements IViewTypeIndexerInitiator {
    @Override
    public void init(ViewTypeIndexer viewTypeIndexer) {
        // Factories are created anew on each init call, so two indexers initialised here each get
        // their own factory instances.
        viewTypeIndexer.register(CartTopCell.class, new CartTopHolder.Factory());
        viewTypeIndexer.register(CartTipCell.class, new CartTipHolder.Factory());
        viewTypeIndexer.register(CartShopCell.class, new CartShopViewHolder.CartShopViewHolderFactory());
        viewTypeIndexer.register(CartActionCell.class, new CartActionHolder.Factory());
        // The three product variants are registered separately, each with its own holder factory,
        // even though CartProductCell and CartProductInvalidCell share the CartProductBaseCell
        // parent; CartProductBaseCell itself has no pairing here.
        viewTypeIndexer.register(CartProductCell.class, new CartProductHolder.CartProductFactory());
        viewTypeIndexer.register(CartProductInvalidCell.class, new CartProductInvalidHolder.CartProductInvalidFactory());
        viewTypeIndexer.register(CartProductPreCell.class, new CartProductPreViewHolder.CartProductPreViewHolderFactory());
        viewTypeIndexer.register(CartCouponCell.class, new CartCouponHolder.Factory());
        viewTypeIndexer.register(CartSummaryCell.class, new CartSummaryHolder.Factory());
        viewTypeIndexer.register(CartOverseaWarningCell.class, new CartOverseaWarningHolder.Factory());
        // CartTipDividerLineCell, ItemDividerLineWithBlankCell and BeidianBundleDividerLineCell
        // are the three divider types CartCellComposer inserts; dropping any of these lines leaves
        // that divider without a factory from this initiator.
        viewTypeIndexer.register(CartTipDividerLineCell.class, new CartTipDividerLineHolder.Factory());
        viewTypeIndexer.register(ItemDividerLineCell.class, new ItemDividerHolder.Factory());
        // The shared blank divider cell is drawn by a cart-specific holder here, while the plain
        // ItemDividerLineCell above keeps the shared ItemDividerHolder.
        viewTypeIndexer.register(ItemDividerLineWithBlankCell.class, new CartBlankDividerHolder.Factory());
        viewTypeIndexer.register(BeidianBundleDividerLineCell.class, new BeidianBundleDividerLineHolder.Factory());
        // Double-commission cells get a factory here even though CartCellComposer.filterTipCells
        // can remove them from a list.
        viewTypeIndexer.register(CartDoubleCommissionCell.class, new CartDoubleCommissionViewHolder.CartDoubleCommissionViewHolderFactory());
        // Pay-package cells are registered as well, so this indexer also has factories for pay
        // line and double-card-usage cells.
        viewTypeIndexer.register(PayLineCell.class, new PayLineHolder.PayLineHolderFactory());
        viewTypeIndexer.register(PayDoubleCardUsageCell.class, new PayDoubleCardUsageHolder.ViewFactory());
    }
}
