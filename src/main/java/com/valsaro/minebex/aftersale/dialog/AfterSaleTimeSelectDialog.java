/*
 * Shows a bottom dialog for picking a shipment pickup date and a time slot. The constructor starts
 * a request for the dates and builds the views. The dialog shows itself when a response arrives
 * with at least one date, and it preselects the first date and that date's first slot. Selection
 * lives in the model flags isSelected and isTimeNoteSelected, which selectDateItem sets and
 * confirmSelection reads back. Confirming passes the slot's timestamps and a date-plus-slot label
 * to the listener, then logs a click event named by sourceType.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.aftersale.adapter.AfterSaleDateSelectAdapter;
import com.valsaro.minebex.aftersale.adapter.AfterSaleTimeNotesAdapter;
import com.valsaro.minebex.aftersale.model.AfterSaleDateSelectModel;
import com.valsaro.minebex.aftersale.request.ShipmentTimeSelectGetRequest;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 寄件时间选择弹窗，左侧为日期列表，右侧为所选日期的时间段列表。
 */
public class AfterSaleTimeSelectDialog implements View.OnClickListener {
    /**
     * Values for sourceType, which decide the event name sent by trackTimeSelect.
     */
    public static final int TYPE_AFTER_SALE = 0;    //售后详情页修改时间
    public static final int TYPE_PRE_SALE_PICKUP = 1;   //上门取件预约时间

    private static final float DIALOG_HEIGHT = 325.0f;
    private Context context;
    private AfterSaleDateSelectAdapter dateAdapter;     //日期adapter
    private AfterSaleTimeNotesAdapter timeNotesAdapter; //时间段adapter
    /**
     * Set from the response. The selection flags on its items are what confirmSelection reads.
     */
    private ArrayList<AfterSaleDateSelectModel.AfterSaleDateSelectData> dateList;   //页面数据对象
    private TextView tvTitleDesc;
    private Dialog dialog;
    private OnTimeSelectListener listener;
    /**
     * Passed unchanged to ShipmentTimeSelectGetRequest.
     */
    private String shipmentTimeParam;    //请求参数
    /**
     * 点击事件来源。0：售后详情，1：上门取件
     */
    private int sourceType;

    public AfterSaleTimeSelectDialog(Context context, String param, int sourceType) {
        this.context = context;
        shipmentTimeParam = param;
        this.sourceType = sourceType;
        // The request starts before the views are built. handleResult uses tvTitleDesc and both
        // adapters, so they must exist by the time the response is handled.
        requestDateList();
        initViews();
    }

    private void initViews() {
        View timeSelectView = LayoutInflater.from(context).inflate(R.layout.trade_time_select_dialog, null);
        timeSelectView.findViewById(R.id.time_select_close).setOnClickListener(this);
        RecyclerView leftRecyclerView = timeSelectView.findViewById(R.id.recycler_left);
        RecyclerView rightRecyclerView = timeSelectView.findViewById(R.id.recycler_right);
        timeSelectView.findViewById(R.id.tv_commit).setOnClickListener(this);
        tvTitleDesc = timeSelectView.findViewById(R.id.tv_title_desc);
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(context);
        leftLayoutManager.setOrientation(RecyclerView.VERTICAL);
        leftRecyclerView.setLayoutManager(leftLayoutManager);
        dateAdapter = new AfterSaleDateSelectAdapter(context);
        leftRecyclerView.setAdapter(dateAdapter);

        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(context);
        rightLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rightRecyclerView.setLayoutManager(rightLayoutManager);
        timeNotesAdapter = new AfterSaleTimeNotesAdapter(context);
        rightRecyclerView.setAdapter(timeNotesAdapter);
        // Tapping a date runs selectDateItem, which refills the right-hand list.
        dateAdapter.setItemClickListener((position) -> {selectDateItem(position);});
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setCanceledOnTouchOutside(true);
        // Uses the full screen width and DIALOG_HEIGHT dp of height, anchored to the bottom.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), DisplayUtils.dp2px(DIALOG_HEIGHT));
        dialog.setContentView(timeSelectView, lp);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * 点击某个日期更新右侧时间列表
     */
    private void selectDateItem(int position) {
        // Acts only if the tapped date is already flagged isSelected. The first slot becomes
        // selected and the rest are cleared, so three slots become true, false, false, and then
        // the right list is refilled.
        if (dateList != null && dateList.get(position) != null) {
            if (dateList.get(position).isSelected && dateList.get(position).dateTime != null && dateList.get(position).dateTime.size() >= 0) {
                for (int i = 0; i < dateList.get(position).dateTime.size(); i++) {
                    if (i == 0) {
                        dateList.get(position).dateTime.get(i).isTimeNoteSelected = true;
                    } else {
                        dateList.get(position).dateTime.get(i).isTimeNoteSelected = false;
                    }
                }
                timeNotesAdapter.setNotes(dateList.get(position).dateTime);
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing if the dialog was never built.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void requestDateList() {
        ShipmentTimeSelectGetRequest request = new ShipmentTimeSelectGetRequest(shipmentTimeParam);
        request.setRequestListener(new ApiRequestListener<AfterSaleDateSelectModel>() {
            @Override
            public void onSuccess(AfterSaleDateSelectModel result) {
                handleResult(result);

            }

            @Override
            public void onError(Exception e) {
                // A failed request is shown as the exception's text.
                DToast.showToast(context, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
        NetClient.executeAsync(request);
    }

    private void handleResult(AfterSaleDateSelectModel result) {
        if (result == null) {
            return;
        }
        // A missing or empty date list never shows the dialog. A toast appears only when the
        // response also reports failure.
        if (result.result != null && !result.result.isEmpty()) {
            show();
            tvTitleDesc.setText(result.tips);
            dateList = result.result;
            dateAdapter.setDates(result.result);
            // The first date and its first slot start out selected, so confirming without any tap
            // reports that slot.
            AfterSaleDateSelectModel.AfterSaleDateSelectData dateData = result.result.get(0);
            if (dateData != null) {
                dateData.isSelected = true;
                if (dateData.dateTime != null && !dateData.dateTime.isEmpty() && dateData.dateTime.get(0) != null) {
                    dateData.dateTime.get(0).isTimeNoteSelected = true;
                }
                timeNotesAdapter.setNotes(result.result.get(0).dateTime);
            }
        } else {
            if (!result.success) {
                DToast.showToast(context, result.message);
            }
        }
    }

    /**
     * 点击确定按钮，选中某个时间
     */
    private void confirmSelection() {
        if (dateList == null) {
            return;
        }
        AfterSaleDateSelectModel.AfterSaleDateSelectData selectedItem = null;
        AfterSaleDateSelectModel.DataTimeSelect selectNote = null;
        // Scans every date. The last date flagged isSelected is kept, along with the first slot
        // flagged isTimeNoteSelected inside it.
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i) != null && dateList.get(i).isSelected && dateList.get(i).dateTime != null) {
                selectedItem = dateList.get(i);
                for (int j = 0; j < dateList.get(i).dateTime.size(); j++) {
                    if (dateList.get(i).dateTime.get(j) != null && dateList.get(i).dateTime.get(j).isTimeNoteSelected) {
                        selectNote = dateList.get(i).dateTime.get(j);
                        break;
                    }
                }
            }
        }
        // If either is missing, nothing has been picked, so a prompt toast is shown instead.
        if (selectedItem == null || selectNote == null) {
            DToast.showToast(context, "请选择寄件时间");
        } else {
            if (listener != null && selectNote != null && selectedItem != null) {
                // The label joins the date and the slot text with one space, so date "D" and
                // format "F" give "D F". The dialog closes only when a listener is set, but the
                // event is logged either way.
                listener.onTimeConfirm(selectNote.startTimeStamp, selectNote.endTimeStamp, selectedItem.date + " " + selectNote.format);
                dismissDialog();
            }
            trackTimeSelect(selectedItem.date + " " + selectNote.format);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.time_select_close) {
            dismissDialog();
        } else if (id == R.id.tv_commit) {
            confirmSelection();
        }
    }

    /**
     * @param time 选中的日期与时间段
     */
    private void trackTimeSelect(String time) {
        // Any other sourceType logs an empty event name.
        String eventName = "";
        if (sourceType == TYPE_AFTER_SALE) {
            eventName = "售后详情修改取件时间确认";
        } else if (sourceType == TYPE_PRE_SALE_PICKUP) {
            eventName = "上门取件预约页面预约时间选择确认";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", eventName);
        params.put("time", time);
        EventTracker.getInstance().trackEvent("event_click", params);
    }

    /**
     * Receives the chosen slot's start and end timestamps and its display label.
     */
    public interface OnTimeSelectListener {
        void onTimeConfirm(long startTimestamp, long endTimestamp, String dateTime);
    }
}
