/*
 * Renders a tag row with one button, and the cell's action picks what it does: pay for a pickup,
 * cancel return logistics, or choose a return method. setItemCell sets the title and background,
 * clears the old listener and attaches the handler that matches the cell's action. Pay logs a
 * click event and routes to the logistics pay page with the cell's pay info. Cancel opens a reason
 * dialog whose choice goes out as an async request that toasts the outcome and posts a
 * RefreshEvent. The return-method action opens a dialog built from the cell's ways list.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.aftersale.dialog.CommonSelectDialog;
import com.valsaro.minebex.aftersale.dialog.SendBackWaysDialog;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsSingleButtonCell;
import com.valsaro.minebex.aftersale.request.ShipmentCancelReturnExecuteRequest;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 单按钮标签：支付上门取件费用、取消退货物流、选择退货方式
 */

public class AsTagSingleButtonView extends LinearLayout implements BaseView {

    private Context context;
    private FrameLayout container;
    private TextView payButton;

    private AsSingleButtonCell cell;

    /**
     * These are the expected values of the cell's action; any other value leaves the button
     * without a listener.
     */
    private static final String PAY_ACTION = "pay";
    private static final String CANCEL_SENDING_ACTION = "cancel_sending";
    private static final String SEND_BACK_WAYS_ACTION = "send_back_ways";

    public AsTagSingleButtonView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_logistics_pay_layout, this);
        container = (FrameLayout) DisplayUtils.findView(root, R.id.container);
        payButton = (TextView) DisplayUtils.findView(root, R.id.tv_pay);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsSingleButtonCell) {
            cell = (AsSingleButtonCell) itemCell;

            payButton.setText(cell.getTitle());
            container.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));

            // Clearing first stops a rebound view from firing the previous cell's action, and one
            // action string matches at most one of the three checks below.
            payButton.setOnClickListener(null);
            if (PAY_ACTION.equals(cell.getAction())) {
                payButton.setOnClickListener(this::onPayClick);
            }

            if (CANCEL_SENDING_ACTION.equals(cell.getAction())) {
                payButton.setOnClickListener(this::onCancelClick);
            }

            if (SEND_BACK_WAYS_ACTION.equals(cell.getAction())) {
                payButton.setOnClickListener(this::onSendBackWaysClick);
            }
        }
    }

    private void onPayClick(View v) {
        // The tracked orid is the cell's biz_id value.
        trackPayClick(cell.getDataByKey("biz_id"));

        Bundle bundle = new Bundle();
        // Pay info travels as a Serializable extra named pay_info, and the route is HBRouter's URL
        // scheme followed by ://bd/trade/logistics_pay.
        bundle.putSerializable("pay_info", cell.getPayInfo());
        RouterUtils.routeUrl(context, HBRouter.URL_SCHEME + "://bd/trade/logistics_pay", bundle);
    }

    private void onCancelClick(View v) {
        showCancelDialog();
    }

    private void onSendBackWaysClick(View v) {
        showSendBackWays();
    }

    /**
     * 展示退货方式弹窗
     */
    private void showSendBackWays() {
        // The dialog opens only when the cell has send-back info with at least one way; a null
        // info, a null list or an empty list makes the tap do nothing.
        if(cell.getSendBackWaysInfo() != null && cell.getSendBackWaysInfo().ways != null && !cell.getSendBackWaysInfo().ways.isEmpty()){
            SendBackWaysDialog sendBackWaysDialog = new SendBackWaysDialog(context,cell.getSendBackWaysInfo());
            // The dialog uses the button's title as its own title.
            sendBackWaysDialog.setTitle(cell.getTitle());
            sendBackWaysDialog.show();
        }
    }

    /**
     * 显示取消物流选择对话框
     */
    private void showCancelDialog() {
        // bizId is read once here and captured by the submit lambda, so the request uses the id of
        // the cell that was bound when the dialog opened.
        String bizId = cell.getDataByKey("biz_id");
        CommonSelectDialog commonSelectDialog = new CommonSelectDialog(context, bizId);
        commonSelectDialog.loadData();
        commonSelectDialog.setSubmitListener((name, id) -> {
            submitCancelReturn(bizId, name, id);
        });
    }

    private void submitCancelReturn(String bizId, String name, int id) {
        ShipmentCancelReturnExecuteRequest request = new ShipmentCancelReturnExecuteRequest();
        // The server receives bizId and the chosen reason id.
        request.setBizId(bizId)
                .setReason(id);
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                handleResult(commonData);
            }

            @Override
            public void onComplete() {
                // onComplete posts a RefreshEvent on the default EventBus so subscribers can
                // reload.
                EventBus.getDefault().post(new CommonEvents.RefreshEvent());
            }

            @Override
            public void onError(Exception e) {
                // Errors are shown as a toast of the exception's toString text.
                com.dovar.dtoast.DToast.showToast(context,e.toString());
            }

            private void handleResult(CommonData data) {
                // A null reply shows no toast; otherwise the server's message is shown as a toast.
                if (data != null) {
                    com.dovar.dtoast.DToast.showToast(context, data.message);
                }
            }
        });
        NetClient.executeAsync(request);
    }

    /**
     * 支付按钮点击上报
     */
    private void trackPayClick(String orderId) {
        Map<String, Object> map = new HashMap<>();
        // e_name is a fixed label for this button and orid carries the id passed in; the event is
        // sent under the name event_click.
        map.put("e_name", "售后详情上门取件支付按钮点击");
        map.put("orid", orderId);
        EventTracker.getInstance().trackEvent("event_click", map);
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagSingleButtonView(context);
            View root = view.getView();
            // The tag lets code holding only the returned View recover this BaseView for binding.
            root.setTag(R.id.tag_refund_view, view);
            return root;
        }
    }
}
