/*
 * Shows one name/value pair from a shipment payment result as a two-text row. The constructor
 * inflates the layout into this view and caches both text views. After that, updateView can be
 * called any number of times to replace the texts.
 */
package com.valsaro.minebex.pay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.model.ShipmentPayModel;
import com.valsaro.minebex.corebusiness.R;

public class PayItemLabelsView extends LinearLayout {
    private Context context;
    private TextView tipView;
    private TextView valueView;

    public PayItemLabelsView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout directly under this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_freight_pay_tip_text_view, this);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        valueView = (TextView) view.findViewById(R.id.tv_value);
    }

    /**
     * Expects a non-null result; mName goes to the tip text and mValue to the value text.
     */
    public void updateView(ShipmentPayModel.ResultBean mResult) {
        tipView.setText(mResult.mName);
        valueView.setText(mResult.mValue);
    }
}
