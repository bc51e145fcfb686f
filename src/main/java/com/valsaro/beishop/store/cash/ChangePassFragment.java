/*
 * Lets the user set a new payment password by typing it twice and submitting it with a
 * verification token from the fragment's arguments. A shared TextWatcher on both fields enables
 * the confirm button only when both entries are at least six characters and equal. On submit the
 * entries are compared again, a PassUpdateRequest is queued, and on success a ScrollEvent is
 * posted on EventBus, the host activity finishes with RESULT_OK and a toast is shown. A server
 * failure shows the server's message.
 */
package com.valsaro.beishop.store.cash;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.event.ScrollEvent;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.R2;
import com.valsaro.beishop.store.cash.request.PassUpdateRequest;

import de.greenrobot.event.EventBus;

@PageTag("修改支付密码")
public class ChangePassFragment extends BdBaseFragment {

    @BindView(R2.id.tv_pass)
    EditText mEtPass;
    @BindView(R2.id.et_sure)
    EditText mEtSure;
    @BindView(R2.id.btn_sure)
    Button mBtnSure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_pass, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts disabled; only the watcher turns it on once both fields are valid.
        mBtnSure.setEnabled(false);
        // The same watcher is on both fields, so editing either one re-checks the pair.
        mEtSure.addTextChangedListener(watcher);
        mEtPass.addTextChangedListener(watcher);

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String pass = mEtPass.getText().toString();
        String sure = mEtSure.getText().toString();
        // Checked again here although the watcher already requires equal entries before enabling
        // the button.
        if (!TextUtils.equals(pass, sure)) {
            DToast.showToast(getContext(), "两次输入的密码不同");
            return;
        }

        // The token comes from the "token" argument, or an empty string when it is missing.
        PassUpdateRequest request = new PassUpdateRequest(pass, getVerifyCodeToken());
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                bindResult(commonData);
            }

            public void bindResult(CommonData commonData) {
                // The activity calls are guarded because the fragment may already be detached when
                // the response arrives.
                if (commonData.success) {
                    EventBus.getDefault().post(new ScrollEvent());
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        DToast.showToast(getContext(), TextUtils.isEmpty(commonData.message) ? "支付密码已添加" : commonData.message);
                    }
                } else {
                    DToast.showToast(getContext(), commonData.message);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(request);
    }

    /**
     * Only onTextChanged does work; it reads both fields, not just the one that changed.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pass = mEtPass.getText().toString();
            String sure = mEtSure.getText().toString();
            // Enabled only for two equal entries of six or more characters; "123456" with "12345"
            // stays disabled, as does "123456" with "123457".
            if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(sure) || pass.length() < 6 || sure.length() < 6
                    || !pass.equals(sure)) {
                mBtnSure.setEnabled(false);
            } else {
                mBtnSure.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns an empty string when there are no arguments or no "token" entry.
     */
    private String getVerifyCodeToken() {
        if (getArguments() == null) {
            return "";
        }
        return getArguments().getString("token", "");
    }
}
