/*
 * Binds a post-publish prompt row from an OrderPostPublishCell: an icon, a tappable text whose tap
 * dispatches the cell's button action, and a row of promotion labels. makeViewInternal caches the
 * child views that bindCell later fills; other ItemCell types leave the row unchanged, and
 * bindCell returns false.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderPostPublishCell;
import com.valsaro.minebex.pay.view.PdtLabelsView;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.BdUtils;

public class OrderPostPublishHolder extends BaseHolder {
    /**
     * Horizontal space in dp kept free beside the labels row; bindCell subtracts it from the
     * screen width to get the labels' line width.
     */
    private static final int LABEL_MARGIN = 100;
    private TextView textView;
    private ImageView postImage;
    private PdtLabelsView labelsView;

    @Override
    protected boolean bindDataInternal(Object o) {
        return bindCell((ItemCell) o);
    }

    public OrderPostPublishHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_post_publish, viewGroup, false);
        textView = view.findViewById(R.id.tv_text);
        postImage = view.findViewById(R.id.iv_post);
        labelsView = view.findViewById(R.id.lv_labels);
        return view;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderPostPublishCell) {
            // The cell is captured as a final local, so the text's tap action uses the cell bound
            // in this call.
            final OrderPostPublishCell postCell = (OrderPostPublishCell) itemCell;
            ViewUtils.loadImageOrHide(postImage, postCell.getIcon(), context);

            // 文本
            ViewUtils.setTextColorOrHide(textView, postCell.getTextColor());
            ViewUtils.setTextWithClick(textView, postCell.getText(), new ViewUtils.IViewActionListener() {
                @Override
                public void onAction() {
                    EventCenter.dispatch(context, ClickEventFactory.create(postCell.getBtnAction()));
                }
            });

            // A null or empty tag list hides the labels view instead of showing an empty row.
            if (postCell.getPromotionTags() == null || postCell.getPromotionTags().isEmpty()) {
                labelsView.setVisibility(View.GONE);
            } else {
                labelsView.setVisibility(View.VISIBLE);
                labelsView.setSize(postCell.getPromotionSize());
                // Labels get the screen width less the margin; on a 1080 px screen at density 3,
                // 1080 − 300 gives a 780 px line width.
                int lineWidth = BdUtils.getScreenWidth(context) - BdUtils.dp2px(LABEL_MARGIN);
                labelsView.setLabelData(postCell.getPromotionTags(), lineWidth);
            }
        }
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderPostPublishHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
