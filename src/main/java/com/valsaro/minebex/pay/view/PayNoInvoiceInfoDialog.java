package com.valsaro.minebex.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.model.BdNoInvoiceDialogInfo;

/**
 * The notice a pay page shows when the order cannot be invoiced: title, subtitle, description
 * and main content (HTML); the close icon and the OK button dismiss it.
 */
public class PayNoInvoiceInfoDialog {
    TextView mTvTitle;
    ImageView mIvClose;
    TextView mTvSubTitle;
    TextView mTvDesc;
    TextView mTvContent;
    TextView mTvOk;

    private final Dialog mDialog;

    public PayNoInvoiceInfoDialog(Context context) {
        mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.pay_no_invoice_info_dialog, null, false);
        mDialog.setContentView(view);
        new PayNoInvoiceInfoDialog_ViewBinding(this, view);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };
        mIvClose.setOnClickListener(dismiss);
        mTvOk.setOnClickListener(dismiss);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public Window getWindow() {
        return mDialog.getWindow();
    }

    /**
     * Empty texts hide their view.
     */
    public void setData(BdNoInvoiceDialogInfo info) {
        if (info == null) {
            return;
        }
        setTextOrHide(mTvTitle, info.mTitle);
        setTextOrHide(mTvSubTitle, info.mSubTitle);
        setTextOrHide(mTvDesc, info.mDesc);
        if (TextUtils.isEmpty(info.mMainContent)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(Html.fromHtml(info.mMainContent));
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
}
