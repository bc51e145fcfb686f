/*
 * Shows an invoice row: a description plus an optional download button. Tapping the button reads
 * the "target" parameter from the button's click action and stores it. The holder then asks the
 * hosting BdBaseActivity for write-external-storage permission, passing itself as the listener.
 * The execute callback checks connectivity and downloads that URL to a PDF named by the current
 * time under the external Download folder, reporting the result by toast. Both denial callbacks
 * show the same storage-permission dialog.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.netlibrary.download.DownloadManager;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceBtnCell;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ViewHelper;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.PermissionListener;

public class OrderDetailInvoiceBtnHolder extends BaseHolder implements PermissionListener {
    private TextView descText;
    private TextView downloadButton;
    private OrderDetailInvoiceBtnCell cell;
    /**
     * Written by the most recent button tap and read later by startDownload, so it links the tap
     * to the permission callback that follows.
     */
    private String downloadUrl;

    public OrderDetailInvoiceBtnHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_order_detail_invoice_btn_cell, parent, false);
        descText = itemView.findViewById(R.id.tv_desc);
        downloadButton = itemView.findViewById(R.id.btn_download);
        return itemView;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // The cast lets null through, and bindCell rejects it; any object that is not an ItemCell
        // throws ClassCastException here.
        return bindCell((ItemCell) data);
    }

    protected boolean bindCell(ItemCell cell) {
        // instanceof is false for null, so null input binds nothing and returns false.
        if (!(cell instanceof OrderDetailInvoiceBtnCell)) {
            return false;
        }
        this.cell = (OrderDetailInvoiceBtnCell) cell;
        ViewHelper.setPlainText(descText, this.cell.getLeftText());
        ViewHelper.setTextColorInt(descText, this.cell.getLeftTextColor());
        // A null button model hides the button; a non-null one decides visibility by its title in
        // bindDownloadButton.
        if (this.cell.getRightText() != null) {
            bindDownloadButton(this.cell.getRightText());
        } else {
            downloadButton.setVisibility(View.GONE);
        }
        return false;
    }

    private void bindDownloadButton(final OrderButtonData data) {
        if (data == null) {
            return;
        }
        // A null or empty title hides the button, and no click listener is attached for that bind.
        if (TextUtils.isEmpty(data.mBtnTitle)) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            ViewHelper.setPlainText(downloadButton, data.mBtnTitle);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickEvent clickEvent = data.getClickAction();
                    if (clickEvent == null) {
                        return;
                    }
                    // Stored in the field rather than a local because the download starts later,
                    // in the permission callback, not in this click.
                    downloadUrl = clickEvent.getParameterString("target");
                    if (TextUtils.isEmpty(downloadUrl)) {
                        return;
                    }
                    // Outside a BdBaseActivity the tap only records the URL and starts no
                    // permission check or download.
                    if (context != null && context instanceof BdBaseActivity) {
                        BdBaseActivity activity = (BdBaseActivity) context;
                        activity.startPermissionCheck(OrderDetailInvoiceBtnHolder.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            });
        }
    }

    private void startDownload() {
        DownloadManager manager = new DownloadManager();
        // The current time in milliseconds becomes the file name, giving for example <external
        // storage>/Download/<millis>.pdf. Two downloads get distinct files unless they start in
        // the same millisecond.
        String fileName = String.format("%s/Download/%s.pdf", Environment.getExternalStorageDirectory(), System.currentTimeMillis());
        // Success and failure each show a toast on the holder's context; progress updates are
        // ignored.
        manager.download(downloadUrl, fileName, new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess() {

                DToast.showToast(context, "下载完成，请到Download(或下载)目录中查看");
            }

            @Override
            public void onFailed() {
                DToast.showToast(context, "下载失败，请稍后重试");
            }

            @Override
            public void onProgress(float v) {

            }

        });
    }

    @Override
    public void execute() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            DToast.showToast(context, "网络异常，请检查网络连接");
            return;
        }

        startDownload();
    }

    @Override
    public void showDenied() {
        // The cast relies on the context being a BdBaseActivity, which holds whenever the check
        // was started from the button tap above.
        PermissionsHelper.showPermissionDialog((BdBaseActivity) context, R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        // Same dialog as the plain denial, so both refusal paths look identical to the user.
        PermissionsHelper.showPermissionDialog((BdBaseActivity) context, R.string.string_permission_external_storage);
    }

    public static class OrderDetailInvoiceBtnHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderDetailInvoiceBtnHolder holder = new OrderDetailInvoiceBtnHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
