/*
 * A label/value row for one fee entry; it inflates its layout into itself on construction.
 * `updateView` copies a FeeInfo's label and value into the two text views. `setSpecialAttribute`
 * restyles both with fixed colours and sizes. The two calls touch different properties, so they
 * can run in either order.
 */
package com.valsaro.minebex.aftersale.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.model.PickUpPartsInfoModel;
import com.valsaro.minebex.corebusiness.R;

/**
 * 展示左右Label布局，支持自定义颜色
 */
public class TipsLeftRightView extends RelativeLayout {
    /**
     * 字体大小
     */
    private static final float LABEL_TEXT_SIZE = 15;
    private static final float VALUE_TEXT_SIZE = 14;
    private Context context;//上下文

    private TextView labelView;
    private TextView valueView;

    public TipsLeftRightView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Inflating with this as the parent attaches the layout, so the returned root is this view
        // itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_tip_left_right_textview, this);
        labelView = rootView.findViewById(R.id.tv_label);
        valueView = rootView.findViewById(R.id.tv_value);
    }

    public void updateView(PickUpPartsInfoModel.FeeInfo feeInfo){
        labelView.setText(feeInfo.label);
        valueView.setText(feeInfo.value);
    }

    public void setSpecialAttribute(){
        labelView.setTextColor(Color.parseColor("#333333"));
        // DIP units scale with screen density but ignore the user's font scale, unlike sp.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LABEL_TEXT_SIZE);
        valueView.setTextColor(Color.parseColor("#E31436"));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VALUE_TEXT_SIZE);
    }
}
