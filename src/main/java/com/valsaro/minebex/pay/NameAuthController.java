/*
 * Builds and drives the real-name check view shown during payment. The constructor captures the
 * TradeCreateExtModel texts in a task, and buildView runs that task once the PayNewActivity is
 * known: it inflates the layout, binds views and click handlers to this object, and sizes the
 * view. Confirm validates both inputs, sends a name/number POST through the activity with a
 * loading dialog, and on success runs the callback and calls submitWithMemberCard. Cancel runs the
 * callback at most once.
 */
package com.valsaro.minebex.pay;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.TradeCreateExtModel;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 实名验证弹窗
 */
class NameAuthController {
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.content)
    TextView content;
    @BindView(R2.id.ed_name)
    EditText name;
    @BindView(R2.id.ed_id)
    EditText id;
    @BindView(R2.id.detail)
    TextView detail;
    @BindView(R2.id.cancel)
    TextView cancel;
    @BindView(R2.id.confirm)
    TextView confirm;

    /**
     * The inflated view, set by the show task. It is null until buildView has run.
     */
    private View mDialogView;
    /**
     * Set in buildView. The inflater, toasts, requests and loading dialog all go through it, so no
     * click handler works before buildView.
     */
    private PayNewActivity mActivity;

    /**
     * Run once on cancel or after a successful check, then nulled so later calls do nothing.
     */
    private Runnable mCallback;
    private final Runnable mShowDialogTask;

    public NameAuthController(final TradeCreateExtModel model, Runnable callback) {
        mCallback = callback;
        mShowDialogTask = new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                View view = inflater.inflate(R.layout.trade_name_authentication_dialog, null, false);
                ButterKnife.bind(NameAuthController.this, view);
                int sw = DisplayUtils.getScreenWidth(mActivity);
                // The width is 240 of a 750-unit screen width. Example: a 1080px screen gives 1080
                // / 750 × 240 = 345.6, cast to 345px.
                int width = (int) (sw / 750.0F * 240.0F);
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                title.setText(model.title);
                if (!TextUtils.isEmpty(model.content)) {
                    content.setText(Html.fromHtml(model.content));
                }
                // inputs[0] is the hint for the name field and inputs[1] for the id field. Missing
                // entries give an empty hint.
                name.setHint(model.inputs != null && model.inputs.size() >= 1 ? model.inputs.get(0) : "");
                id.setHint(model.inputs != null && model.inputs.size() >= 2 ? model.inputs.get(1) : "");
                detail.setText(model.detail);
                cancel.setText(model.cancel_title);
                confirm.setText(model.confirm_title);
                mDialogView = view;
            }
        };
    }

    static NameAuthController create(TradeCreateExtModel model, Runnable callback) {
        return new NameAuthController(model, callback);
    }

    /**
     * mActivity is set before the task runs because inflation and screen width both read it. Each
     * call inflates and binds a new view.
     */
    public View buildView(PayNewActivity activity) {
        mActivity = activity;
        mShowDialogTask.run();
        return mDialogView;
    }

    @OnClick(R2.id.cancel)
    public void onCancel() {
        if (mCallback != null) {
            mCallback.run();
            mCallback = null;
        }
    }

    /**
     * Only empty fields are rejected here. Any other format check is left to the server. The
     * request is added before the loading dialog is shown, and onComplete dismisses it.
     */
    @OnClick(R2.id.confirm)
    public void onConfirm() {
        String nameStr, idStr;
        nameStr = name.getText().toString();
        idStr = id.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            DToast.showToast(mActivity, "请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idStr)) {
            DToast.showToast(mActivity, "请输入身份证号");
            return;
        }
        Request request = new Request();
        request.addParam("name", nameStr);
        request.addParam("number", idStr);
        request.setRequestListener(new ApiRequestListener<RespModel>() {
            @Override
            public void onSuccess(RespModel result) {
                handleResponse(result);
            }

            @Override
            public void onError(Exception e) {
                mActivity.handleException(e);
            }

            @Override
            public void onComplete() {
                // Any exception from dismissing the dialog is ignored, so the request can finish
                // without crashing even if dismissing fails.
                try {
                    mActivity.dismissLoadingDialog();
                } catch (Exception ignore) {
                }
            }

            // The server message is shown whether or not the check succeeded. On success onCancel
            // runs the callback once, and then the activity continues the submission.
            public void handleResponse(RespModel result) {
                if (!TextUtils.isEmpty(result.message)) {
                    DToast.showToast(mActivity, result.message);
                }
                if (result.success) {
                    onCancel();
                    mActivity.submitWithMemberCard();
                }
            }
        });
        mActivity.addRequest(request);
        mActivity.showLoadingDialog();
    }

    /**
     * POST to "minebex.user.card.auth" with form params "name" and "number".
     */
    public static class Request extends BaseApiRequest<RespModel> {
        /**
         * Each Request targets the same API method as a POST. The values are added afterwards with
         * addParam.
         */
        public Request() {
            setApiMethod("minebex.user.card.auth");
            setRequestType(NetRequest.RequestType.POST);
        }

        /**
         * Puts the value into the entity params sent in the POST body. A repeated key replaces the
         * earlier value.
         */
        public void addParam(String key, String value) {
            mEntityParams.put(key, value);
        }
    }

    /**
     * Server reply to the check: success decides whether submission continues, and a non-empty
     * message is toasted either way.
     */
    public static class RespModel extends MineBexBaseModel {
        public boolean success;
        public String message;
    }
}
