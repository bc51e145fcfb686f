/*
 * Shows a list of refund notices in a dialog whose only control, the OK view, closes it. The
 * constructor builds everything from the given notices, so show() only has to display it.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.adapter.RefundAlertAdapter;
import com.valsaro.minebex.aftersale.model.RefundAlertModel;
import com.valsaro.minebex.corebusiness.R;

import java.util.List;

public class RefundTipDialog {

    private Dialog dialog;
    private TextView okButton;
    private ListView listView;

    public RefundTipDialog(Context context, List<RefundAlertModel> notices) {
        dialog = new Dialog(context, R.style.dialog_dim);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_refund_tip_dialog, null);

        listView = rootView.findViewById(R.id.lv_refund_tip);
        // The adapter gets the dialog's context, which carries the dialog theme, rather than the
        // caller's context.
        listView.setAdapter(new RefundAlertAdapter(dialog.getContext(),notices));

        okButton = rootView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取屏幕宽度的80%
        final double factor = 0.8;
        // Width is 80% of the display width in pixels, truncated: a 1080 px wide screen gives 864
        // px, while the height wraps the content.
        params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * factor);
        dialog.setContentView(rootView, params);
    }

    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }
}
