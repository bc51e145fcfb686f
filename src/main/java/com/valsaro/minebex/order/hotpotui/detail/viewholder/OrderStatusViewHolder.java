/*
 * Shows an order's trade status: a status text, a status image chosen by a key from the cell, and
 * an optional countdown. Binding goes from bindDataInternal to bindCell. Choosing the image also
 * cancels any running countdown and may start a new one. The countdown is a CountDownTimer that
 * ticks every second and updates the countdown text. When it ends, it hides that text and rewrites
 * the status text. Only the holder's timer field links one bind's countdown to the next.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderStatusCell;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.NumberParser;

import java.lang.ref.SoftReference;

/**
 * 订单详情-交易状态
 */
public class OrderStatusViewHolder extends BaseHolder {


    private TextView statusText;
    private ImageView statusImage;
    private TextView countDownText;
    private LinearLayout countContainer;
    private OrderStatusCell cell;

    /**
     * The holder keeps at most one timer reference. Each bind cancels the old timer before
     * starting another.
     */
    private StatusCountDownTimer timer;

    @Override
    protected boolean bindDataInternal(Object o) {
        // The cast throws for values that are not ItemCells. Other ItemCell types are ignored in
        // bindCell.
        return bindCell((ItemCell) o);
    }

    public OrderStatusViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_detail_status_view, parent, false);
        statusText = view.findViewById(R.id.tv_order_state);
        statusImage = view.findViewById(R.id.img_status);
        countDownText = view.findViewById(R.id.ctv_expose_left_time1);
        countContainer = view.findViewById(R.id.ll_counttime);

        return view;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderStatusCell) {
            cell = (OrderStatusCell) itemCell;
            statusText.setText(cell.getStatusText());
            // Besides choosing the image, this call restarts the countdown, so it runs once per
            // matching bind.
            statusImage.setImageResource(getStatusImageRes());
        }

        return false;
    }

    private int getStatusImageRes() {
        // Cancelling first stops a timer from an earlier bind from writing into the same views
        // alongside the new one.
        if (timer != null) {
            timer.cancel();
        }
        // An empty value or the string "0" starts no countdown. Any other value starts one.
        if (!TextUtils.isEmpty(cell.getTime1()) && !TextUtils.equals(cell.getTime1(), "0")) {
            countContainer.setVisibility(View.VISIBLE);
            countDownText.setVisibility(View.VISIBLE);
            // The duration in milliseconds is the negated result of getDelta, taken over time1
            // plus the pay duration, times 1000. For example, a negated delta of 90 gives 90000
            // ms. Mode 0 and the status text are passed in for the tick and finish messages.
            timer = new StatusCountDownTimer(countDownText, -DateUtils2.getDelta(NumberParser.parseLong(cell.getTime1()) + ConfigManager.getInstance().getPayDuration()) * 1000L, 0, statusText);
            timer.start();
        }

        // Image keys are compared exactly. Any key not listed here, including null, returns 0,
        // which is not a drawable resource id.
        if (TextUtils.equals(cell.getRightImage(), "img_close")) {
            return R.drawable.img_close;
        } else if (TextUtils.equals(cell.getRightImage(), "img_waitingforpayment")) {
            return R.drawable.img_waitingforpayment;
        } else if (TextUtils.equals(cell.getRightImage(), "img_waitfordelivery")) {
            return R.drawable.img_waitfordelivery;
        } else if (TextUtils.equals(cell.getRightImage(), "img_shipped")) {
            // The key "img_shipped" maps to a drawable with a different name, img_trade_shipped.
            return R.drawable.img_trade_shipped;
        } else if (TextUtils.equals(cell.getRightImage(), "img_finish")) {
            return R.drawable.img_finish;
        } else if (TextUtils.equals(cell.getRightImage(), "img_qinziyou_travel")) {
            return R.drawable.img_qinziyou_travel;
        } else if (TextUtils.equals(cell.getRightImage(), "img_pingjia")) {
            return R.drawable.img_waitingforpayment;
        } else if (TextUtils.equals(cell.getRightImage(), "img_sign")) {
            return R.drawable.img_sign;
        } else {
            return 0;
        }
    }

    /**
     * The timer holds the countdown and status views through SoftReferences, so it does not keep
     * them strongly reachable while it runs.
     */
    private static class StatusCountDownTimer extends CountDownTimer {

        private SoftReference<TextView> textRef;
        private SoftReference<TextView> tipRef;
        private int mode;

        public StatusCountDownTimer(TextView textView, long millisInFuture, int mode, TextView tipView) {
            // The tick interval is fixed at 1000 ms, so onTick fires about once per second until
            // the time runs out.
            super(millisInFuture, 1000L);
            this.textRef = new SoftReference<>(textView);
            this.tipRef = new SoftReference<>(tipView);
            this.mode = mode;
        }

        @Override
        public void onFinish() {
            // At the end, the countdown text is hidden and the status text is replaced by a fixed
            // closing message. Either view is skipped if its reference has been cleared.
            if (textRef != null && textRef.get() != null) {
                textRef.get().setVisibility(View.GONE);
            }

            if (tipRef != null && tipRef.get() != null) {
                tipRef.get().setText("交易关闭");
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textRef != null && textRef.get() != null) {
                // The remaining milliseconds are divided by 1000 before formatting. For example,
                // 125000 ms passes 125 to formatCloseLeftTime, and the mode-0 suffix is appended.
                if (mode == 0) {
                    textRef.get().setText(DateUtils2.formatCloseLeftTime(millisUntilFinished / 1000) + "后自动关闭订单");
                } else {
                    textRef.get().setText(DateUtils2.formatCloseLeftTime(millisUntilFinished / 1000) + "后停止支付");
                }

            }
        }
    }


    public static class OrderStatusViewFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parentView) {
            OrderStatusViewHolder viewHolder = new OrderStatusViewHolder(context);
            View view = viewHolder.createView(parentView);
            // The holder becomes the view's tag, so it can be retrieved from the view.
            view.setTag(viewHolder);
            return view;
        }

    }
}
