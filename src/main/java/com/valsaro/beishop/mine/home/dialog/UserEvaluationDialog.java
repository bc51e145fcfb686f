/*
 * Wraps an AlertDialog with three buttons: rate in the app store, open feedback, or just close.
 * The dialog is built once in the constructor and shown on demand. Each tap logs a tracking event
 * tagged with ROUTER before or after it acts.
 */
package com.valsaro.beishop.mine.home.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.mine.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用评价弹框
 */
public class UserEvaluationDialog {

    /**
     * Sent under the key "router" with every tracked button event.
     */
    public static final String ROUTER = "bd/user/mine";

    /**
     * Created once in initViews, so show can be called again on the same instance.
     */
    private AlertDialog dialog;
    private Context context;
    /**
     * Destination passed to BdUtils.openTarget when feedback is tapped.
     */
    private String target;

    private TextView goStoreButton;
    private TextView feedbackButton;
    private TextView resumeButton;

    public UserEvaluationDialog(Context context, String target){
        this.context = context;
        this.target = target;
        initViews();
    }

    private void initViews(){
        AlertDialog.Builder mdialogBuilder = new AlertDialog.Builder(context, R.style.EvalutionDialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_show_user_evaluation_info, null, false);

        goStoreButton = inflate.findViewById(R.id.btn_go_store);
        feedbackButton = inflate.findViewById(R.id.btn_go_feedback);
        resumeButton = inflate.findViewById(R.id.btn_resume);

        goStoreButton.setOnClickListener(new EvaluationClickListener());
        feedbackButton.setOnClickListener(new EvaluationClickListener());
        resumeButton.setOnClickListener(new EvaluationClickListener());

        dialog = mdialogBuilder.create();
        // The view is set after create, on the dialog rather than the builder.
        dialog.setView(inflate);
    }

    public void show(){
        // Tapping outside the dialog closes it, with no tracking event.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * One instance per button; the button is chosen by view id, and unknown ids do nothing.
     */
    class EvaluationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // A fresh map per tap, holding only the router tag.
            Map<String, Object> map = new HashMap<>();
            map.put("router", ROUTER);
            int id = view.getId();
            if (id == R.id.btn_go_store) {
                // Dismiss first, so the dialog is gone before the store or feedback page opens.
                dialog.dismiss();
                openAppStore();
                EventTracker.getInstance().trackEvent("去好评按钮点击", map);
            } else if (id == R.id.btn_go_feedback) {
                dialog.dismiss();
                EventTracker.getInstance().trackEvent("意见反馈按钮点击", map);
                BdUtils.openTarget(context,target);
            } else if (id == R.id.btn_resume) {
                EventTracker.getInstance().trackEvent("继续逛逛按钮点击", map);
                dialog.dismiss();
            }
        }
    }

    /**
     * 访问应用市场评分
     */
    public void openAppStore(){
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
            DToast.showToast(context,"未找到应用市场！");
        }

    }
}
