/*
 * Renders an expense line as a key and a value, with an optional detail text that a button shows
 * and hides. makeViewInternal looks up the views once. bindCell fills them from a
 * PayProductExpenseNormalPayCell and, when the cell has detail text, wires the button that toggles
 * the detail. getCellBackGround hands the row container to BdBaseHolder as the cell background.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalPayCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayExpenseNormalPayHolder extends BdBaseHolder {

    private View container;
    private TextView promotionKey;
    private TextView promotionValue;
    private TextView moreDesc;
    private ImageView showMoreIcon;
    private RelativeLayout taxMoreButton;

    private PayProductExpenseNormalPayCell cell;

    public PayExpenseNormalPayHolder(Context context) {
        super(context);
    }

    /**
     * Returns the container found in makeViewInternal, so it is null until the view has been made.
     */
    @Override
    protected View getCellBackGround() {
        return container;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_expence_normal_pay, parent, false);

        container = view.findViewById(R.id.rl_cell_container);
        promotionKey = (TextView) view.findViewById(R.id.tv_promotion_key);
        promotionValue = (TextView) view.findViewById(R.id.tv_promotion_value);
        moreDesc = (TextView) view.findViewById(R.id.tv_more_desc);
        showMoreIcon = (ImageView) view.findViewById(R.id.ib_show_more);
        taxMoreButton = (RelativeLayout) view.findViewById(R.id.tax_more_btn);

        return view;
    }

    protected boolean bindCell(ItemCell cell) {
        if (cell != null && cell instanceof PayProductExpenseNormalPayCell) {
            this.cell = (PayProductExpenseNormalPayCell) cell;
            ViewHelper.setPlainText(promotionKey, this.cell.getKey());
            ViewHelper.setPlainText(promotionValue, this.cell.getValue());
            //税费
            if (!TextUtils.isEmpty(this.cell.getDetail())) {
                // Only the text is set here; whether the detail starts shown comes from the
                // layout. The click handler below reads the detail's current visibility each time.
                moreDesc.setText(this.cell.getDetail());
                showMoreIcon.setVisibility(View.VISIBLE);
                // A rotation of 180 goes with the collapsed state. The click handler sets 0 when
                // it shows the detail and 180 again when it hides it.
                showMoreIcon.setRotation(180);
                taxMoreButton.setClickable(true);
                taxMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap flips the current state. GONE becomes VISIBLE with the icon at
                        // 0 degrees, and any other visibility becomes GONE with the icon at 180.
                        if (moreDesc.getVisibility() == View.GONE) {
                            showMoreIcon.setRotation(0);
                            moreDesc.setVisibility(View.VISIBLE);
                        } else {
                            showMoreIcon.setRotation(180);
                            moreDesc.setVisibility(View.GONE);
                        }

                    }
                });
            }

            // The red color is applied only when the cell is highlighted; otherwise the value
            // keeps its current text color.
            if (this.cell.getHighted()) {
                promotionValue.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
            }
        }
        // Returns false whether or not the cell matched.
        return false;
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayExpenseNormalPayHolder holder = new PayExpenseNormalPayHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }

}
