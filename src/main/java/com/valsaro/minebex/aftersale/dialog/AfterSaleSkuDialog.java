/*
 * Shows a bottom dialog where the user picks one value per SKU kind for an after-sale item. setSKU
 * must be called before the view is created, because initData reads the SKU at once.
 * createSKUPanel builds one row of value buttons per kind and keeps them in btnPropertyList.
 * onPropertySelected toggles a button, rechecks stock for every button against the other rows'
 * picks, and stores the matching stock once every row has a pick. The confirm button turns that
 * stock into a description and passes its id to the listener.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.minebex.aftersale.view.SKUBtnsLayoutV2;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 售后商品多规格选择弹窗
 */
public class AfterSaleSkuDialog extends DialogFragment {
    /**
     * Holds one list of value buttons per SKU kind, in kind order, and each button's tag is its
     * SKU.Value. Selected marks the chosen value, and activated marks a value that has stock and
     * can be picked.
     */
    List<ArrayList<View>> btnPropertyList = new ArrayList<>(3);
    private ImageView mSkuDialogClose;
    private LinearLayout mSKUContainer;
    private TextView mBtnOK;
    private AfterSaleBdSku mSKU;
    private static final int DEFAULT_LIST_SIZE = 3;
    private Activity mActivity;
    private SelectedSkuListener mSelectedSkuListener;
    /**
     * Set only when every row has a pick; null otherwise, which makes confirm show a prompt
     * instead of reporting.
     */
    private SKU.Stock mSelectedStock;
    /**
     * Description of the chosen stock, found on confirm by matching the stock id in mRawStock.
     */
    String finalSKUPromt = "";
    private int mIid;
    private static final float DIALOG_SKU_WIDTH = 455.0f; // 弹窗高度
    private static final float DIALOG_SKU_MARGIN = 12.0f; // SKU分类上间隔

    /**
     * Value ids of the single buyable combination from initData. A value of 0 turns off the
     * automatic preselection.
     */
    private int mVId;
    private int mKId;

    private View.OnClickListener skuBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPropertySelected(v);
        }
    };

    /**
     * Must be called before the dialog shows. initData dereferences mSKU, and createSKUPanel
     * builds nothing while the activity is null.
     */
    public void setSKU(AfterSaleBdSku sku, Activity activity, int iid) {
        mSKU = sku;
        mIid = iid;
        mActivity = activity;
    }

    public void setSelectedSkuListener(SelectedSkuListener selectedSkuListener) {
        mSelectedSkuListener = selectedSkuListener;
    }

    public interface SelectedSkuListener {
        void onSkuSelected(int sizeId, String skuSelected, int iid);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View skuDialogView = inflater.inflate(R.layout.trade_sku_dialog_layout, container, false);
        initViews(skuDialogView);
        initData();
        return skuDialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size, gravity and animation are applied here, once the dialog's window exists.
        initStyle();
    }

    private void initStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SDKNormallDialogStyle);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            getDialog().getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            // Uses the full screen width and a fixed height of DIALOG_SKU_WIDTH dp.
            getDialog().getWindow().setLayout(DisplayUtils.getScreenWidth(getContext()), DisplayUtils.dp2px(DIALOG_SKU_WIDTH));
        }
    }

    private void initViews(View skuDialogView) {
        mSkuDialogClose = (ImageView) skuDialogView.findViewById(R.id.sku_dialog_close);
        mSKUContainer = (LinearLayout) skuDialogView.findViewById(R.id.sku_container);
        mBtnOK = (TextView) skuDialogView.findViewById(R.id.confirm);

        mSkuDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stock map there is nothing to resolve, so the tap is ignored.
                if (mSKU == null || mSKU.mRawStock == null) {
                    return;
                }

                // Without a complete pick, this finds the first kind none of whose values is
                // selected and toasts its name. This branch never calls the listener.
                if (mSelectedStock == null) {
                    List<SKU.Value> vlist = new ArrayList<>(DEFAULT_LIST_SIZE);
                    for (ArrayList<View> list : btnPropertyList) {
                        for (View btn : list) {
                            if (btn.isSelected()) {
                                vlist.add((SKU.Value) btn.getTag());
                                break;
                            }
                        }
                    }
                    List<SKU.Kind> kinds = mSKU.getKinds();
                    int i = 0;
                    for (SKU.Kind kind : kinds) {
                        boolean selected = false;
                        for (i = 0; i < vlist.size(); i++) {
                            SKU.Value value = vlist.get(i);
                            if (kind.getValues().contains(value)) {
                                selected = true;
                                break;
                            }
                        }
                        if (!selected) {
                            DToast.showToast(getContext(), "请选择" + kind.mKindName);
                            return;
                        }
                    }
                    return;
                }
                // Matches the selected stock by id against the raw map, so that its key can be
                // turned into a readable description.
                for (Map.Entry<String, SKU.Stock> entry : mSKU.mRawStock.entrySet()) {
                    if (mSelectedStock.mId == entry.getValue().mId) {
                        finalSKUPromt = mSKU.getSkuDescByStockMapKey(entry.getKey());
                        break;
                    }
                }

                if (mSelectedSkuListener != null) {
                    mSelectedSkuListener.onSkuSelected(mSelectedStock.mId, finalSKUPromt, mIid);
                }
            }
        });
    }

    private void initData() {
        // When exactly one combination can be bought, its two value ids are kept so that
        // resetDefaultSKUState can preselect them.
        SKU.SKUParam skuParam = mSKU.getSKUParamIfHasOnlyOneSkuCanBuy();
        if (skuParam != null){
            mVId = skuParam.vid1;
            mKId = skuParam.vid2;
        }
        createSKUPanel();
        resetDefaultSKUState();
    }

    private void createSKUPanel() {
        if (mActivity == null) {
            return;
        }
        // Clearing first keeps btnPropertyList index-aligned with the rows in mSKUContainer when
        // the panel is rebuilt.
        btnPropertyList.clear();
        mSKUContainer.removeAllViews();

        List<SKU.Kind> kinds = mSKU.getKinds();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        int N = kinds.size();
        for (int i = 0; i < N; ++i) {
            SKU.Kind kind = kinds.get(i);
            View layout = inflater.inflate(R.layout.trade_sku_panel_item, null);
            // Only the first row gets an extra top margin of DIALOG_SKU_MARGIN dp on its divider.
            if (i == 0) {
                ViewGroup dividerLayout = (ViewGroup) DisplayUtils.findView(layout, R.id.layout_divider);
                ViewGroup.LayoutParams layoutParams = dividerLayout.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(0, DisplayUtils.dp2px(mActivity, DIALOG_SKU_MARGIN), 0, 0);
            }

            TextView propertyTIps = (TextView) layout.findViewById(R.id.sku_property_tips);
            SKUBtnsLayoutV2 skuBtnsLayout = (SKUBtnsLayoutV2) DisplayUtils.findView(layout, R.id.sku_btns_layoutv2);

            // 属性名
            propertyTIps.setText(kind.mKindName);

            skuBtnsLayout.setItems(kind.getValues());
            skuBtnsLayout.setmActivity(mActivity);
            // initView returns the row's buttons. Each one gets skuBtnClickListener, so every tap
            // goes through onPropertySelected.
            ArrayList<View> rowList = skuBtnsLayout.initView();
            for (int j = 0; j < rowList.size(); ++j) {
                View btn = rowList.get(j);
                btn.setOnClickListener(skuBtnClickListener);
            }

            btnPropertyList.add(rowList);
            mSKUContainer.addView(layout);
        }
    }

    private void resetDefaultSKUState() {
        // The first pass clears every selection and activates a button only if its value alone has
        // nonzero stock. The second pass preselects the remembered combination.
        travalAllButton(new SKUBtnTransform() {
            @Override
            public void transform(View view, ArrayList<View> rowSKUList) {
                List<SKU.Value> list = new ArrayList<>();
                list.add((SKU.Value) (view.getTag()));
                int stock = mSKU.getStock(list);

                view.setSelected(false);
                if (stock != 0) {
                    view.setActivated(true);
                    ((TextView) view).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                } else {
                    view.setActivated(false);
                    ((TextView) view).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }
        }, new SKUBtnTransform() {
            // The list is a field of the anonymous class, so it grows across all buttons in the
            // pass. For example, with mVId=11 and mKId=22, value 11 is added first, and then 22 is
            // checked together with 11.
            List<SKU.Value> list = new ArrayList<>();
            @Override
            public void transform(View view, ArrayList<View> rowList) {
                SKU.Value currentValue = (SKU.Value) view.getTag();
                if (mVId != 0) {
                    // A value is tried if its row has only one value or it matches a remembered
                    // id. If the accumulated values have no stock, it is removed again and left
                    // unselected.
                    if (rowList.size() == 1 || currentValue.mValueId == mVId || currentValue.mValueId == mKId) {
                        list.add(currentValue);
                        if (mSKU.getStock(list) <= 0) {
                            list.remove(currentValue);
                            return;
                        }
                        onPropertySelected(view);
                    }
                }
            }
        });
    }

    /**
     * Runs each non-null transform over every button, row by row, and finishes one transform on
     * all buttons before starting the next.
     */
    private void travalAllButton(SKUBtnTransform... transform) {
        for (SKUBtnTransform s : transform) {
            if (s == null) {
                continue;
            }

            for (ArrayList<View> rowSKUList : btnPropertyList) {
                for (View view : rowSKUList) {
                    s.transform(view, rowSKUList);
                }
            }
        }
    }

    private interface SKUBtnTransform {
        public void transform(View view, ArrayList<View> rowSKUList);
    }

    /**
     * Tapping an inactive button only shows the sold-out toast naming its kind.
     */
    protected void onPropertySelected(View v) {
        if (!v.isActivated()) {// 当前不可点击，空库存，提示售磬
            DToast.showToast(mActivity, mActivity.getString(R.string.tip_empty_stock, ((SKU.Value) v.getTag()).mKind.mKindName));
            return;
        }

        // 当前行内，其他若选中，则设为未选中，目前每一个值id只有一个view与之对应，因此可用集合contains进行判断操作
        List<View> currentRowSKUList = null;
        for (ArrayList<View> rowSKUList : btnPropertyList) {
            if (rowSKUList.contains(v)) {
                currentRowSKUList = rowSKUList;
                break;
            }
        }
        // In the tapped row, active buttons other than v are deselected and v toggles, so tapping
        // a selected value clears it. Inactive buttons keep their state.
        for (View btn : currentRowSKUList) {
            if (!btn.isActivated()) {
                continue;
            }

            if (v != btn) {// 其他置为未选中状态
                btn.setSelected(false);
            } else {
                btn.setSelected(!btn.isSelected());// 切换当前按钮的选中状态
            }
        }

        // 1. 所有选中的SKU
        List<SKU.Value> selectedValues = new ArrayList<>(DEFAULT_LIST_SIZE);
        // Collects at most one selected value per row, in row order.
        for (List<View> list : btnPropertyList) {
            for (View btn : list) {
                if (btn.isSelected()) {
                    selectedValues.add((SKU.Value) btn.getTag());
                    break;
                }
            }
        }

        // 2. 每一行的其余属性组合
        for (ArrayList<View> rowSKUList : btnPropertyList) {// 第i行
            // For each row, drops that row's own pick, so each of its buttons is checked only
            // against the picks from the other rows. For example, with Red and L picked, the
            // colour row is tested as Blue+L and Green+L.
            List<SKU.Value> valuesList = new ArrayList<>(selectedValues);// 历史值
            {
                for (View view : rowSKUList) {
                    if (valuesList.contains(view.getTag())) {
                        valuesList.remove(view.getTag());// 当前行不比较的值,剩余均为除当前行外的值
                        break;
                    }
                }
            }

            // 3. 每一个按钮与其余行的已选值组合，检查库存
            for (View btn : rowSKUList) {
                List<SKU.Value> values = new ArrayList<>(valuesList);
                values.add((SKU.Value) btn.getTag());

                // A button whose combination has zero stock is deactivated. A nonzero count
                // reactivates a disabled button.
                if (mSKU.getStock(values) == 0) {
                    if (btn.isSelected()) {
                        selectedValues.remove(btn);// 组合后剩余值
                    }

                    btn.setActivated(false);// 移除商品库存为0的按钮
                } else {
                    if (!btn.isActivated()) {
                        ((TextView) btn).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                        btn.setActivated(true);
                    }
                }
            }
        }
        // selectedValues was gathered before the stock rechecks, so it reflects the picks made by
        // the toggle step.
        showSkuSelected(selectedValues);// 获取选择属性
    }

    private void showSkuSelected(List<SKU.Value> values) {
        // 点满了所有宝贝属性
        if (values.size() == btnPropertyList.size()) {
            try {
                mSelectedStock = mSKU.getSingleStock(values);// 获取当前选择的Stock对象
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            mSelectedStock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references to the buttons when the fragment is destroyed.
        btnPropertyList.clear();
    }
}
