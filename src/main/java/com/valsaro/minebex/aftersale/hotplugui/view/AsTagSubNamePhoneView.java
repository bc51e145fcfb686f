/*
 * Shows a name and a phone number over two nested coloured backgrounds. The view inflates
 * as_tag_sub_name_phone_view into a vertical LinearLayout and caches the two TextViews and two
 * background views. The nested factory creates an instance, tags it with itself and returns it.
 * setItemCell then copies name, phone and colours from an AsTagSubNamePhoneCell.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubNamePhoneCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

public class AsTagSubNamePhoneView extends LinearLayout implements BaseView {

    private View backView;
    private View subBackView;
    private TextView nameText;
    private TextView phoneText;
    private AsTagSubNamePhoneCell cell;

    public AsTagSubNamePhoneView(Context context) {
        this(context,null);
    }

    public AsTagSubNamePhoneView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    /**
     * Both shorter constructors end here, with null attrs and defStyle 0 where they were not
     * given, so initView runs once per instance.
     */
    public AsTagSubNamePhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setVerticalOrientation();
        // The four lookups below rely on this inflation having attached the layout's children to
        // this view first.
        inflate(getContext(), R.layout.as_tag_sub_name_phone_view, this);
        nameText = (TextView) findViewById(R.id.tv_as_tag_sub_name);
        phoneText = (TextView) findViewById(R.id.tv_as_tag_sub_phonbe);
        subBackView = findViewById(R.id.rl_tag_sub_name_phone);
        backView = findViewById(R.id.rl_tag_sub_name_phone_bg);
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A null cell or one of another type fails this check and is ignored, so the labels keep
        // their earlier values.
        if (itemCell instanceof AsTagSubNamePhoneCell) {
            this.cell = (AsTagSubNamePhoneCell) itemCell;
            nameText.setText(cell.getName());
            // Name and phone both use the cell's single textColor. For example, a cell whose
            // textColor string parses to grey turns both labels grey.
            nameText.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            phoneText.setText(cell.getPhone());
            phoneText.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            // subBackView and backView take subBackColor and backColor respectively, which lets
            // the inner and outer areas differ.
            subBackView.setBackgroundColor(CommonUtils.parseColor(cell.getSubBackColor()));
            backView.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
        }

    }

    @Override
    public View getView() {
        return this;
    }


    public static class AsTagSubNamePhoneViewFactory implements IVHFactory{

        @Override
        public View create(Context context, ViewGroup customViewGroup) {

            BaseView baseView = new AsTagSubNamePhoneView(context);
            View contentView = baseView.getView();
            // The view is tagged with its BaseView under tag_refund_view, so getTag on the
            // returned View yields the object whose setItemCell binds data.
            contentView.setTag(R.id.tag_refund_view, baseView);
            return contentView;
        }
    }

}
