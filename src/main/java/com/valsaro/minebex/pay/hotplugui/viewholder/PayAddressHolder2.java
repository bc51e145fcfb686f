/*
 * Binds the pay page's address row. Depending on whether the cell has an address, it shows either
 * an address block (contact, address and three images) or an empty-state prompt. Tapping whichever
 * block is visible posts a ClickPayload on the default EventBus carrying the cell's click event.
 * Every bind with a PayAddressCell also posts one payload right away, with the shared click event
 * renamed for that post only.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.utils.ViewHelper;

import de.greenrobot.event.EventBus;

public class PayAddressHolder2 extends BaseHolder {

    private RelativeLayout noAddressLayout;
    private TextView editAddressText;
    private TextView contactText;
    private TextView addressText;
    private RelativeLayout addressContainer;
    private ImageView locationIcon;
    private ImageView arrowIcon;
    private PayAddressCell cell;
    private ImageView bottomLine;
    private ImageView placeholderIcon;

    public PayAddressHolder2(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_address_cell, parent, false);
        noAddressLayout = itemView.findViewById(R.id.rl_no_address);
        editAddressText = itemView.findViewById(R.id.tv_edit_address);
        addressContainer = itemView.findViewById(R.id.rl_address_container);
        contactText = itemView.findViewById(R.id.tv_custom_name);
        addressText = itemView.findViewById(R.id.tv_custom_address);
        locationIcon = itemView.findViewById(R.id.ic_pay_address);
        bottomLine = itemView.findViewById(R.id.ll_address_title_line);
        arrowIcon = itemView.findViewById(R.id.ic_arrow_mid);
        return itemView;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell) data);
    }

    /**
     * Input other than a PayAddressCell, null included, leaves the views unchanged; false is
     * returned on every path.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof PayAddressCell) {
            this.cell = (PayAddressCell) cell;
            // Each branch sets both containers' visibility, so after a bind exactly one of the
            // address block and the empty prompt is visible.
            if (this.cell.getHasAddress()) {
                noAddressLayout.setVisibility(View.GONE);
                addressContainer.setVisibility(View.VISIBLE);
                ViewHelper.setPlainText(contactText, this.cell.getContact());
                ViewHelper.setPlainText(addressText, this.cell.getAddress());
                /** icons */
                ViewHelper.loadImage(context, locationIcon, this.cell.getLocationIcon());
                ViewHelper.loadImage(context, arrowIcon, this.cell.getRightImage());
                ViewHelper.loadImage(context, bottomLine, this.cell.getBottomImage());
                // The listener reads the cell field at tap time, so after a rebind it posts the
                // newest cell's click event, not the one current when the listener was made.
                addressContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HotPlugModels.ClickPayload payload = new HotPlugModels.ClickPayload();
                        payload.clickEvent = PayAddressHolder2.this.cell.getClickEvent();
                        EventBus.getDefault().post(payload);
                    }
                });
            } else {
                noAddressLayout.setVisibility(View.VISIBLE);
                addressContainer.setVisibility(View.GONE);
                ViewHelper.setPlainText(editAddressText, this.cell.getEmptyLabel());
                // Same tap-time read of the cell field as the address block's listener.
                noAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HotPlugModels.ClickPayload payload = new HotPlugModels.ClickPayload();
                        payload.clickEvent = PayAddressHolder2.this.cell.getClickEvent();
                        EventBus.getDefault().post(payload);
                    }
                });
            }
            // 以 pay_open_address_aid 为名发送一次点击事件，随后恢复原名
            HotPlugModels.ClickPayload payload = new HotPlugModels.ClickPayload();
            payload.clickEvent = this.cell.getClickEvent();
            // The cell's own click event object is renamed rather than copied, so its name must be
            // restored after posting. Otherwise every later tap would post the renamed event. This
            // step requires a non-null click event.
            String temp = payload.clickEvent.name;
            payload.clickEvent.name = "pay_open_address_aid";
            // Handlers that run on the posting thread see the renamed event. Any handler that
            // reads the object later on another thread sees the restored name, because it is the
            // same object.
            EventBus.getDefault().post(payload);
            payload.clickEvent.name = temp;

        }
        return false;
    }


    public static class PayAddressHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayAddressHolder2 holder = new PayAddressHolder2(context);
            View itemView = holder.createView(parent);
            // The tag keeps the holder reachable from the returned view, which is all the factory
            // hands back.
            itemView.setTag(holder);
            return itemView;
        }
    }
}
