/*
 * Bottom sheet shown after a save, with a success message, an open-WeChat entry and a cancel
 * button. Its setters return the dialog so calls can be chained.
 */
package com.valsaro.beishop.bdbase.save;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.beishop.bdbase.R;

public class SaveSuccessDialog extends BottomSheetDialog {

    private ImageView weixinIcon;
    private TextView weixinText;
    private TextView cancelText;
    private View successView;

    public SaveSuccessDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Must run before setWeixinClickListener, which uses the views found here; cancel just
     * dismisses the sheet.
     */
    public SaveSuccessDialog initViews() {
        View layout = getLayoutInflater().inflate(R.layout.layout_save_success, null);
        weixinIcon = layout.findViewById(R.id.iv_open_weixin);
        weixinText = layout.findViewById(R.id.tv_open_weixin);
        cancelText = layout.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        successView = layout.findViewById(R.id.tv_save_product_img_success);
        setContentView(layout);
        return this;
    }

    /**
     * 设置保存成功提示语的显隐
     *
     * @param visibility View.VISIBLE or View.GONE
     */
    public SaveSuccessDialog setSuccessVisibility(int visibility) {
        // Does nothing if called before initViews.
        if (successView != null) {
            successView.setVisibility(visibility);
        }
        return this;
    }

    public SaveSuccessDialog setWeixinClickListener(View.OnClickListener listener) {
        // The icon and the text share one listener, so tapping either does the same thing.
        weixinIcon.setOnClickListener(listener);
        weixinText.setOnClickListener(listener);
        return this;
    }

}
