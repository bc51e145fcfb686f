/*
 * Bottom sheet with confirm and cancel views inflated from its layout. Call initView() before
 * setConfirmClickListener(), because the confirm view exists only after inflation, and then show
 * the sheet; both methods return this for chaining. Cancel dismisses the sheet, while confirm runs
 * only the caller's listener and leaves any dismissing to it.
 */
package com.valsaro.beishop.store.cash.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.beishop.store.R;

public class AlipayNameAlertDialog extends BottomSheetDialog {
    private TextView confirmView;
    private View cancelView;
    private View rootView;

    public AlipayNameAlertDialog(@NonNull Context context) {
        super(context);
    }

    public AlipayNameAlertDialog initView(){
        rootView = getLayoutInflater().inflate(R.layout.layout_alipay_account_verify_dialog,null);
        // Sets full width and content height here, because inflating with a null parent drops the
        // layout root's own params.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmView = rootView.findViewById(R.id.tv_confirm);
        cancelView = rootView.findViewById(R.id.tv_cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayNameAlertDialog.this.dismiss();
            }
        });

        setContentView(rootView);
        return this;
    }

    public AlipayNameAlertDialog setConfirmClickListener(View.OnClickListener onClickListener){
        confirmView.setOnClickListener(onClickListener);
        return this;
    }
}
