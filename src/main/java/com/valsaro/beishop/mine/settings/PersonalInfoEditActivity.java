/*
 * Edits one text field of the user's personal info, the nickname or the WeChat id, picked in
 * initView from the launch intent. initView sets the title, hint and length limit or input type
 * for that mode, pre-fills the current value and wires the save and clear controls. submitInfo
 * sends a PersonalInfoUpdateRequest with the trimmed text and, on success, returns it under
 * EXTRA_EDIT_INFO with RESULT_OK; editType is the state linking the two.
 */
package com.valsaro.beishop.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.request.PersonalInfoUpdateRequest;

/**
 * The second route must match the string checked in initView, because opening through
 * it forces WeChat id mode.
 */
@Router(bundleName = "Mine", value = {
        "bd/user/personal_info_text_edit",
        "bd/user/edit_wet_chat_id"
})
@PageTag("昵称编辑")
public class PersonalInfoEditActivity extends BdBaseActivity {
    public static final String EXTRA_EDIT_INFO = "EDIT_INFO";

    @BindView(R.id.hb_topbar)
    HBTopbar mHbTopBar;
    @BindView(R.id.edt_info)
    EditText mEtInfo;
    @BindView(R.id.iv_delete)
    View mBtnDelete;

    private PersonalInfoUpdateRequest updateRequest;

    // Values other than 17 and 18 keep the generic title and make submitInfo set no field on the
    // request.
    private int editType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_personal_info_edit_nickname);
        initView();
    }


    private void initView() {
        Intent intent = getIntent();
        // 17: nickname, 18: WeChat id
        editType = intent.getIntExtra("edit_type_key", 17);
        // Checked after the extra is read, so opening through the WeChat id route overrides any
        // edit_type_key value.
        if ("bd/user/edit_wet_chat_id".equals(intent.getStringExtra("router_target"))) {
            editType = 18;
        }
        String info = intent.getStringExtra("edit_info_key");
        String title = "个人资料";
        String hint = "";

        int maxLength = Integer.MAX_VALUE;
        if (editType == 17) {
            title = "昵称";
            maxLength = 12;
            hint = "请输入12个以内的字符";
            mEtInfo.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        } else if (editType == 18) {
            title = "我的微信号";
            hint = "输入微信号";
            mEtInfo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        mEtInfo.setHint(hint);
        if (!TextUtils.isEmpty(info)) {
            mEtInfo.setText(info);
            // The LengthFilter also truncates text passed to setText, so a 15-character stored
            // nickname shows as 12 characters and the cursor goes to min(15, 12) = 12 rather than
            // an out-of-range 15; in other modes maxLength stays Integer.MAX_VALUE and the clamp
            // changes nothing.
            mEtInfo.setSelection(Math.min(info.length(), maxLength));
        }

        mHbTopBar.setTitle(title);
        mHbTopBar.setRightSubTitle("保存", new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                submitInfo();
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInfo.setText("");
            }
        });
        // Hides the delete button when the field is empty and shows it otherwise; it is attached
        // after the pre-fill, so that setText does not trigger it.
        mEtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBtnDelete.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void submitInfo(){
        // A previous request that still reports unfinished is finished before being replaced.
        if(updateRequest != null && !updateRequest.isFinish()) {
            updateRequest.finish();
        }
        updateRequest = new PersonalInfoUpdateRequest();
        // Final so the listener returns exactly the text that was sent.
        final String info = mEtInfo.getText().toString().trim();
        switch (editType) {
            case 17:
                updateRequest.setNick(info);
                break;
            case 18:
                updateRequest.setWechatId(info);
                break;
        }


        updateRequest.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                handleResult(data);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            public void handleResult(CommonData data) {
                // The server message is shown on success and failure alike; only success closes
                // the screen, reusing the launching intent as result data.
                DToast.showToast(PersonalInfoEditActivity.this, data.message);
                if(data.success){
                    Intent intent = getIntent();
                    intent.putExtra(EXTRA_EDIT_INFO, info);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        addRequestToQueue(updateRequest);
        // The loading dialog is dismissed only in onComplete.
        showLoadingDialog();
    }
}
