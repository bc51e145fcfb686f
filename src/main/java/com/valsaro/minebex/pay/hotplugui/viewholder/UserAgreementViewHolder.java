/*
 * Shows a user agreement row with a title, a tappable container and a checkbox. Tapping the
 * container dispatches the cell's click event through EventCenter. The checkbox reports its state
 * as a PayUserAgreementCell.AgreementState on the default EventBus, so subscribers elsewhere learn
 * the agreement state without a reference to this holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.utils.ViewHelper;

import de.greenrobot.event.EventBus;

public class UserAgreementViewHolder extends BdBaseHolder {
    /**
     * The click listener reads this field at tap time, so it uses the most recently bound cell.
     */
    private PayUserAgreementCell agreementCell;
    private View cellContainer;
    private TextView titleView;
    private CheckBox agreeCheckBox;

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    public UserAgreementViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        return cellContainer;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_pay_user_agreement_card, parent, false);
        cellContainer = itemView.findViewById(R.id.rl_pay_clubcard);
        titleView = (TextView) itemView.findViewById(R.id.tv_pay_clubcard_title);
        agreeCheckBox = (CheckBox) itemView.findViewById(R.id.user_agree_cb);
        // Every newly created view starts unchecked. An AgreementState(false) goes to the
        // default EventBus through e(...) to match the unchecked box.
        agreeCheckBox.setChecked(false);
        EventBus.getDefault().post(new PayUserAgreementCell.AgreementState(false));
        return itemView;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayUserAgreementCell) {
            agreementCell = (PayUserAgreementCell) itemCell;
            // Written as plain text through ViewHelper.
            ViewHelper.setPlainText(titleView, agreementCell.getTitle());
            // Each bind replaces the container's click listener. A cell without a click event
            // makes taps do nothing.
            cellContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreementCell.getClickEvent() != null) {
                        EventCenter.dispatch(context, agreementCell.getClickEvent());
                    }
                }
            });
            // Each toggle sends an AgreementState with the new state. The setChecked(false)
            // in makeViewInternal runs before this listener exists, which is why that method sends
            // its own event.
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EventBus.getDefault().post(new PayUserAgreementCell.AgreementState(isChecked));
                }
            });
        }
        // Returns false on every path. A non-matching cell leaves the listeners and title as they
        // were.
        return false;
    }

    public static class UserAgreementViewHolderFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            UserAgreementViewHolder holder = new UserAgreementViewHolder(context);
            View view = holder.createView(parent);
            // Tagging the root with its holder lets list code get the holder back from a recycled
            // view.
            view.setTag(holder);
            return view;
        }
    }
}
