/*
 * Bottom sheet that shows a title, an HTML description and one row per info entry from a model,
 * all filled in when the dialog is constructed. Missing or empty model fields keep the layout's
 * defaults. show() does nothing when the owning activity is already destroyed, and records an
 * exposure event only when the sheet really appears.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtBeihuaDialogModel;

import java.util.HashMap;

public class BeihuaInfoDialog extends BottomSheetDialog {

    private Context context;
    private View contentView;
    private TextView titleView;
    private ImageView closeView;
    private TextView descView;
    private LinearLayout infoContainer;
    private PdtBeihuaDialogModel model;

    public BeihuaInfoDialog(@NonNull Context context, PdtBeihuaDialogModel model) {
        super(context);
        this.context = context;
        this.model = model;
        // Views are built and filled here, so the model must be complete at construction.
        initView();
    }

    public BeihuaInfoDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_dialog_beihua_info, null);
        // Full width and content height, so the sheet sizes to its rows.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = contentView.findViewById(R.id.tv_title);
        closeView = contentView.findViewById(R.id.iv_close);
        descView = contentView.findViewById(R.id.tv_desc);
        infoContainer = contentView.findViewById(R.id.ll_infos);
        setContentView(contentView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if (model != null) {
            if (!TextUtils.isEmpty(model.title)) {
                titleView.setText(model.title);
            }
            if (!TextUtils.isEmpty(model.desc)) {
                descView.setText(BdUtils.toSpannedHtml(model.desc));
            }

            if (model.infos != null && !model.infos.isEmpty()) {
                // Layout children are cleared only when there are entries to replace them;
                // otherwise they remain.
                infoContainer.removeAllViews();
                for (PdtBeihuaDialogModel.PdtBeihuaDialogInfo info : model.infos) {
                    View infoView = View.inflate(context, R.layout.layout_item_beihua_info, null);
                    // Row-local views that shadow the dialog's own title and description fields.
                    TextView titleView = infoView.findViewById(R.id.tv_title);
                    TextView descView = infoView.findViewById(R.id.tv_desc);
                    if (!TextUtils.isEmpty(info.title)) {
                        titleView.setText(BdUtils.toSpannedHtml(info.title));
                    }
                    if (!TextUtils.isEmpty(info.desc)) {
                        descView.setText(BdUtils.toSpannedHtml(info.desc));
                    }
                    infoContainer.addView(infoView);
                }
            }
        }
        return this;
    }


    @Override
    public void show() {
        // Showing a dialog on a destroyed activity's window fails, so nothing is shown or tracked
        // in that case.
        if (!BdUtils.isActivityDestroyed(BdUtils.getActivity(context))) {
            super.show();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("e_name", "消费分期信息条_浮层曝光UV");
            BdUtils.trackEvent("float_start", params);
        }
    }
}
