/*
 * Renders a tag row with an optional notice line and two buttons, and the cell's action strings
 * pick what each button does: open a route target, cancel return logistics, or change the pickup
 * time. setItemCell stores the cell and its biz_id, then bindData fills in the texts and colours
 * and wires each button. The cancel and time actions open a dialog whose callback builds a request
 * carrying that biz_id and sends it with NetClient.executeAsync. The listener toasts the server
 * message or the error and posts a RefreshEvent on the default EventBus so subscribers can reload.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.dialog.AfterSaleTimeSelectDialog;
import com.valsaro.minebex.aftersale.dialog.CommonSelectDialog;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagDoubleButtonCell;
import com.valsaro.minebex.aftersale.request.ShipmentCancelReturnExecuteRequest;
import com.valsaro.minebex.aftersale.request.ShipmentReturnOrderTimeChangeRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.beishop.bdbase.RouterUtils;

import de.greenrobot.event.EventBus;

/**
 * 双按钮标签：跳转、取消退货物流、修改取件时间
 */

public class AsTagDoubleButtonView extends LinearLayout implements BaseView {

    private Context context;
    private LinearLayout container;
    private LinearLayout toastContainer;
    private TextView toastView;
    private TextView firstButton;
    private TextView secondButton;

    private AsTagDoubleButtonCell cell;

    /**
     * These are the action strings as they arrive in the cell's left and right action fields; a
     * button whose action matches none of them gets no click listener.
     */
    private static final String CANCEL_SENDING_ACTION = "cancel_sending";
    private static final String TARGET_ACTION = "target";
    private static final String TIME_SELECT_ACTION = "time_select";

    /**
     * Read from the cell's biz_id data at bind time and used by both dialogs and both requests, so
     * they act on the cell most recently bound.
     */
    private String bizId;

    public AsTagDoubleButtonView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_double_btn_layout, this);
        container = root.findViewById(R.id.ll_component_container);
        toastContainer = root.findViewById(R.id.ll_toast_container);
        toastView = root.findViewById(R.id.tv_toast);
        firstButton = root.findViewById(R.id.tv_first);
        secondButton = root.findViewById(R.id.tv_second);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagDoubleButtonCell) {
            cell = (AsTagDoubleButtonCell) itemCell;
            bizId = cell.getDataByKey("biz_id");
            bindData();
        }
    }

    private void bindData() {
        String toast = cell.getToast();
        // A non-empty toast makes the notice row visible and puts the text in it.
        if(!TextUtils.isEmpty(toast)){
            toastContainer.setVisibility(View.VISIBLE);
            toastView.setText(toast);
        }

        firstButton.setText(cell.getLeftText());
        secondButton.setText(cell.getRightText());

        container.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));

        String left_action = cell.getLeftAction();
        String right_action = cell.getRightAction();

        // Listeners are cleared first so that a view bound again to a new cell drops the old
        // cell's handlers; a button with an unknown action then stays unclickable.
        firstButton.setOnClickListener(null);
        secondButton.setOnClickListener(null);

        // Each button holds one action string, so at most one of the three checks per side matches
        // and no later assignment overwrites an earlier one. Example: left "target" and right
        // "time_select" give the left button onLeftTargetClick and the right button
        // onRightTimeClick.
        if (TARGET_ACTION.equals(left_action)) {
            firstButton.setOnClickListener(this::onLeftTargetClick);
        }

        if (TARGET_ACTION.equals(right_action)) {
            secondButton.setOnClickListener(this::onRightTargetClick);
        }

        if (CANCEL_SENDING_ACTION.equals(left_action)) {
            firstButton.setOnClickListener(this::onLeftCancelClick);
        }

        if (CANCEL_SENDING_ACTION.equals(right_action)) {
            secondButton.setOnClickListener(this::onRightCancelClick);
        }

        if(TIME_SELECT_ACTION.equals(left_action)){
            firstButton.setOnClickListener(this::onLeftTimeClick);
        }

        if(TIME_SELECT_ACTION.equals(right_action)){
            secondButton.setOnClickListener(this::onRightTimeClick);
        }

    }

    private void onLeftTargetClick(View v) {
        openTarget(cell.getLeftTarget());
    }

    private void onRightTargetClick(View v) {
        openTarget(cell.getRightTarget());
    }

    /**
     * Both cancel handlers open the same dialog; which side was tapped does not change the
     * request.
     */
    private void onLeftCancelClick(View v) {
        showCancelDialog();
    }

    private void onRightCancelClick(View v) {
        showCancelDialog();
    }

    private void onLeftTimeClick(View v){
        showTimeSelectDialog();
    }

    private void onRightTimeClick(View v){
        showTimeSelectDialog();
    }

    /**
     * Routes to the target URL as given; the bundle stays empty except for the
     * refund-shipment-back path.
     */
    private void openTarget(String target) {
        Bundle bundle = new Bundle();
        // Example: a target containing bb/trade/refound_shipment_back gets 1001 under
        // hbrouter_activity_request_code in the bundle; any other target is routed with an empty
        // bundle.
        if (target.contains("bb/trade/refound_shipment_back")) {
            bundle.putInt("hbrouter_activity_request_code", 1001);
        }
        RouterUtils.routeUrl(context, target, bundle);
    }

    /**
     * 显示时间选择对话框
     */
    private void showTimeSelectDialog() {
        // The dialog is built for the current bizId in TYPE_AFTER_SALE mode, and its listener
        // hands the chosen start and end times to submitTimeChange.
        AfterSaleTimeSelectDialog dialog = new AfterSaleTimeSelectDialog(context,
                bizId, AfterSaleTimeSelectDialog.TYPE_AFTER_SALE);
        dialog.setOnTimeSelectListener((start_time, end_time, timeText) -> {
            submitTimeChange(start_time, end_time, timeText);
        });
    }

    private void submitTimeChange(long startTime, long endTime, String timeText) {
        ShipmentReturnOrderTimeChangeRequest request = new ShipmentReturnOrderTimeChangeRequest();
        // The request carries the chosen start and end times together with bizId.
        request.setAppointmentRange(startTime,endTime)
                .setBizId(bizId);
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                handleResult(commonData);
            }

            @Override
            public void onComplete() {
                // Posted from onComplete rather than onSuccess, so the refresh is not tied to the
                // success branch; subscribers to CommonEvents.RefreshEvent do the reloading.
                EventBus.getDefault().post(new CommonEvents.RefreshEvent());
            }

            @Override
            public void onError(Exception e) {
                // The error toast shows the exception's toString, so the user sees its class name
                // as well as its message.
                com.dovar.dtoast.DToast.showToast(context,e.toString());
            }

            private void handleResult(CommonData data) {
                // A null reply shows no toast; otherwise the server's message field is shown as
                // is.
                if(data!=null){
                    com.dovar.dtoast.DToast.showToast(context, data.message);
                }
            }
        });
        NetClient.executeAsync(request);
    }

    /**
     * 显示取消物流选择对话框
     */
    private void showCancelDialog() {
        // Built with the current bizId; loadData is called before the submit listener is attached,
        // and the listener receives the chosen reason name and id.
        CommonSelectDialog commonSelectDialog = new CommonSelectDialog(context, bizId);
        commonSelectDialog.loadData();
        commonSelectDialog.setSubmitListener((name, id) -> {
            submitCancelReturn(name, id);
        });
    }

    private void submitCancelReturn(String name, int id) {
        ShipmentCancelReturnExecuteRequest request = new ShipmentCancelReturnExecuteRequest();
        // The server receives bizId together with the chosen reason id.
        request.setBizId(bizId)
                .setReason(id);
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                handleResult(commonData);
            }

            @Override
            public void onComplete() {
                // Refresh, error and result handling match the time-change request above.
                EventBus.getDefault().post(new CommonEvents.RefreshEvent());
            }

            @Override
            public void onError(Exception e) {
                com.dovar.dtoast.DToast.showToast(context,e.toString());
            }

            private void handleResult(CommonData data) {
                if(data!=null){
                    com.dovar.dtoast.DToast.showToast(context, data.message);
                }
            }
        });
        NetClient.executeAsync(request);
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagDoubleButtonView(context);
            View root = view.getView();
            // The tag lets code holding only the returned View fetch this BaseView in order to
            // bind a cell to it.
            root.setTag(R.id.tag_refund_view, view);
            return root;
        }
    }
}
