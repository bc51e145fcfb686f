/*
 * Renders the action buttons at the bottom of a refund page from a RefundFooterCell's button list.
 * Each bind clears both button containers and rebuilds one TextView per RefundButton. It places
 * each button in the left or right container by its showOnLeft flag and picks a red or black
 * button layout by its action string. Tapping a button posts a ButtonClickEvent carrying that
 * RefundButton to the default EventBus, so the handling lives with the subscribers. The whole view
 * is hidden when there is no suitable cell or no buttons.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundFooterCell;
import com.valsaro.minebex.aftersale.model.RefundButton;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 底部按钮
 */

public class RefundFooterView extends LinearLayout implements BaseView {

    // 录入物流信息
    public static final String ACTION_INPUT_DELIVER_NO = "inputDeliveryNo";
    /**
     * Action strings are compared against RefundButton.action in addButton. Four of them select
     * the red layout. Any other value, including the query-logistics and cancel-home-delivery
     * actions, gets the black layout.
     */
    public static final String ACTION_MODIFY_REFUND_APPLY = "modifyRefundApply";
    public static final String ACTION_CONFIRM_PRODUCT = "confirmProduct";
    // 查询物流
    public static final String ACTION_QUERY_LOGISTICS = "queryLogistics";
    public static final String ACTION_CANCEL_HOME_DELIVERY = "cancelHomeDelivery";
    public static final String ACTION_CANCEL_AFTER_SALE = "cancelAfterSale";
    public static final String ACTION_APPEND_AFTER_SALE = "appendAfterSale";

    /**
     * Kept only as the last bound cell. Each button captures its own RefundButton, so clicks do
     * not read this field.
     */
    private RefundFooterCell cell;

    private LinearLayout leftContainer;
    private LinearLayout rightContainer;


    public RefundFooterView(Context context) {
        this(context, null);
    }

    public RefundFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setupStyle();
        inflate(getContext(), R.layout.aftersale_footer_view, this);

        leftContainer = (LinearLayout) findViewById(R.id.as_footer_view_btn_container_left);
        rightContainer = (LinearLayout) findViewById(R.id.as_footer_view_btn_container_right);
    }

    private void setupStyle() {
        setOrientation(VERTICAL);
        setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.ui_48dp));
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // A null or wrong-type cell hides the whole footer and returns before clearing, so the old
        // buttons stay in the containers, though they are not shown.
        if (cell == null || !(cell instanceof RefundFooterCell)) {
            setVisibility(GONE);
            return;
        }
        this.cell = (RefundFooterCell) cell;

        // Clearing first keeps a reused view from stacking the previous cell's buttons alongside
        // the new ones.
        leftContainer.removeAllViews();
        rightContainer.removeAllViews();

        List<RefundButton> btnList = this.cell.getBtnList();
        // Buttons are added in list order. VISIBLE is set again because an earlier bind may have
        // hidden the view.
        if (btnList != null && btnList.size() > 0) {
            for (RefundButton button : btnList) {
                addButton(button);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void addButton(final RefundButton button) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView textView;
        if (ACTION_INPUT_DELIVER_NO.equals(button.action) || ACTION_MODIFY_REFUND_APPLY.equals(button.action)
                || ACTION_CONFIRM_PRODUCT.equals(button.action) || ACTION_CANCEL_AFTER_SALE.equals(button.action)) {
            // Inflated with a null parent, so the layout's root LayoutParams are dropped. The
            // params built below supply the size and margin instead.
            textView = (TextView) inflater.inflate(R.layout.aftersale_footer_btn_view_red, null);
        } else {
            textView = (TextView) inflater.inflate(R.layout.aftersale_footer_btn_view_black, null);
        }
        textView.setText(button.text);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final button parameter is captured, so each listener posts its own
                // RefundButton.
                EventBus.getDefault().post(new CommonEvents.ButtonClickEvent(button));
            }
        });

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);

        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a left margin of ui_padding_10 is set, which spaces each button from whatever comes
        // before it in its container.
        param.setMargins(padding, 0, 0, 0);

        if (button.showOnLeft) {
            leftContainer.addView(textView, param);
        } else {
            rightContainer.addView(textView, param);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
