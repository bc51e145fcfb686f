/*
 * Shows the available ways to send goods back as tappable rows in a bottom dialog, built from a
 * SendBackWaysModel passed to the constructor. initView inflates the sheet, and renderWays adds
 * one WayItemView per way. Each row shows a title, an optional description and promotion tags,
 * which layoutPromotions wraps into rows that fit the screen width. Tapping a row closes the
 * dialog, logs the choice with its tags and opens the row's target route.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.aftersale.model.SendBackWaysModel;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.util.HashMap;
import java.util.List;

public class SendBackWaysDialog implements View.OnClickListener {

    private static final float PROMOTION_SPACING_DP = 8;
    /**
     * These pixel sizes are computed once when the class loads; ROW_GAP_PX is twice ITEM_GAP_PX,
     * i.e. 6 dp.
     */
    private static final int LEFT_MARGIN_PX = DisplayUtils.dp2px(42);
    private static final int ITEM_GAP_PX = DisplayUtils.dp2px(3);
    private static final int ROW_GAP_PX = 2 * ITEM_GAP_PX;
    private LinearLayout waysContainer;
    private SendBackWaysModel model;
    private Dialog dialog;
    private Context context;
    private TextView titleView;

    public SendBackWaysDialog(Context context, SendBackWaysModel model) {
        this.model = model;
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.trade_send_back_method_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DisplayUtils.getScreenWidth(context);
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView, params);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        titleView = rootView.findViewById(R.id.tv_title);
        waysContainer = rootView.findViewById(R.id.ll_ways_container);
        rootView.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        // Rows are built during construction, so model.ways must already be non-null at that
        // point.
        renderWays();
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dialog_close) {
            dismissDialog();
        }
    }

    public void setTitle(String title) {
        // Can be called any time after construction, since the title view is looked up in
        // initView.
        titleView.setText(title);
    }

    private class WayItemView extends LinearLayout {
        private TextView titleView;
        private TextView descView;
        private LinearLayout promotionsContainer;

        WayItemView(Context context) {
            this(context, null);
        }

        WayItemView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, -1);
        }

        WayItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            findViews();
        }

        private void findViews() {
            // Inflates the item layout straight into this LinearLayout, so the row's children are
            // its own.
            View view = LayoutInflater.from(context).inflate(R.layout.trade_send_back_method_items, this);
            titleView = view.findViewById(R.id.tv_title);
            descView = view.findViewById(R.id.tv_ship_desc);
            promotionsContainer = view.findViewById(R.id.ll_promotions_container);
        }

        public void bind(SendBackWaysModel.WaysModel model) {
            if (model == null) {
                return;
            }
            titleView.setText(model.title);
            // The description and promotions views are made visible only when there is data;
            // otherwise they keep the visibility set in the layout.
            if (model.desc != null) {
                descView.setVisibility(VISIBLE);
                descView.setText(model.desc);
            }
            if (model.promotions != null && !model.promotions.isEmpty()) {
                promotionsContainer.setVisibility(VISIBLE);
                layoutPromotions(promotionsContainer, model.promotions);
            }
            // The listener captures this way's model, so the click handler knows which target to
            // open.
            setOnClickListener(v -> onItemClick(model, v));
        }

        private void onItemClick(SendBackWaysModel.WaysModel model, View view) {
            dismissDialog();
            // The event type is prefixed with the way's title, and the tags are the promotions
            // joined by commas.
            trackSelection("寄件方式选择_" + model.title, joinTags(model.promotions));
            RouterUtils.tryOpenRoute(context, model.target);
        }
    }

    public void renderWays() {
        waysContainer.removeAllViews();
        for (int i = 0; i < model.ways.size(); i++) {
            WayItemView wayItemView = new WayItemView(context);
            wayItemView.bind(model.ways.get(i));
            waysContainer.addView(wayItemView);
        }
    }


    private TextView createPromotionView(String text) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_promotion_textview, null);
        textView.setText(text);
        // Measuring with spec 0 (unspecified) gives the text's natural width, which
        // layoutPromotions reads before the view is ever laid out.
        textView.measure(0, 0);
        return textView;
    }

    /**
     * 将多个 "优惠信息" 在有限空间内 分行 layout
     */
    private void layoutPromotions(LinearLayout container, List<String> promotions) {
        // All rows share firstRowParams, so every row gets the same bottom gap of ROW_GAP_PX.
        LinearLayout firstRow = new LinearLayout(context);
        LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstRowParams.setMargins(0, 0, 0, ROW_GAP_PX);
        firstRow.setLayoutParams(firstRowParams);

        //可用宽度 去掉 左边距 42dp
        float maxWidthLeft = DisplayUtils.getScreenWidth(context) - LEFT_MARGIN_PX;
        // Widths are tracked in pixels: on a 1080 px screen at density 3 the left margin is 126
        // px, so each row starts with 954 px.
        float widthLeft = maxWidthLeft;

        LinearLayout.LayoutParams promotionItemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promotionItemParams.setMargins(ITEM_GAP_PX, 0, 0, 0);


        boolean needNewRow = false;
        for (int i = 0; i < promotions.size(); i++) {
            // A row is added to the container only when the next item needs a fresh one, so the
            // current row stays open until then.
            if (needNewRow) {
                container.addView(firstRow);
                firstRow = new LinearLayout(context);
                firstRow.setLayoutParams(firstRowParams);
                needNewRow = false;
            }

            // An item wider than a whole row goes into a row of its own, and needNewRow closes
            // that row before the next item.
            TextView promotionView = createPromotionView(promotions.get(i));
            //如果优惠信息 超过行宽，单独占一行，后续的优惠信息另起一行
            if (maxWidthLeft < promotionView.getMeasuredWidth()) {
                container.addView(firstRow);
                firstRow = new LinearLayout(context);
                firstRow.setLayoutParams(firstRowParams);
                firstRow.addView(promotionView);
                needNewRow = true;

            } else if (widthLeft < promotionView.getMeasuredWidth()) {// 剩余宽度不足，当前 item 另起一行
                // Resetting the width and stepping i back makes the next pass close the full row
                // and retry this item in a new one; when 106 px are left, a 300 px item moves to a
                // new row with 954 px.
                widthLeft = maxWidthLeft;
                i--;// 重新处理该项
                needNewRow = true;

            } else {// 放入当前行
                // Each placed item uses its width plus PROMOTION_SPACING_DP: with 24 px of
                // spacing, two 400 px items take the row from 954 to 530 to 106.
                widthLeft -= promotionView.getMeasuredWidth() + DisplayUtils.dp2px(PROMOTION_SPACING_DP);
                if (firstRow.getChildCount() == 0) {// 第一个
                    firstRow.addView(promotionView);
                    needNewRow = false;

                } else {
                    // Every item after the first in a row gets the shared params with an
                    // ITEM_GAP_PX left margin; the first item keeps none.
                    promotionView.setLayoutParams(promotionItemParams);
                    firstRow.addView(promotionView);
                    needNewRow = false;
                }
            }
        }

        //最后一行
        container.removeView(firstRow);
        // The last row is not yet in the container when the loop ends, so removeView does nothing
        // and this adds the row once.
        container.addView(firstRow);
    }

    /**
     * The tags entry is added only when there are promotions.
     */
    private void trackSelection(String type, String promotions) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("type", type);
        eventMap.put("e_name", "寄件方式选择");
        if (!TextUtils.isEmpty(promotions)) {
            eventMap.put("tags", promotions);
        }
        EventTracker.getInstance().track("event_click", eventMap);
    }

    private String joinTags(List<String> promotions) {
        if (promotions == null || promotions.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String promotion : promotions) {
            builder.append(promotion);
            builder.append(",");
        }
        // The result keeps a trailing comma, e.g. ["A","B"] gives "A,B,".
        return builder.toString();
    }
}
