/*
 * Fetches selectable reasons for a given request type and, when the list is non-empty, shows them
 * as single-choice radio rows in a bottom dialog. loadData() drives everything: a successful
 * response fills the title, optional description and adapter, then shows the dialog. Selection
 * lives in the outer fields selectedIndex, selectedReason and selectedId, which the adapter
 * updates while binding rows. The confirm view logs a click event, closes the dialog and, when a
 * reason is set, passes the reason and its code to the listener from setSubmitListener.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.aftersale.listener.CommonSelectOnSubmitListener;
import com.valsaro.minebex.aftersale.model.CommonSelectionModel;
import com.valsaro.minebex.aftersale.request.CommonSelectionRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonSelectDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView descView;
    private ReasonAdapter adapter;
    private CommonSelectOnSubmitListener submitListener;
    private String requestType;
    private String selectedReason;
    /**
     * Index of the checked row; starting at 0 makes the first option selected by default once rows
     * are bound.
     */
    private int selectedIndex = 0;
    /**
     * Code of the selected option, copied during binding of the selected row; it stays -1 until
     * that row has been bound.
     */
    private int selectedId = -1;

    public CommonSelectDialog(Context context, String requestType) {
        this.context = context;
        this.requestType = requestType;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.trade_common_select_dialog_layout, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        descView = (TextView) rootView.findViewById(R.id.tv_title_desc);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        adapter = new ReasonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(rootView, params);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void loadData() {
        CommonSelectionRequest commonSelectionRequest = new CommonSelectionRequest(requestType);
        commonSelectionRequest.setRequestListener(new ApiRequestListener<CommonSelectionModel>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CommonSelectionModel commonSelectionModel) {
                if (commonSelectionModel == null) {
                    return;
                }
                // Nothing is shown when the response is null or has no options, and errors are
                // ignored, so the dialog may never appear.
                if (commonSelectionModel.mSelectList == null || commonSelectionModel.mSelectList.isEmpty()) {
                    return;
                }
                bindData(commonSelectionModel);
                // Binding first puts the rows into the adapter before the dialog becomes visible.
                dialog.show();
            }

            @Override
            public void onError(Exception e) {

            }
        });
        NetClient.executeAsync(commonSelectionRequest);
    }

    private void submit() {
        // The click is logged even when no reason is set; the listener is called only when it
        // exists and the reason is non-empty, and it receives the reason text with its code.
        trackSubmit(selectedReason);
        dismissDialog();
        if (submitListener != null && !TextUtils.isEmpty(selectedReason)) {
            submitListener.onSubmit(selectedReason, selectedId);
        }
    }

    private void bindData(CommonSelectionModel data) {
        titleView.setText(data.mTitle);
        // An empty description hides its view so no blank line remains under the title.
        if (!TextUtils.isEmpty(data.mTitleDesc)) {
            descView.setText(data.mTitleDesc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        adapter.setReasons(data.mSelectList);
    }

    /**
     * Keeps its own copy of the options and writes the current choice back into the dialog's
     * selection fields as rows are bound.
     */
    private class ReasonAdapter extends RecyclerView.Adapter {

        private List<CommonSelectionModel.SelectOption> reasons;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ReasonViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @NonNull
        public ReasonViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(context).inflate(R.layout.trade_aftersale_item_layout, parent, false);
            return new ReasonViewHolder(itemLayout);
        }

        public void bindViewHolder(@NonNull ReasonViewHolder holder, int position) {
            // Each bind installs a fresh click listener capturing this position, so a recycled
            // holder never reports a stale index.
            holder.setItemListener(v -> onItemSelected(position, v));
            // The selected row's message and code are copied into selectedReason and selectedId
            // here, which is how submit() learns the choice; with three options and selectedIndex
            // 1, binding row 1 sets them to option 1's values.
            if (position == selectedIndex) {
                selectedReason = reasons.get(position).message;
                selectedId = reasons.get(position).code;
                holder.setChecked(true);
            } else {
                holder.setChecked(false);
            }
            holder.bindReason(reasons.get(position));
        }

        private void onItemSelected(int pos, View view) {
            // A tap on an option whose checked flag is already set is ignored; otherwise the flags
            // move from the old index to the new one, and the full rebind copies the new choice
            // into the selection fields.
            if (reasons.get(pos).checked) {
                return;
            }
            reasons.get(selectedIndex).checked = false;
            reasons.get(pos).checked = true;
            selectedIndex = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return reasons.size();
        }

        /**
         * Copies the given list into the adapter's own list, creating it on first use, so later
         * structural changes to the caller's list do not alter the rows.
         */
        void setReasons(List<CommonSelectionModel.SelectOption> list) {
            if (reasons == null) {
                reasons = new ArrayList<>();
            }
            reasons.clear();
            reasons.addAll(list);
            notifyDataSetChanged();
        }
    }

    private class ReasonViewHolder extends RecyclerView.ViewHolder {

        private TextView reasonText;
        private RadioButton radioButton;

        ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews();
        }

        private void bindReason(CommonSelectionModel.SelectOption reasonModel) {
            reasonText.setText(reasonModel.message);
        }

        void setItemListener(View.OnClickListener listener) {
            // The row and its radio button share one listener, so tapping either selects the
            // option.
            itemView.setOnClickListener(listener);
            radioButton.setOnClickListener(listener);
        }

        void setChecked(boolean isChecked) {
            if (isChecked) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }

        private void findViews() {
            radioButton = itemView.findViewById(R.id.radio_btn);
            reasonText = itemView.findViewById(R.id.tv_reason);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dialog_close) {
            dismissDialog();
        } else if (id == R.id.tv_confirm) {
            submit();
        }
    }

    public void setSubmitListener(CommonSelectOnSubmitListener listener) {
        this.submitListener = listener;
    }

    /**
     * Sends one click event whose reason entry is null when no row has been bound as selected.
     */
    private void trackSubmit(String reason) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "售后详情取消寄件确认");
        eventMap.put("reason", reason);
        EventTracker.getInstance().track("event_click", eventMap);
    }
}
