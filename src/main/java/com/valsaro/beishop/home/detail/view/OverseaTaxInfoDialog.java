/*
 * Bottom sheet showing the tax title, tax amount and description for an overseas product. The
 * constructor only keeps the TaxInfo. createView inflates a fixed-height layout, wires the close
 * icon, installs the content, fills the texts through bindData and clears the background of the
 * sheet's container.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtOverseaInfo;

/**
 * 海外商品税费信息对话框
 *
 */
public class OverseaTaxInfoDialog extends BottomSheetDialog {

    private View rootView;
    private TextView titleView;
    private TextView taxView;
    private TextView descView;
    private View closeView;
    private PdtOverseaInfo.TaxInfo taxInfo;

    /**
     * Converted to pixels with DisplayUtils.dp2px when the layout params are built, so the sheet
     * height does not depend on its content.
     */
    private static final int heightDp = 230;

    public OverseaTaxInfoDialog(@NonNull Context context, PdtOverseaInfo.TaxInfo taxInfo) {
        super(context);
        this.taxInfo = taxInfo;
    }

    public OverseaTaxInfoDialog createView() {
        rootView = getLayoutInflater().inflate(R.layout.pdtdetail_oversea_tax_dialog, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(heightDp)));
        titleView = rootView.findViewById(R.id.tv_title);
        taxView = rootView.findViewById(R.id.tv_tax);
        descView = rootView.findViewById(R.id.tv_tax_desc);
        closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
        // Runs after the findViewById calls above, since bindData writes into those views.
        bindData();
        // design_bottom_sheet is the container the Material BottomSheetDialog wraps content in;
        // clearing its background lets the inflated layout's own background show.
        if (getWindow() != null) {
            getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
        return this;
    }

    private void bindData() {
        // A null taxInfo leaves every text as the layout defines it.
        if (taxInfo == null) return;
        titleView.setText(taxInfo.mTitle);
        // A price of 0 or below hides the amount row; a positive price is shown with the currency
        // sign before the value formatted by BdUtils.formatPrice.
        if (taxInfo.mPrice > 0) {
            taxView.setVisibility(View.VISIBLE);
            taxView.setText("\uFFE5" + BdUtils.formatPrice((double) taxInfo.mPrice));
        } else {
            taxView.setVisibility(View.GONE);
        }
        descView.setText(taxInfo.mDesc);
    }
}
