/*
 * Verifies ownership of a phone number with an SMS-style code before password setup. On view
 * creation it shows a masked number from the arguments and then asks the server for the account
 * phone, replacing the label if one comes back. The code button sends a code and starts a
 * 60-second countdown on success. The confirm button, enabled only while the code field is
 * non-empty, submits a check and hands the returned token to the host FindPassActivity. The
 * countdown is cancelled when the view is destroyed.
 */
package com.valsaro.beishop.store.cash;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.cash.model.BdUserAccountResult;
import com.valsaro.beishop.store.cash.request.BdUserAccountGetRequest;
import com.valsaro.beishop.store.cash.request.UserCodeSendRequest;
import com.valsaro.beishop.store.cash.request.VerifyCodeCheckRequest;

import java.lang.ref.WeakReference;

@PageTag("手机号绑定")
public class PhoneBindFragment extends BdBaseFragment {

    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_code)
    Button mBtnCode;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    /**
     * Holds the last number passed to getAnalysedPhoneNumber, so it ends up as the server's number
     * when that request succeeds, else the argument.
     */
    private String mPhoneNumber = "";
    private VerifyCodeCheckRequest mVerifyCodeCheckRequest;

    /**
     * Keeps the confirm button in step with the code field: empty disables it, any text enables
     * it.
     */
    private final TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (TextUtils.isEmpty(s)) {
                mBtnSure.setEnabled(false);
            } else {
                mBtnSure.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private SendCodeTimer mCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_bind, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new timer is made for each view, bound to that view's code button.
        mCount = new SendCodeTimer(mBtnCode);
        Bundle args = getArguments();
        if (args != null) {
            // This label is provisional; getPhoneNum overwrites it if the server returns a
            // non-empty number.
            mTvPhone.setText(String.format("手机号码：%s", getAnalysedPhoneNumber(args.getString("tel", ""))));
        }
        getPhoneNum();
    }

    /**
     * Masks the middle four digits and records the raw number: "12345678901" gives "123" + "****"
     * + "8901". Inputs shorter than 11 give "", and only the first 11 characters are used.
     */
    private String getAnalysedPhoneNumber(String phoneNumber){
        mPhoneNumber = phoneNumber;
        if (!TextUtils.isEmpty(mPhoneNumber) && mPhoneNumber.length() >= 11) {
            return mPhoneNumber.substring(0, 3) + "****" + mPhoneNumber.substring(7, 11);
        }
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Starts disabled because the code field is empty and the watcher fires only on later
        // edits.
        mBtnSure.setEnabled(false);
        mEtCode.addTextChangedListener(watcher);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode(mPhoneNumber);
            }
        });
    }

    private void getPhoneNum() {
        BdUserAccountGetRequest request = new BdUserAccountGetRequest();
        request.setRequestListener(new ApiRequestListener<BdUserAccountResult>() {
            @Override
            public void onSuccess(BdUserAccountResult result) {
                handleAccount(result);
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            @Override
            public void onComplete() {

            }

            public void handleAccount(BdUserAccountResult result) {
                if (result != null) {
                    if (result.getAccountInfo() != null && !TextUtils.isEmpty(result.getAccountInfo().getTel())) {
                        mTvPhone.setText(String.format("手机号码：%s", getAnalysedPhoneNumber(result.getAccountInfo().getTel())));
                    }
                }
            }
        });
        addRequestToQueue(request);
    }

    private void getVerifyCode(String tel) {
        UserCodeSendRequest request = new UserCodeSendRequest();
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData result) {
                handleCodeSent(result);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleCodeSent(CommonData result) {
                // The countdown starts only when the send succeeded, but the server message is
                // toasted either way.
                if (result.success && mCount != null) {
                    mCount.start();
                }
                DToast.showToast(getContext(), result.message);
            }
        });
        addRequestToQueue(request);
    }

    private void submit() {
        // Any earlier check still in flight is finished before a new one is made, so a quick
        // second tap does not let an older result also drive navigation.
        if (mVerifyCodeCheckRequest != null && !mVerifyCodeCheckRequest.isFinish()) {
            mVerifyCodeCheckRequest.finish();
        }

        mVerifyCodeCheckRequest = new VerifyCodeCheckRequest(mEtCode.getText().toString());
        mVerifyCodeCheckRequest.setRequestListener(new ApiRequestListener<VerifyCodeCheckRequest.CodeCheckDTO>() {
            @Override
            public void onSuccess(VerifyCodeCheckRequest.CodeCheckDTO result) {
                handleCodeCheck(result);
            }

            @Override
            public void onError(Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            public void handleCodeCheck(VerifyCodeCheckRequest.CodeCheckDTO result){
                if (!result.success) {
                    DToast.showToast(getContext(), result.message);
                    return;
                }
                // Assumes the host is FindPassActivity; the token moves the flow to the password
                // step.
                final FindPassActivity activity = (FindPassActivity) getActivity();
                activity.showChangePassFragment(result.token);
            }
        });
        addRequestToQueue(mVerifyCodeCheckRequest);
        // The dialog is shown after queueing and dismissed from both onError and onComplete.
        showLoadingDialog();

    }

    @Override
    public void onDestroyView() {
        // Cancelling stops ticks on a button that is going away; nulling the field also keeps a
        // late send success from restarting it.
        if (mCount != null) {
            mCount.cancel();
            mCount = null;
        }
        super.onDestroyView();
    }

    /**
     * Counts down 60 seconds in 1-second ticks on the code button, disabling it meanwhile and
     * re-enabling it as a retry button at the end. A weak reference keeps the timer from holding
     * the button, and each step checks that the button still exists.
     */
    private static class SendCodeTimer extends CountDownTimer {

        private WeakReference<Button> buttonRef;

        public SendCodeTimer(Button button) {
            super(60000, 1000);
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (buttonRef.get() != null) {
                buttonRef.get().setEnabled(false);
                // Whole seconds are shown truncated: 59400 ms left shows "59秒".
                buttonRef.get().setText(String.format("%d秒", (millisUntilFinished / 1000)));
            }
        }

        @Override
        public void onFinish() {
            if (buttonRef.get() != null) {
                buttonRef.get().setEnabled(true);
                buttonRef.get().setText("重新获取");
            }
        }
    }

}
