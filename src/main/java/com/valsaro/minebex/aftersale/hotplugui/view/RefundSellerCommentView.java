/*
 * Lists the seller's comments for a refund, one TextView per comment in text_main_99, with a 1px
 * bg_divider line between neighbours. The outer view is a padded horizontal LinearLayout. The
 * comments go into the inflated as_seller_comment_container, which is emptied on each bind before
 * the RefundSellerCommentCell's list is rendered. SellerCommentViewFactory creates instances and
 * tags each with its BaseView.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundSellerCommentCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

import java.util.List;

/**
 * 卖家留言
 */

public class RefundSellerCommentView extends LinearLayout implements BaseView {
    private RefundSellerCommentCell cell;

    private LinearLayout container;

    public RefundSellerCommentView(Context context) {
        this(context, null);
    }

    public RefundSellerCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundSellerCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setupStyle();
        inflate(getContext(), R.layout.aftersale_seller_comment_view, this);

        container = (LinearLayout) findViewById(R.id.as_seller_comment_container);
    }

    private void setupStyle() {
        // This orientation applies to the outer layout only. How the comments stack depends on the
        // inflated container.
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Other cell types and null are ignored, leaving the previous comments shown. A null
        // comment list leaves the container empty after clearing.
        if (cell instanceof RefundSellerCommentCell) {
            this.cell = (RefundSellerCommentCell) cell;
            container.removeAllViews();
            List<String> sellerComments = this.cell.getSellerComments();
            if (sellerComments != null) {
                for (int i = 0; i < sellerComments.size(); i++) {
                    TextView commentView = new TextView(getContext());
                    commentView.setText(sellerComments.get(i));
                    commentView.setTextColor(getResources().getColor(R.color.text_main_99));

                    container.addView(commentView);
                    // 添加分割线
                    if (sellerComments.size() > 1 && i < sellerComments.size() - 1) {
                        View dividerView = new View(getContext());
                        // A height of 1 is in pixels, and the line spans the full width of the
                        // container.
                        dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        dividerView.setBackgroundColor(getResources().getColor(R.color.bg_divider));
                        container.addView(dividerView);
                    }
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class SellerCommentViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new RefundSellerCommentView(context);
            View convertView = view.getView();
            convertView.setTag(R.id.tag_refund_view, view);
            return convertView;
        }
    }
}
