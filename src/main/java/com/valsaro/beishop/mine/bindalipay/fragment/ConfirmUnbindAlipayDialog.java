/*
 * Asks the user to confirm unbinding Alipay, then sends the unbind request and routes to the
 * result screen. getInstance applies the dim style, onCreateView inflates the view and wires both
 * buttons, and onStart widens and centers the window. Confirm dismisses the dialog before sending
 * AlipayAccountUnbindRequest. The response decides whether bd/alipay/unbind_result opens with the
 * success or the fail value, along with the server message.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.UnbindAlipayAccountActivity;
import com.valsaro.beishop.mine.bindalipay.model.AlipayUnbindResultData;
import com.valsaro.beishop.mine.bindalipay.request.AlipayAccountUnbindRequest;

/**
 * 接上,再点一下确认解绑支付宝的弹窗
 */
public class ConfirmUnbindAlipayDialog extends BaseDialogFragment {
    public static final String TAG_CONFIRM_UNBIND = "tag_confirm_unbind";

    private TextView mTvUnbindConfirm;
    private TextView mTvUnbindCancel;

    /**
     * Every instance gets STYLE_NO_TITLE and dialog_dim before it is shown; setStyle only takes
     * effect if called before the dialog is created.
     */
    public static ConfirmUnbindAlipayDialog getInstance() {
        ConfirmUnbindAlipayDialog dialogFragment = new ConfirmUnbindAlipayDialog();
        dialogFragment.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_confirm_unbind, container, false);
        mTvUnbindConfirm = (TextView) view.findViewById(R.id.tv_unbind_confirm);
        mTvUnbindCancel = (TextView) view.findViewById(R.id.tv_unbind_cancel);
        // Called only after both TextViews are found, because registerListener dereferences them.
        registerListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings go in onStart, once the dialog and its window exist; a null window keeps
        // the default layout.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // Full width with a transparent window background, so only the inflated layout is visible;
        // taps outside do not close the dialog.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void registerListener() {
        mTvUnbindCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消,关掉自己
                ConfirmUnbindAlipayDialog.this.dismiss();
            }
        });
        mTvUnbindConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关掉,走接口
                ConfirmUnbindAlipayDialog.this.dismiss();
                // The response handler uses only a toast and routing through the application
                // context, not this dialog's views.
                requestUnbindAlipay();
            }
        });
    }

    private void requestUnbindAlipay() {
        AlipayAccountUnbindRequest request = new AlipayAccountUnbindRequest();
        request.setType("alipay"); //固定值

        request.setRequestListener(new ApiRequestListener<AlipayUnbindResultData>() {
            @Override
            public void onSuccess(AlipayUnbindResultData data) {
                handleUnbindResult(data);
            }

            @Override
            public void onError(Exception e) {
                // Any request failure shows one generic toast and opens no result screen.
                ToastUtils.show("服务器不乖了哦，请稍后再试");
            }

            @Override
            public void onComplete() {

            }

            public void handleUnbindResult(AlipayUnbindResultData data) {
                // A null response opens no screen and shows no message.
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // isSuccess picks the result value: for example, true sends "success" and the
                // result activity loads the success fragment. The message is passed either way.
                if (data.isSuccess) {
                    //解绑成功,去解绑成功的界面
                    bundle.putString(UnbindAlipayAccountActivity.EXTRA_UNBIND_RESULT, UnbindAlipayAccountActivity.RESULT_SUCCESS);
                } else {
                    //解绑失败,去解绑失败的界面
                    bundle.putString(UnbindAlipayAccountActivity.EXTRA_UNBIND_RESULT, UnbindAlipayAccountActivity.RESULT_FAIL);
                }
                bundle.putString(UnbindAlipayAccountActivity.EXTRA_UNBIND_DESC, data.message);
                // The application context is used here, because this dialog was already dismissed
                // before the request was sent.
                RouterUtils.routeUrl(AppGlobals.getApplication(), "bd/alipay/unbind_result", bundle);
            }

        });
        addRequestToQueue(request);
    }
}
