/*
 * Renders a colored bar holding one button whose title, text color and background come from an
 * AsTagMailCodeButtonCell, and opens the cell's target through HBRouter when the button is tapped.
 * The constructor inflates the layout and finds the views once, then captures them in a Runnable.
 * setItemCell stores the cell and runs that Runnable, so binding reads the most recently set cell.
 * The nested factory builds an instance and returns its root View tagged with that instance.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMailCodeButtonCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;

public class AsTagMailCodeButtonView implements BaseView {
    private View mView;
    private AsTagMailCodeButtonCell mCell;
    private Runnable mBindRunnable;

    public AsTagMailCodeButtonView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_mail_code_button_layout, null, false);
        final View containerView = DisplayUtils.findView(mView, R.id.container);
        final TextView btnView = DisplayUtils.findView(mView, R.id.btn);

        // The Runnable reads mCell when it runs, not when it is created, so it may only run after
        // setItemCell has assigned a cell.
        mBindRunnable = new Runnable() {
            @Override
            public void run() {
                containerView.setBackgroundColor(CommonUtils.parseColor(mCell.getBackColor()));
                btnView.setText(mCell.getTitle());
                btnView.setTextColor(CommonUtils.parseColor(mCell.getTextColor()));
                // A fresh listener is set on every bind; it calls jumpToTarget, which reads mCell
                // again at click time.
                btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToTarget(btnView);
                    }
                });
            }
        };
    }

    /**
     * 跳转的target
     */
    private void jumpToTarget(TextView btn) {
        String target = mCell.getTarget();
        // With a null or empty target, the tap does nothing.
        if (TextUtils.isEmpty(target)) {
            return;
        }

        Bundle params = new Bundle();
        // Only targets containing this path get request code 1001 under the router's request-code
        // key; every other target opens with an empty Bundle.
        if (target.contains("bb/trade/refound_shipment_back")) {//该target需要添加requestCode
            params.putInt("hbrouter_activity_request_code", 1001);
        }
        HBRouter.open(btn.getContext(), target, params);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Null and cells of any other type are ignored and leave the previous binding in place.
        if (cell instanceof AsTagMailCodeButtonCell) {
            mCell = (AsTagMailCodeButtonCell) cell;
            mBindRunnable.run();
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    public static class AsTagMailCodeButtonViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagMailCodeButtonView(context);
            View subBottomBlankView = view.getView();
            // Storing the view object under tag_refund_view lets code that only holds the returned
            // View get the BaseView back through getTag.
            subBottomBlankView.setTag(R.id.tag_refund_view, view);
            return subBottomBlankView;
        }
    }
}
