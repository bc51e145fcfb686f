/*
 * Shows an order's base information block: two text rows that are always set, an optional third
 * row, a pair of a left label and a fourth-row value, a copy action for the order number, an
 * optional payment type and an optional trade snapshot entry that can open a route.
 * makeViewInternal inflates the layout and caches each child view. bindCell then fills those views
 * from an OrderBaseInfoCell and keeps the cell in a field that the copy and snapshot listeners
 * read when clicked. The nested Factory tags each created view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBaseInfoCell;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.beishop.bdbase.RouterUtils;

public class OrderBaseInfoHolder extends BaseHolder {
    /**
     * Read by the click listeners at click time, so they act on the most recently bound cell
     * rather than the one present when the listener was set.
     */
    private OrderBaseInfoCell cell;

    TextView row1View;
    TextView row2View;
    TextView row3LeftView;
    TextView row4View;
    TextView copyView;
    TextView row3View;
    TextView payTypeView;
    TextView snapshotView;
    TextView snapshotJumpView;

    LinearLayout row3Container;
    LinearLayout payTypeContainer;
    RelativeLayout snapshotContainer;
    /**
     * Wraps the left label and the fourth-row value. Its visibility depends only on the fourth-row
     * text.
     */
    View row34Container;
    public OrderBaseInfoHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view  = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_baseinfo_item,parent,false);
        row1View = view.findViewById(R.id.row1_text);
        row2View = view.findViewById(R.id.row2_text);
        row3LeftView = view.findViewById(R.id.row3_left_text);
        row4View = view.findViewById(R.id.row4_right_text);
        copyView = view.findViewById(R.id.tv_copy);

        row34Container = view.findViewById(R.id.ll_row3row4_container);

        row3Container = view.findViewById(R.id.ll_row3_text);
        row3View = view.findViewById(R.id.row3_text);

        payTypeView = view.findViewById(R.id.tv_pay_type);
        snapshotView = view.findViewById(R.id.tv_trade_snapshot);
        snapshotJumpView = view.findViewById(R.id.tv_trade_snapshot_jump);

        payTypeContainer = view.findViewById(R.id.ll_pay_type);
        snapshotContainer = view.findViewById(R.id.rl_trade_snapshot);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    /**
     * Binds only an OrderBaseInfoCell, and other cells leave the views unchanged. False is
     * returned in every case.
     */
    protected boolean bindCell(ItemCell object) {
        if (object instanceof OrderBaseInfoCell) {
            cell = (OrderBaseInfoCell) object;

            row1View.setText(cell.getRow1Text());
            row2View.setText(cell.getRow2Text());

            // An empty third-row text hides its whole container, so no blank row is left in the
            // layout.
            if(!TextUtils.isEmpty(cell.getRow3Text())){
                row3Container.setVisibility(View.VISIBLE);
                row3View.setText(cell.getRow3Text());

            }else{
                row3Container.setVisibility(View.GONE);

            }
            row3LeftView.setText(cell.getRow3LeftText());


            row4View.setText(cell.getRow4Text());

            // Visibility of the label-and-value pair follows only the fourth-row text. For
            // example, a non-empty left label with an empty fourth row is hidden along with it.
            if(!TextUtils.isEmpty(cell.getRow4Text())){
                row34Container.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(cell.getRow3LeftText())){
                    row3LeftView.setText(cell.getRow3LeftText());
                }
                row4View.setText(cell.getRow4Text());

            }else{
                row34Container.setVisibility(View.GONE);
            }

            // The copy listener is set on every bind and reads the order number from the cell
            // field when clicked. It passes that number to CommonUtils.delegateOpen with a fixed
            // label, then shows a toast.
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.delegateOpen(context,cell.getOidText(),"订单编号");
                    DToast.showToast(context,"已复制");

                }
            });

            if(!TextUtils.isEmpty(cell.getPayTypeText())){
                payTypeContainer.setVisibility(View.VISIBLE);
                payTypeView.setText(cell.getPayTypeText());
            }else{
                payTypeContainer.setVisibility(View.GONE);

            }

            // The snapshot row shows whenever its text is non-empty. The jump listener is attached
            // only when a target is also present.
            if(!TextUtils.isEmpty(cell.getTradeSnapshotText())){
                snapshotContainer.setVisibility(View.VISIBLE);
                snapshotView.setText(cell.getTradeSnapshotText());
                if(!TextUtils.isEmpty(cell.getTradeSnapshotTarget())){
                    snapshotJumpView.setOnClickListener(this::jumpToSnapshot);
                }
            }else{
                snapshotContainer.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Reads the target from the cell field at click time and hands it to RouterUtils.tryOpenRoute.
     */
    private void jumpToSnapshot(View v) {
        RouterUtils.tryOpenRoute(context,cell.getTradeSnapshotTarget());
    }

    /**
     * Creates the holder, builds its view under parent and stores the holder as the view's tag.
     */
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderBaseInfoHolder holder = new OrderBaseInfoHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
