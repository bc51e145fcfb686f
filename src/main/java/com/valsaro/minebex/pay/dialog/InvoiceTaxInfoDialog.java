/*
 * A fixed-size 320 by 368 dp dialog showing an invoice tax title, HTML content and a button.
 * Construction inflates the layout and registers the dialog as the listener for both the button
 * and the close icon, and either one dismisses it. showTitle, showContent and setButtonText return
 * the dialog, so they can be chained before show.
 */
package com.valsaro.minebex.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.DisplayUtils;

public class InvoiceTaxInfoDialog extends Dialog implements View.OnClickListener {

    private TextView confirmButton;
    private TextView titleView;
    private TextView contentText;
    private Context context;
    private View closeView;

    private View contentView;

    /**
     * Uses the HBCustomContentDialogTheme style when no theme is given.
     */
    public InvoiceTaxInfoDialog(@NonNull Context context) {
        this(context, R.style.HBCustomContentDialogTheme);
    }

    public InvoiceTaxInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private InvoiceTaxInfoDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_invoice_tax_info_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        contentText = (TextView) contentView.findViewById(R.id.tv_content);

        confirmButton = (TextView) contentView.findViewById(R.id.btn);
        confirmButton.setOnClickListener(this);

        closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtils.dp2px(320f), DisplayUtils.dp2px(368f));
        setContentView(contentView, layoutParams);
        return this;
    }

    /**
     * A null or empty title is ignored and the layout's title stays; the other two setters handle
     * empty input the same way.
     */
    public InvoiceTaxInfoDialog showTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Content is parsed as HTML, so markup such as bold tags is rendered instead of shown as
     * literal text.
     */
    public InvoiceTaxInfoDialog showContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(Html.fromHtml(content));
        }
        return this;
    }

    public InvoiceTaxInfoDialog setButtonText(String buttonText) {
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton || view == closeView) {
            dismiss();
        }
    }
}
