/*
 * Section header for the new-product page, built from one of two layouts chosen by a type
 * constant. It can show a plain title or a title with a subtitle taken from a MiddleInfo model,
 * and can hide or show its whole view.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

public class NewProductTitleModule extends BaseModule<String> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    private View rootView;

    /**
     * Values accepted by create to choose the layout.
     */
    public static final int TYPE_EVALUATION = 1;
    public static final int TYPE_NORMAL = 2;

    public NewProductTitleModule(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        rootView = LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    /**
     * Any type other than the two constants leaves module null, so callers must handle a null
     * result.
     */
    public static NewProductTitleModule create(Context context, ViewGroup parent, int type) {
        NewProductTitleModule module = null;
        switch (type) {
            case TYPE_EVALUATION:
                module = new NewProductTitleModule(context, parent, R.layout.layout_module_new_product_evaluation_title);
                break;
            case TYPE_NORMAL:
                module = new NewProductTitleModule(context, parent, R.layout.layout_module_new_product_title);
                break;
        }
        return module;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * module's view.
     */
    public void setModuleVisible(int visible) {
        view.setVisibility(visible);
    }

    @Override
    public void bindData(String title) {
        super.bindData(title);
    }

    /**
     * A null info leaves both texts unchanged; the subtitle view is looked up again by id on each
     * call.
     */
    public void bindMiddleInfo(HomeNewProductModel.MiddleInfo info) {
        if (info == null) {
            return;
        }
        TextView tvTitleSub = (TextView)this.view.findViewById(R.id.tv_title_sub);
        tvTitle.setText(info.mTitle);
        tvTitleSub.setText(info.mSubTitle);
    }
}
