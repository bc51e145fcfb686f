/*
 * Bottom dialog that explains VIP pricing for a product: a title, optional content and
 * description, one row per pricing detail, and a button that opens a route. Callers create it with
 * getInstance and open it through show(fragmentManager, data, iid). That call stores the model and
 * item id, shows the fragment, and logs an exposure event. Views are found in onCreateView and
 * filled in onStart, which also sets the window's position, size and animation. Without data the
 * dialog closes itself. The close icon dismisses the dialog, and the bottom button logs a click
 * and opens mData.mTarget.
 */
package com.valsaro.beishop.home.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtVipTipsDialogModel;

import java.util.HashMap;

/**
 * 商品详情页vip信息提示弹窗
 */
public class VipTipsDialog extends BdBaseDialogFragment implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvBottom;
    private PdtVipTipsDialogModel mData;
    /**
     * Used as the fragment tag when the dialog is shown.
     */
    private static final String TAG = "home_pdt_vip_tips_dialog";
    /**
     * 最小高度 单位dp
     */
    private static final int MIN_DIALOG_HEIGHT = 300;
    private LinearLayout llInfoContainer;
    private TextView mTvDesc;
    /**
     * Item id added to every tracking event.
     */
    private int mIid;

    /**
     * Applies a no-title style with the dim theme. mData stays null until show(fragmentManager,
     * data, iid) is called.
     */
    public static VipTipsDialog getInstance() {
        VipTipsDialog instance = new VipTipsDialog();
        instance.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_dialog_pdt_vip_tips, container, false);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvBottom = rootView.findViewById(R.id.tv_bottom);
        tvContent = rootView.findViewById(R.id.tv_content);
        mTvDesc = rootView.findViewById(R.id.tv_desc);
        tvBottom.setOnClickListener(this);
        llInfoContainer = rootView.findViewById(R.id.ll_info_container);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog becomes visible, so the content and window settings
        // are applied again from mData every time.
        updateView();
    }

    private void updateView() {
        // mData is kept only in a field. A fragment that was shown without data, or recreated by
        // the framework, has none and closes at once.
        if (mData == null) {
            dismiss();
            return;
        }

        tvTitle.setText(mData.mTitle);
        tvBottom.setText(mData.mBtn);
        if (TextUtils.isEmpty((mData.mContent))) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(mData.mContent);
            tvContent.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mData.mDesc)) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setText(mData.mDesc);
            mTvDesc.setVisibility(View.VISIBLE);
        }
        doDetailList();
        initWindow();
    }

    private void initWindow() {
        Dialog vipDialog = getDialog();
        Window window = vipDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With no detail rows, the window height is fixed at MIN_DIALOG_HEIGHT dp so the sheet
        // keeps a minimum size. Otherwise it wraps its content.
        if (mData.mDetail == null || mData.mDetail.isEmpty()) {
            wlp.height = BdUtils.dp2px(MIN_DIALOG_HEIGHT);
        } else {
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        wlp.windowAnimations = R.style.WindowDialogAnimation;
        window.setAttributes(wlp);
        // A ColorDrawable with colour 0 is fully transparent, so only the inflated layout's own
        // background is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void doDetailList() {
        if (mData.mDetail == null || mData.mDetail.isEmpty()) {
            llInfoContainer.setVisibility(View.GONE);
            return;
        }
        // Clearing the container first stops repeated onStart calls from adding duplicate rows.
        llInfoContainer.removeAllViews();
        for (int i = 0; i < mData.mDetail.size(); i++) {
            // Null entries are skipped, but i still advances. Row stripes therefore follow list
            // position: in [a, null, b], b has index 2 and gets the same colour as a.
            if (mData.mDetail.get(i) == null) {
                continue;
            }
            VipTipsItemView tipsItemView = new VipTipsItemView(getContext());
            tipsItemView.bind(mData.mDetail.get(i), i);
            llInfoContainer.addView(tipsItemView);
        }
        llInfoContainer.setVisibility(View.VISIBLE);
    }

    public void show(FragmentManager fragmentManager, PdtVipTipsDialogModel data, int iid){
        // The data is stored before showing so that onStart finds it. The exposure event is logged
        // on each call.
        mData = data;
        mIid = iid;
        show(fragmentManager, TAG);
        analyseEvent("float_start","商详页_VIP信息栏_曝光");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_bottom) {
            analyseEvent("event_click","商详页_折扣说明弹窗按钮点击");
            // The dialog stays open after the route is opened.
            RouterUtils.tryOpenRoute(getContext(), mData.mTarget);
        }
    }

    private void analyseEvent(String eventName, String e_name) {
        // Each event carries the event label, the item id and a fixed router path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", e_name);
        map.put("item_id", mIid);
        map.put("router", "bd/product/detail");
        AnalyseTracker.getInstance().track(eventName, map);
    }

    /**
     * Non-static inner row view that inflates its layout into itself.
     */
    private class VipTipsItemView extends LinearLayout {

        private static final String COLOR_ROW_LIGHT = "#FFF7EE";
        private static final String COLOR_ROW_DARK = "#FFFCF9";
        private static final String COLOR_NORMAL = "#222222";
        private static final String COLOR_HIGHLIGHT = "#E31436";
        private ImageView indicatorView;
        private TextView levelView;
        private TextView descView;
        private VariableSizePriceTextView priceView;

        VipTipsItemView(Context context) {
            super(context);
            bindViews();

        }

        private void bindViews() {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_pdt_vip_tips_item, this);
            indicatorView = view.findViewById(R.id.iv_indicator);
            levelView = view.findViewById(R.id.tv_vip_level);
            descView = view.findViewById(R.id.tv_desc);
            priceView = view.findViewById(R.id.tv_price);
        }

        public void bind(PdtVipTipsDialogModel.TipsDetail detailModel, int index) {
            // Even indexes use #FFF7EE and odd indexes use #FFFCF9, for example 0 is light and 1
            // is dark.
            setBackgroundColor(Color.parseColor(index % 2 == 0 ? COLOR_ROW_LIGHT : COLOR_ROW_DARK));
            // The row for the user's own level shows the indicator and highlights the level and
            // price in red. INVISIBLE keeps the indicator's space on other rows so the columns
            // stay aligned.
            indicatorView.setVisibility(detailModel.mIsSelf ? View.VISIBLE : View.INVISIBLE);
            priceView.setTextColor(Color.parseColor(detailModel.mIsSelf ? COLOR_HIGHLIGHT : COLOR_NORMAL));
            levelView.setTextColor(Color.parseColor(detailModel.mIsSelf ? COLOR_HIGHLIGHT : COLOR_NORMAL));
            levelView.setText(detailModel.mTitle);
            descView.setText(detailModel.mDesc);
            priceView.setPrice(detailModel.mPrice);
        }
    }
}
