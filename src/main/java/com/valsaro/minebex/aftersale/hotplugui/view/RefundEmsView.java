/*
 * Shows a refund's logistics details as a white, padded vertical list of up to five rows: refund
 * id, apply time, EMS company, EMS id and delivery time. The layout is inflated once in the
 * constructor, and each row's container and value TextView are cached in fields. setItemCell binds
 * a RefundEmsCell by hiding any row whose value is empty and filling the rest. The refund id row
 * also gets a long-press handler and a hint suffix on its text. EmsViewFactory builds instances
 * and tags each one so the BaseView can be read back from the plain View.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.aftersale.hotplugui.cell.RefundEmsCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 展示物流信息的View
 */

public class RefundEmsView extends LinearLayout implements BaseView {

    /**
     * Each row is a container and value pair: bindRow hides the container and fills the TextView.
     */
    private LinearLayout ridContainer;
    private LinearLayout applyTimeContainer;
    private LinearLayout emsCompanyContainer;
    private LinearLayout emsIdContainer;
    private LinearLayout deliveryTimeContainer;

    private TextView ridView;
    private TextView applyTimeView;
    private TextView emsCompanyView;
    private TextView emsIdView;
    private TextView deliveryTimeView;

    /**
     * Last bound cell. The long-press listener reads the refund id from this field at press time,
     * so a later bind changes the id it uses.
     */
    private RefundEmsCell cell;

    public RefundEmsView(Context context) {
        this(context, null);
    }

    public RefundEmsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundEmsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Style is applied before inflating. inflate attaches the layout's children under this
        // LinearLayout, so the vertical orientation set here arranges them.
        setupStyle();

        inflate(getContext(), R.layout.aftersale_ems_view, this);

        ridContainer = (LinearLayout) findViewById(R.id.as_ems_view_ll_rid);
        applyTimeContainer = (LinearLayout) findViewById(R.id.as_ems_view_ll_apply_time);
        emsCompanyContainer = (LinearLayout) findViewById(R.id.as_ems_view_ll_ems_company);
        emsIdContainer = (LinearLayout) findViewById(R.id.as_ems_view_ll_ems_id);
        deliveryTimeContainer = (LinearLayout) findViewById(R.id.as_ems_view_ll_delivery_time);

        ridView = (TextView) findViewById(R.id.as_ems_view_tv_rid);
        applyTimeView = (TextView) findViewById(R.id.as_ems_view_tv_apply_time);
        emsCompanyView = (TextView) findViewById(R.id.as_ems_view_tv_ems_company);
        emsIdView = (TextView) findViewById(R.id.as_ems_view_tv_ems_id);
        deliveryTimeView = (TextView) findViewById(R.id.as_ems_view_tv_delivery_time);
    }

    private void setupStyle() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Any other cell type, including null, is ignored and the previous binding stays on
        // screen.
        if (cell instanceof RefundEmsCell) {
            this.cell = (RefundEmsCell) cell;

            bindRow(ridContainer, ridView, this.cell.getRefundId());
            bindRow(applyTimeContainer, applyTimeView, this.cell.getRefundApplyTime());
            bindRow(emsCompanyContainer, emsCompanyView, this.cell.getEmsCompany());
            bindRow(emsIdContainer, emsIdView, this.cell.getEmsId());
            bindRow(deliveryTimeContainer, deliveryTimeView, this.cell.getDeliveryTime());

            // The listener is replaced on each bind rather than added. Returning true consumes the
            // long press, so no click follows it.
            ridContainer.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommonUtils.delegateOpen(getContext(), RefundEmsView.this.cell.getRefundId(), "订单编号");
                    DToast.showToast(getContext(), "复制成功");
                    return true;
                }
            });
            // Runs after bindRow, so it overwrites the plain id with the id plus a long-press
            // hint. When the id is empty, bindRow has already hidden the row.
            ridView.setText(this.cell.getRefundId() + "(长按复制)");

        }
    }

    /**
     * Empty covers both null and a zero-length string. VISIBLE is set explicitly because a reused
     * view may have hidden the row on an earlier bind, for example a cell with no delivery time
     * followed by one that has it.
     */
    private void bindRow(View container, TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            container.setVisibility(GONE);
        } else {
            container.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class EmsViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView baseView = new RefundEmsView(context);
            View view = baseView.getView();
            // Stores the BaseView under tag_refund_view so code that holds only the returned View
            // can get the binder back with getTag.
            view.setTag(R.id.tag_refund_view, baseView);
            return view;
        }
    }
}
