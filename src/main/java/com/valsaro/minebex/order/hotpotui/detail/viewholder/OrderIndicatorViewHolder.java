/*
 * Builds a row of tabs from an OrderIndicatorCell, underlines and colors the selected tab, and
 * reports tab changes on the default EventBus as OrderIndicatorTabEvent. Each bind clears the tab
 * container and inflates one tab per entry through addTabView. selectedType is shared between
 * binds and taps: postTabChange posts only when the tab type differs from it, and each caller
 * updates it right after. As a result, repeated binds with the same selected tab post nothing.
 * Taps also record an analytics event made of the current page info plus the tab text.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderIndicatorCell;
import com.valsaro.minebex.order.hotpotui.detail.event.OrderIndicatorTabEvent;
import com.valsaro.minebex.order.model.OrderIndicatorData;
import com.valsaro.beishop.bdbase.BdUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class OrderIndicatorViewHolder extends BaseHolder {

    private LinearLayout tabsLayout;
    // 底线比文字窄出的总宽度
    private final static float bottomLineMarginDp = 8f;
    /**
     * Holds the type of the tab last posted or tapped. It is null until a selected tab is bound
     * and survives rebinds of this holder, which is what suppresses duplicate events.
     */
    private String selectedType;

    @Override
    protected boolean bindDataInternal(Object item) {
        return bindCell((ItemCell) item);
    }

    public OrderIndicatorViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_indicator_item, parent, false);

        tabsLayout = (LinearLayout) view.findViewById(R.id.ll_tabs);
        return view;
    }

    /**
     * removeAllViews runs first so that a rebind does not add tabs beside the old ones. Returns
     * false in every case.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if(itemCell instanceof OrderIndicatorCell) {
            OrderIndicatorCell indicatorCell = (OrderIndicatorCell) itemCell;
            // 重置
            tabsLayout.removeAllViews();
            for (OrderIndicatorData tab : indicatorCell.getTab()) {
                addTabView(tab);
            }
        }
        return false;
    }

    private void addTabView(OrderIndicatorData tab) {
        // Inflated with attachToRoot false so the tab gets layout params from tabsLayout, and it
        // is then added explicitly on the next line.
        View tabView = LayoutInflater.from(context).inflate(R.layout.layout_order_indicator_tab_item, tabsLayout, false);

        tabsLayout.addView(tabView);

        TextView textView = (TextView) tabView.findViewById(R.id.tv_title);
        textView.setText(tab.text);

        // 测量整个textview的宽度，用于调整bottom line的真实宽度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the text's natural width before the tab has been
        // laid out.
        textView.measure(w, h);
        int textViewWidth = textView.getMeasuredWidth();

        View bottomLine = tabView.findViewById(R.id.v_bottom_line);
        ViewGroup.LayoutParams layoutParams = bottomLine.getLayoutParams();
        // 宽度为textview的宽度减去留白
        layoutParams.width = textViewWidth - BdUtils.dp2px(bottomLineMarginDp);
        bottomLine.setLayoutParams(layoutParams);

        // Unselected tabs hide the line and use a gray color resource. The selected tab shows the
        // line in a fixed red.
        if (!tab.isSelected) {
            bottomLine.setVisibility(View.GONE);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_8f8f8f));
        } else {
            bottomLine.setVisibility(View.VISIBLE);
            textView.setTextColor(Color.parseColor("#E31436"));
            // 默认选中，直接post
            postTabChange(tab.type, false);
            selectedType = tab.type;
        }


        // A tap records the analytics event even on the already selected tab, but posts only when
        // its type differs. The tap itself changes no colors or lines; those follow isSelected on
        // the next bind.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page info entries go in first, so any "tab" key from the page info is
                // overwritten by the tab text.
                HashMap<String, Object> paramMap = new HashMap<>();
                PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
                if (pageInfo != null) {
                    paramMap.putAll(pageInfo.toMap());
                }

                paramMap.put("tab", tab.text);
                AnalyseTracker.getInstance().track("我的订单_评价_具体tab点击", paramMap);

                postTabChange(tab.type, true);
                selectedType = tab.type;
            }
        });
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null tab type posts nothing while nothing
     * is selected. The boolean is passed unchanged into the event: false from a bind, true from a
     * tap.
     */
    private void postTabChange(String tabType, boolean post) {
        if (TextUtils.equals(selectedType, tabType)) {
            return;
        }
        EventBus.getDefault().post(new OrderIndicatorTabEvent(tabType, post));
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderIndicatorViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
