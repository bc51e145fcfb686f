/*
 * Renders the buyer and the agent seller of an order as two rows, each shown only when that party
 * has a nickname. The nested factory creates a holder, has it build its view and stores the holder
 * as the view's tag. Binding goes from bindDataInternal to bindCell, which fills the rows from the
 * cell. bindCell reads the view fields that makeViewInternal sets, so the view must be made before
 * any bind.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerAndBuyerViewCell;
import com.valsaro.minebex.views.CircleImageView;

public class OrderSellerAndBuyerViewHolder extends BaseHolder {

    private CircleImageView buyerAvatar;
    private CircleImageView sellerAvatar;

    private TextView buyerDescText;
    private TextView buyerNameText;
    private TextView sellerDescText;
    private TextView sellerNameText;

    private LinearLayout buyerLayout;
    private LinearLayout sellerLayout;

    private OrderSellerAndBuyerViewCell cell;

    @Override
    protected boolean bindDataInternal(Object o) {
        // The cast throws ClassCastException for anything that is not an ItemCell. ItemCells of
        // other types pass the cast but are ignored in bindCell.
        return bindCell((ItemCell) o);
    }

    public OrderSellerAndBuyerViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_seller_and_buyer_view, parent, false);
        buyerDescText = view.findViewById(R.id.tv_buyer_desc);
        buyerNameText = view.findViewById(R.id.tv_buyer_name);
        sellerDescText = view.findViewById(R.id.tv_seller_desc);
        sellerNameText = view.findViewById(R.id.tv_seller_name);
        buyerAvatar = view.findViewById(R.id.iv_buyer);
        sellerAvatar = view.findViewById(R.id.iv_seller);
        buyerLayout = view.findViewById(R.id.ll_buyer);
        sellerLayout = view.findViewById(R.id.ll_seller);
        return view;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderSellerAndBuyerViewCell) {
            cell = (OrderSellerAndBuyerViewCell) itemCell;
            // An empty or null buyer nick hides the whole buyer row, and its texts and avatar are
            // left untouched. For example, nick "" gives GONE, while nick "abc" gives VISIBLE with
            // the description and name set.
            if (TextUtils.isEmpty(cell.getBuyerNick())) {
                buyerLayout.setVisibility(View.GONE);
            } else {
                buyerLayout.setVisibility(View.VISIBLE);
                buyerDescText.setText(cell.getBuyerDescribe());
                buyerNameText.setText(cell.getBuyerNick());
                // The avatar request starts only for a non-empty URL. With an empty URL, whatever
                // image the view already holds stays in place.
                if (!TextUtils.isEmpty(cell.getBuyerAvatar())) {
                    // The loader is given the application context, not the holder's context.
                    ImageLoader.with(AppGlobals.getApplication()).load(cell.getBuyerAvatar()).into(buyerAvatar);
                }
            }

            // The seller row follows the same rule as the buyer row, keyed on the agent seller's
            // nick rather than a plain seller nick.
            if (TextUtils.isEmpty(cell.getAgentSellerNick())) {
                sellerLayout.setVisibility(View.GONE);
            } else {
                sellerLayout.setVisibility(View.VISIBLE);
                sellerDescText.setText(cell.getAgentSellerDescribe());
                sellerNameText.setText(cell.getAgentSellerNick());
                if (!TextUtils.isEmpty(cell.getAgentSellerAvatar())) {
                    ImageLoader.with(AppGlobals.getApplication()).load(cell.getAgentSellerAvatar()).into(sellerAvatar);
                }
            }
        }
        // Returns false on every path, whether or not the cell matched.
        return false;
    }


    public static class OrderSellerAndBuyerViewFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parentView) {
            OrderSellerAndBuyerViewHolder viewHolder = new OrderSellerAndBuyerViewHolder(context);
            View bagView = viewHolder.createView(parentView);
            // The tag lets code that only has the view get the holder back through getTag().
            bagView.setTag(viewHolder);
            return bagView;
        }

    }

}
