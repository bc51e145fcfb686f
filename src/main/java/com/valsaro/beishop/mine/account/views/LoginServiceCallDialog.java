/*
 * A bottom sheet offers a support phone number to call, plus a cancel option. createView must be
 * called before setPhone and setPhoneClickListener, because both use the text view it looks up.
 * The caller supplies the phone number and decides what a tap on it does.
 */
package com.valsaro.beishop.mine.account.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.common.analyse.AnalyseTracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.beishop.mine.R;

import java.util.HashMap;
import java.util.Map;

public class LoginServiceCallDialog extends BottomSheetDialog {
    private View contentView;
    private TextView phoneText;
    private View cancelView;

    public LoginServiceCallDialog(@NonNull Context context) {
        super(context);
    }

    public LoginServiceCallDialog createView(){
        contentView = getLayoutInflater().inflate(R.layout.layout_call_service_dialog,null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        phoneText = (TextView) contentView.findViewById(R.id.tv_phone);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet and records an analytics event tagged with the
                // phone-login route.
                dismiss();
                Map<String,Object> map = new HashMap<>();
                map.put("router","bd/user/phone_login");
                AnalyseTracker.getInstance().trackEvent("取消拨打电话",map);
            }
        });
        setContentView(contentView);
        return this;
    }

    public LoginServiceCallDialog setPhoneClickListener(View.OnClickListener clickListener){
        // Only the phone text is clickable here. Tapping it does not dismiss the sheet unless the
        // listener does so.
        phoneText.setOnClickListener(clickListener);
        return this;
    }

    public LoginServiceCallDialog setPhone(String phone){
        phoneText.setText(phone);
        return this;
    }
}
