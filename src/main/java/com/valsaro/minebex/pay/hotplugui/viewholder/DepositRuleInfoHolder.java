/*
 * Binds a deposit rule row: a label with a tip icon, plus a checkbox for agreeing to the rules.
 * Tapping the icon opens a rules dialog, and that dialog's button ticks the checkbox. On each bind
 * the box is set from the rule state of the pay fragment currently shown in PayNewActivity. Every
 * later change of the box is posted on the default EventBus as a new RuleState.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.hotplugui.cell.DepositRuleInfoCell;
import com.valsaro.minebex.pay.view.DepositRulerDialog;
import com.valsaro.minebex.utils.ViewHelper;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.Nullable;

public class DepositRuleInfoHolder extends BdBaseHolder {

    private View rootView;
    private View cellContainer;
    private DepositRuleInfoCell cell;
    private TextView leftText;
    private ImageView tipIcon;
    private CheckBox ruleCheckBox;
    /**
     * Created on the first icon tap and reused on later taps, so it keeps the rule and callback it
     * was first built with.
     */
    private DepositRulerDialog rulerDialog;

    public DepositRuleInfoHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        return cellContainer;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.pay_ui_deposit_ruler_info_cell, parent, false);
        cellContainer = rootView.findViewById(R.id.rl_cell_container);
        leftText = rootView.findViewById(R.id.tv_left);
        tipIcon = rootView.findViewById(R.id.iv_tip);
        ruleCheckBox = rootView.findViewById(R.id.cb_ruler);
        return rootView;
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    /**
     * Null or a non-DepositRuleInfoCell returns false without touching the views; the matching
     * path also returns false.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell == null || !(cell instanceof DepositRuleInfoCell)) {
            return false;
        }
        this.cell = (DepositRuleInfoCell) cell;
        DepositRuleInfoCell.LeftLabelInfo labelInfoLeft = this.cell.getLabelInfoLeft();
        if (labelInfoLeft != null) {
            ViewHelper.setPlainText(leftText, labelInfoLeft.mText);
            ViewHelper.setTextColorInt(leftText, labelInfoLeft.mColor);
            // Loads the left label's icon into the tip view through the application context; if
            // the load fails, the default tip drawable is shown instead.
            ImageLoader.with(AppGlobals.getApplication())
                    .load(labelInfoLeft.mIcon)
                    .error(R.drawable.ic_pay_more_info_tip)
                    .into(tipIcon);
        }

        final DepositRuleInfoCell.RightLabelInfo labelInfoRight = this.cell.getLabelInfoRight();
        // A listener is attached only when the right label carries a rule; without one this bind
        // sets no click handling on the icon.
        if (labelInfoRight != null && labelInfoRight.mRule != null) {
            tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rulerDialog == null) {
                        rulerDialog = new DepositRulerDialog(context, labelInfoRight.mRule, new DepositRulerDialog.OnBtnClickListener() {
                            @Override
                            public void onButtonClick(@Nullable View tag) {
                                // The button can only be pressed after bindCell has finished, so
                                // the change listener is attached by then and this tick also posts
                                // a RuleState.
                                ruleCheckBox.setChecked(true);
                            }
                        });
                    }
                    rulerDialog.show();
                }
            });
        }

        if (context instanceof PayNewActivity) {// 恢复当前支付页保存的规则勾选状态
            PayNewActivity activity = (PayNewActivity) context;
            if (activity != null) {
                // Only a PayNewFragment at the switcher's current index supplies state; another
                // fragment type, a null fragment or a null state leaves the box as it was.
                Fragment fragment = activity.fragmentSwitcher.findFragment(activity.fragmentSwitcher.getCurrentIndex());
                if (fragment != null && fragment instanceof PayNewFragment) {
                    DepositRuleInfoCell.RuleState state = ((PayNewFragment) fragment).getDepositRuleState();
                    if (state != null) {
                        // On the first bind no change listener is attached yet, so this restore
                        // posts nothing.
                        ruleCheckBox.setChecked(state.agreed);
                    }
                }
            }
        }

        // Setting a new listener replaces the one from an earlier bind, so each change posts once.
        ruleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Posts the box's current value as a new RuleState for subscribers to read.
                EventBus.getDefault().post(new DepositRuleInfoCell.RuleState(ruleCheckBox.isChecked()));
            }
        });

        return false;
    }


    public static class DepositRuleInfoHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Same build-and-tag pattern as the other factories; the returned view carries the
            // holder as its tag.
            DepositRuleInfoHolder holder = new DepositRuleInfoHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
