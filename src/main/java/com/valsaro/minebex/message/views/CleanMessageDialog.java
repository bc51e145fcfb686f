/*
 * Shows a fixed-width confirmation dialog. Its confirm button sends a ClearMessageRequest through
 * ApiBlockChecker and then closes the dialog, while the close icon and the cancel button only
 * close it. The listener given to setRequestListener is read when confirm is tapped, so it must be
 * set before that tap to receive the request's result.
 */
package com.valsaro.minebex.message.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.request.ClearMessageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * Description：清空消息弹窗
 */
public class CleanMessageDialog extends Dialog {

    private static final float DIALOG_WIDTH_DP = 300;
    private Context context;
    private View contentView;
    private ImageView closeButton;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Null unless setRequestListener was called; when it is null the request is still sent, just
     * with no listener attached.
     */
    private ApiRequestListener<CommonData> requestListener;

    public CleanMessageDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);

    }


    /**
     * Inflates the layout and wires all three buttons here, so the dialog is usable as soon as it
     * is constructed, with no further setup call.
     */
    public CleanMessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // getWindow can return null for a dialog, so the window animation is applied only when a
        // window exists.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.BdBaseDialogAnimation);
        }
        this.context = context;
        // 绑定布局文件
        contentView = getLayoutInflater().inflate(R.layout.layout_clean_message_dialog, null);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        cancelButton = (TextView) contentView.findViewById(R.id.dialog_btn_cancel);
        okButton = (TextView) contentView.findViewById(R.id.dialog_btn_ok);
        // 初始化点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanMessageDialog.this.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanMessageDialog.this.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is handed off first and the dialog closes straight away, without
                // waiting for a result; only requestListener ever sees the outcome.
                clearMessages();
                CleanMessageDialog.this.dismiss();
            }
        });

        // The width is 300 dp converted to pixels and the height wraps the inflated content.
        setContentView(contentView, new ViewGroup.LayoutParams(DisplayUtils.dp2px(DIALOG_WIDTH_DP),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Back presses and touches outside do nothing, so the close icon, cancel and confirm are
        // the only ways to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    private void clearMessages() {
        ClearMessageRequest request = new ClearMessageRequest();
        if (requestListener != null) {
            request.setRequestListener(requestListener);
        }
        ApiBlockChecker.sendRequest(request);
    }

    public void setRequestListener(ApiRequestListener<CommonData> requestListener) {
        this.requestListener = requestListener;
    }


}
