/*
 * Renders a product quantity row with minus and plus buttons and a tappable number that opens a
 * number picker dialog. bindCell stores the PayPdtNumCell and calls bindControls, which reads the
 * NumPickerCtrlData and installs the three click listeners. Minus and plus update the shown
 * number, tell the hosting activity's tradeManager the direction, and dispatch the cell's click
 * action through EventCenter. A number confirmed in the dialog goes to tradeManager.applyQuickNums
 * and then into a cart update request built by updateCartNum. The holder's context must be a
 * PayNewActivity, because every listener casts it to one.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.hotplugui.cell.PayPdtNumCell;
import com.valsaro.minebex.utils.ClickUtils;
import com.valsaro.minebex.utils.ViewHelper;
import com.valsaro.beishop.bdbase.dialog.ChooseNumDialog;
import com.dovar.dtoast.DToast;

import org.jetbrains.annotations.NotNull;

public class PayPdtNumHolder extends BdBaseHolder {

    private TextView title;
    private ImageView minusIcon;
    private TextView numText;
    private ImageView plusIcon;
    private View container;
    private PayPdtNumCell cell;

    public PayPdtNumHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        return container;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_pdt_num_cell, parent, false);
        title = (TextView) view.findViewById(R.id.pay_ui_pdt_num_title);
        minusIcon = (ImageView) view.findViewById(R.id.pay_ui_pdt_num_minus);
        numText = (TextView) view.findViewById(R.id.pay_ui_pdt_num_text);
        plusIcon = (ImageView) view.findViewById(R.id.pay_ui_pdt_num_plus);
        container = view.findViewById(R.id.ll_cell_container);
        return view;
    }

    protected boolean bindCell(ItemCell cell) {
        if (cell == null || !(cell instanceof PayPdtNumCell)) {
            return false;
        }
        this.cell = (PayPdtNumCell) cell;
        ViewHelper.setPlainText(title, this.cell.getTitleText());
        bindControls();
        return false;
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    private void bindControls() {
        // Without picker data, the number text and buttons keep whatever was bound before and get
        // no new listeners.
        final NumPickerCtrlData data = cell.getNumPickerActionData();
        if (data == null) {
            return;
        }
        // value is captured once per bind, and all three listeners compute from it. Taps made
        // before the next bind therefore start from the same number, not from what numText now
        // shows.
        final int value = data.mValue;
        numText.setText(value + "");
        numText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the bound value and gets the picker's mMaxValue as its upper
                // bound; the title is empty.
                ChooseNumDialog dialog = new ChooseNumDialog(context, "", value, data.mMaxValue);
                dialog.setOnPositiveClick(new ChooseNumDialog.OnPositiveClick() {

                    @Override
                    public void onConfirm(@NotNull String num) {
                        // Empty input and numbers below 1 show the same toast. Non-numeric text
                        // only prints the stack trace, so the user sees no message.
                        if (TextUtils.isEmpty(num)) {
                            DToast.showToast(context, "请输入正确数字");
                        } else {
                            try {
                                int iNum = Integer.parseInt(num);
                                // For example, "3" parses to 3, is passed to applyQuickNums, and
                                // is then sent with data.cartId as the num of the cart update
                                // request.
                                if (iNum > 0) {
                                    ((PayNewActivity) context).tradeManager.applyQuickNums(iNum);
                                    updateCartNum(data.cartId, iNum);
                                } else {
                                    DToast.showToast(context, "请输入正确数字");
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                dialog.show();
            }
        });
        // When value is 1 the minus icon switches to its disabled drawable, matching the click
        // handler, which refuses to go below 1.
        minusIcon.setImageResource(value == 1 ? R.drawable.ic_funline_minus_disable : R.drawable.ic_funline_minus);
        minusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as too fast are dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // With value 3, a tap shows 2 at once, passes adjust code 1 and dispatches the
                // minus action. With value 1, only a toast is shown.
                if (value == 1) {
                    DToast.showToast(context, "亲，至少留下一件吧！");
                } else {
                    numText.setText((value - 1) + "");
                    ((PayNewActivity) context).tradeManager.setNumsAdjust(1);
                    EventCenter.dispatch(context, data.getMinusClickAction());
                }
            }
        });
        // The plus icon is reset to its enabled drawable on every bind. Only the value ==
        // mMaxValue check in the handler blocks an increase.
        plusIcon.setImageResource(R.drawable.ic_funline_plus);
        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // With value 4 and mMaxValue 5, a tap shows 5, passes adjust code 2 together with
                // the max, and dispatches the plus action. With value already at 5, a toast
                // reports the limit instead.
                if (value == data.mMaxValue) {
                    DToast.showToast(context, "每人最多只能购买" + value + "件");
                } else {
                    numText.setText((value + 1) + "");
                    ((PayNewActivity) context).tradeManager.setNumsAdjust(2);
                    ((PayNewActivity) context).tradeManager.setMaxProductNumber(data.mMaxValue);
                    EventCenter.dispatch(context, data.getPlusClickAction());
                }
            }
        });
    }

    /**
     * Builds
     * {"name":"cart_product_num_update","parameters":{"method":"minebex.cart.update","cart_id":cartId,"num":num,"pay_direct":1}}
     * and hands it to EventCenter as a RequestEvent.
     */
    private void updateCartNum(String cartId, int num) {
        //dispatch event
        JsonObject contentJsonObject = new JsonObject();
        contentJsonObject.addProperty("name", "cart_product_num_update");
        JsonObject parameters = new JsonObject();
        parameters.addProperty("method", "minebex.cart.update");
        parameters.addProperty("cart_id", cartId);
        parameters.addProperty("num", num);
        parameters.addProperty("pay_direct", 1);
        contentJsonObject.add("parameters", parameters);
        RequestEvent event = new RequestEvent(contentJsonObject, 1);
        EventCenter.dispatch(context, event);
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayPdtNumHolder holder = new PayPdtNumHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
