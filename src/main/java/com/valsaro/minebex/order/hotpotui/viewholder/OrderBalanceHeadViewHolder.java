/*
 * Shows a balance header. makeViewInternal inflates the layout and caches its views, and bindCell
 * then fills them from an OrderBalanceHeadCell and arms a click on the available-balance row. A
 * click with a non-empty target starts an asynchronous withdraw check through requestWithdraw and
 * sends a tracking event. When the check succeeds the target route is opened; otherwise a dialog
 * shows the message the server returned. The nested factory builds a holder, creates its view and
 * tags the view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.order.hotpotui.cell.OrderBalanceHeadCell;
import com.valsaro.beishop.store.cash.model.CheckResult;
import com.valsaro.beishop.store.home.request.StoreHomeWithdrawRequest;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderBalanceHeadViewHolder extends BaseHolder {
    private static final float SCALE_FACTOR = 2;

    /**
     * View references are looked up in makeViewInternal and written by bindCell, so binding before
     * the view is made throws NullPointerException.
     */
    private TextView titleView;
    private TextView moneyLeftView;
    private RelativeLayout canUseLayout;
    private TextView canUseMoneyView;
    private TextView canUseTitleView;
    private TextView canUseTagView;
    private LinearLayout waitIncomeLayout;
    private TextView waitIncomeView;
    private TextView waitIncomeTitleView;
    /**
     * The last cell bound. The click listener reads it at tap time, so after a rebind the newest
     * cell's target is used.
     */
    private OrderBalanceHeadCell headCell;

    public OrderBalanceHeadViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_balance_header_view, parent, false);
        titleView = view.findViewById(R.id.tv_title);
        moneyLeftView = view.findViewById(R.id.tv_money_left);
        canUseLayout = view.findViewById(R.id.rl_can_use);
        canUseMoneyView = view.findViewById(R.id.tv_can_use_money);
        canUseTitleView = view.findViewById(R.id.tv_can_use_title);
        canUseTagView = view.findViewById(R.id.tv_can_use_tag);
        waitIncomeLayout= view.findViewById(R.id.ll_wait_income);
        waitIncomeView = view.findViewById(R.id.tv_wait_income);
        waitIncomeTitleView = view.findViewById(R.id.tv_wait_income_title);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object o) {
        // Any object that is not an ItemCell makes this cast throw ClassCastException.
        return bindCell((ItemCell) o);
    }

    /**
     * Cells of any other type leave the views untouched, and the result is false in every case.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderBalanceHeadCell) {
            headCell = (OrderBalanceHeadCell) cell;
            titleView.setText(headCell.getTitle());
            moneyLeftView.setText(headCell.getWihtdrawMoney());
            canUseMoneyView.setText(headCell.getCanUseMoney());
            canUseTitleView.setText(headCell.getCanUsetitle());
            canUseTagView.setText(headCell.getCanUseTag());
            waitIncomeView.setText(headCell.getWithIncome());
            waitIncomeTitleView.setText(headCell.getWithIncomeTitle());
            canUseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty target ends the click here, so neither the withdraw request
                    // nor the tracking event is sent.
                    if (TextUtils.isEmpty(headCell.getCanUseTarget()))
                        return;
                    // This call only starts the request, and its outcome arrives later through the
                    // listener. The tracking event below is therefore sent before the check
                    // finishes.
                    requestWithdraw(headCell.getCanUseTarget());

                    Map<String, Object> map = new HashMap<>();
                    // A fixed event name is sent under the key "e_name" with the event type
                    // "event_click".
                    map.put("e_name", "我的店_余额_去提现_点击");
                    EventTracker.getInstance().sendEvent("event_click", map);
                }
            });
        }
        return false;
    }

    // Opens the target only when the server reports success, otherwise shows its message
    private void requestWithdraw(final String target) {
        StoreHomeWithdrawRequest request = new StoreHomeWithdrawRequest();
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object o) {
                // The response is cast to CheckResult, so a response of any other type throws
                // ClassCastException here.
                handleResult((CheckResult) o);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleResult(CheckResult result) {
                if (!result.success) {
                    // The dialog is built on the holder's context, and its single button only
                    // dismisses it.
                    new AlertDialog.Builder(context)
                            .setTitle("温馨提示")
                            .setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setMessage(result.message).create().show();
                } else {
                    // This is the target captured as the method argument when the row was tapped;
                    // it is not re-read from headCell.
                    RouterUtils.tryOpenRoute(context, target);
                }
            }

            @Override
            public void onComplete() {

            }
        });
        // The request is handed to NetClient to run asynchronously, so this method returns at
        // once.
        NetClient.executeAsync(request);
    }

    public static class OrderBalanceHeadFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderBalanceHeadViewHolder holder = new OrderBalanceHeadViewHolder(context);
            View v = holder.createView(parent);
            // Tagging the view with the holder lets code that holds only the view get the holder
            // back through getTag.
            v.setTag(holder);
            return v;
        }
    }
}
