/*
 * Shows a panel listing cart promotion details in a RecyclerView whose height is capped at 357dp.
 * show toggles the panel for a non-empty list: it switches visibility, dims or restores the
 * current activity's status bar, reports the new state to the arrow listener and sends analytics
 * events. hideView and taps on the close icon collapse it the same way, but without tracking. Both
 * paths call the arrow listener when the visibility changes, so setCartPreferentialArrowListener
 * must be called first.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.cart.adapter.CartPreferentialDetailsAdapter;
import com.valsaro.minebex.cart.listener.CartPreferentialArrowListener;
import com.valsaro.minebex.cart.model.CartPreferentialInfo;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.StatusBarHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车底注条上优惠活动明细view
 */
public class CartPreferentialDetailsView extends LinearLayout implements OnClickListener {

    /**
     * Computed once, when the class loads, through DisplayUtils.dp2px; FixedHeightLayoutManager
     * uses it as the list's height limit.
     */
    private static final int maxHeight = DisplayUtils.dp2px(357.0f);

    private Context context;
    private CartPreferentialDetailsAdapter adapter;
    private CartPreferentialArrowListener arrowListener;//优惠明细状态改变监听

    public CartPreferentialDetailsView(Context context) {
        this(context, null);
    }

    public CartPreferentialDetailsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CartPreferentialDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflating into this attaches the layout, so root is this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_preferential_detail_view, this);

        RecyclerView rvInfoList = (RecyclerView) root.findViewById(R.id.rv_details_list);
        rvInfoList.setLayoutManager(new FixedHeightLayoutManager(context));
        adapter = new CartPreferentialDetailsAdapter(context);
        rvInfoList.setAdapter(adapter);

        root.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        root.findViewById(R.id.rl_header_container).setOnClickListener(this);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) { //整个View设置OnClickListener，拦截向下传递事件
        int id = v.getId();
        // Only the close icon, or a view with id cart_preferential, collapses the panel. Header
        // taps and other taps on the panel are consumed and do nothing.
        if (id == R.id.iv_dialog_close || id == R.id.cart_preferential) {
            hideView();
        }
    }

    /**
     * 隐藏View，优惠明细View展开收起状态改变
     */
    public void hideView() {
        // Returning when already gone keeps repeated calls from resetting the status bar or
        // notifying the listener again.
        if (getVisibility() == View.GONE) return;
        setVisibility(View.GONE);
        resetStatusBarColor();
        arrowListener.onArrowChanged(false);
    }

    /**
     * 重置状态栏颜色为白色
     */
    private void resetStatusBarColor() {
        StatusBarHelper.setStatusBarColor(AppGlobals.getCurrentActivity(), Color.WHITE);
    }

    private void setStatusBarDimmed(){
        StatusBarHelper.setStatusBarColor(AppGlobals.getCurrentActivity(), "#99000000");
    }

    /**
     * 显示/隐藏优惠明细界面，并更新ui
     * @param list 优惠明细列表
     * @param iids 埋点上报的iids
     */
    public void show(List<CartPreferentialInfo> list, String iids) {
        // An empty or null list hides the panel directly. The listener is not called, the status
        // bar is not reset, and the adapter keeps its old data.
        if (list == null || list.isEmpty()){ //列表有数据时才展示
            setVisibility(GONE);
            return;
        }

        // The panel toggles on each call. A visible panel collapses with one "collapse" click
        // event; a gone or invisible panel opens with an exposure event and an "expand" click
        // event.
        if (getVisibility() == VISIBLE){//优惠明细展示状态下则收起
            setVisibility(GONE);
            resetStatusBarColor();
            arrowListener.onArrowChanged(false);
            trackEvent("event_click", "购物车_优惠明细收起", iids);
        } else {
            setVisibility(VISIBLE);
            setStatusBarDimmed();
            arrowListener.onArrowChanged(true);
            trackEvent("float_start", "明细弹窗曝光", "");
            trackEvent("event_click", "购物车_优惠明细展开", iids);
        }
        // The adapter receives the list in both branches, including when the panel collapses.
        adapter.setData(list);
    }

    /**
     * 购物车底注条优惠信息埋点
     */
    private void trackEvent(String eventClick, String msg, String iids) {
        // Every event carries e_name and the fixed cart router; iids is added only when non-empty.
        // The exposure event passes "", so it has no iids.
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", msg);
        params.put("router", "bb/trade/maincart");
        if (!TextUtils.isEmpty(iids)){
            params.put("iids", iids);
        }
        AnalyseTracker.getInstance().sendEvent(eventClick, params);
    }

    /**
     * 限制最大高度的LayoutManager
     */
    private class FixedHeightLayoutManager extends LinearLayoutManager {

        FixedHeightLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
            // The width spec passes through unchanged, and the height spec is replaced with
            // AT_MOST maxHeight. The list therefore wraps its content up to 357dp and scrolls
            // beyond that.
            super.setMeasuredDimension(childrenBounds, wSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        }
    }

    public void setCartPreferentialArrowListener(CartPreferentialArrowListener arrowListener){
        this.arrowListener = arrowListener;
    }
}
