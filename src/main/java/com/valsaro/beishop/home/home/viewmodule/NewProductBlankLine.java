/*
 * Renders a solid spacer row whose height and color come from a BlankLineSpec; the base class
 * hides it when the spec is null.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;

/**
 * 空白行
 */
public class NewProductBlankLine extends BaseModule<NewProductBlankLine.BlankLineSpec> {

    @BindView(R2.id.view_blank)
    View viewBlank;

    public NewProductBlankLine(Context context, ViewGroup container, int layoutResId) {
        super(context, container, layoutResId);
    }

    public static NewProductBlankLine create(Context context, ViewGroup container) {
        return new NewProductBlankLine(context, container, R.layout.layout_module_new_product_blank);
    }

    @Override
    public void setData(BlankLineSpec data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        // height is already in pixels, converted in the spec constructor; the cast drops any
        // fraction.
        viewBlank.getLayoutParams().height = (int) data.height;
        viewBlank.setBackgroundColor(data.color);
    }

    /**
     * Spacer size, given in dp and stored in px, plus a color int.
     */
    public static class BlankLineSpec {
        public float height;
        public int color;

        public BlankLineSpec(float height, int color) {
            // The conversion happens here, so callers pass dp; passing px would convert it twice.
            this.height = BdUtils.dp2px(height);
            this.color = color;
        }
    }
}
