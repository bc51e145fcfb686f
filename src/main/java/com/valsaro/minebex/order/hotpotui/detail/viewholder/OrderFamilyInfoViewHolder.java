/*
 * Renders a family package summary row from an OrderTravelPackageCell: a title, a combined
 * count-and-price line, an optional description and an optional time row. makeViewInternal
 * inflates the layout and keeps its six views, and bindCell then fills them. Each bind sets the
 * optional rows to GONE or VISIBLE, so a row hidden for one cell reappears for a later cell that
 * has content for it.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageCell;

public class OrderFamilyInfoViewHolder extends BaseHolder {

    private TextView familyTitleView;
    private TextView titleView;
    private TextView descView;
    private RelativeLayout timeContainer;
    private TextView timeTipView;
    private TextView timeView;
    private OrderTravelPackageCell cell;

    public OrderFamilyInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_family_info_item, root, false);
        familyTitleView = view.findViewById(R.id.tv_order_family_title);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_order_family_desc);
        timeContainer = view.findViewById(R.id.ll_order_family_time_container);
        timeTipView = view.findViewById(R.id.tv_order_family_time_tip);
        timeView = view.findViewById(R.id.tv_order_family_time);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell) data);
    }

    protected boolean bindCell(ItemCell cell) {
        // Cells of any other type are ignored, and false is returned either way.
        if (cell instanceof OrderTravelPackageCell) {
            this.cell = (OrderTravelPackageCell) cell;

            titleView.setText(this.cell.getTitleText());
            // The left and right texts are merged into one styled line by buildDescText.
            familyTitleView.setText(buildDescText(this.cell.getLeftText(), this.cell.getRightText()));

            // An empty row-3 text removes the description with GONE, so it takes no space.
            if (TextUtils.isEmpty(this.cell.getRow3Text())) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(this.cell.getRow3Text());
            }

            // Only the right text decides visibility. The left tip text is shown along with it
            // even when empty.
            if (TextUtils.isEmpty(this.cell.getRow4RightText())) {
                timeContainer.setVisibility(View.GONE);
            } else {
                timeContainer.setVisibility(View.VISIBLE);
                timeTipView.setText(this.cell.getRow4LeftText());
                timeView.setText(this.cell.getRow4RightText());
            }

        }
        return false;
    }

    /**
     * The left text is appended unstyled. A non-empty right text follows in grey #9b9b9b at 12dp,
     * because AbsoluteSizeSpan is given dip true. For "2 rooms" and " ¥300", the result reads "2
     * rooms ¥300" with only its last five characters styled.
     */
    private SpannableStringBuilder buildDescText(String leftCount, String rightPrice) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(leftCount);
        if (!TextUtils.isEmpty(rightPrice)) {
            SpannableString rightSpan = new SpannableString(rightPrice);
            rightSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#9b9b9b")), 0, rightSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rightSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, rightSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(rightSpan);
        }
        return ssb;
    }

    /**
     * Builds the holder and its view, and tags the view with the holder so getTag can retrieve it.
     */
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup root) {
            OrderFamilyInfoViewHolder holder = new OrderFamilyInfoViewHolder(context);
            View view = holder.createView(root);
            view.setTag(holder);
            return view;
        }
    }
}
