/*
 * Edits a shop's name or introduction in a single text field, saves it with StoreUpdateInfoRequest
 * and returns the text to the caller. The "type" extra, which is one of StoreInfoActivity's two
 * request codes, picks the title and hint, and for a name a 12-character limit. The "info" extra
 * pre-fills the field. The text is returned under EXTRA_EDIT_INFO only after the server reports
 * success, so the caller only ever receives saved values.
 */
package com.valsaro.beishop.store.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.R2;
import com.valsaro.beishop.store.info.request.StoreUpdateInfoRequest;

@Router(bundleName = "Store", value = {"bb/store_info_edit_name_intro"})
@PageTag("店铺信息编辑")
public class StoreInfoEditNameAndIntroActivity extends BdBaseActivity {

    // StoreInfoActivity.onActivityResult reads the same key.
    public static final String EXTRA_EDIT_INFO = "EDIT_INFO";
    // Applied only when editing the name, through an InputFilter.LengthFilter in initView.
    private static final int MAX_NAME_LENGTH = 12;
    @BindView(R2.id.hb_topbar)
    HBTopbar mHbTopbar;
    @BindView(2131427714)
    EditText mEditNameAndIntro;
    @BindView(2131428064)
    View mBtnDelete;
    // 0 when the "type" extra is missing. Neither branch then matches, so the title and hint stay
    // empty and submitUpdate sets no field.
    private int mEditType;
    // Kept so that a save still running can be finished before a new one starts.
    private StoreUpdateInfoRequest mUpdateRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.layout_activity_store_edit_name_intro);
        mEditType = getIntent().getIntExtra("type", 0);

        initView();
    }

    private void initView() {
        String title = "";
        String hint = "";
        if (mEditType == StoreInfoActivity.EXTRA_REQUEST_EDIT_NAME) {
            InputFilter[] filters = {new InputFilter.LengthFilter(MAX_NAME_LENGTH)};
            mEditNameAndIntro.setFilters(filters);
            title = "店名";
            hint = "请输入店铺名称";
        } else if (mEditType == StoreInfoActivity.REQUEST_EDIT_INTRO) {
            title = "店铺介绍";
            hint = "请输入30个以内字符";
        }

        mEditNameAndIntro.setHint(hint);
        // A missing or empty "info" leaves the field blank.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("info"))) {
            mEditNameAndIntro.setText(getIntent().getStringExtra("info"));
        }
        // Puts the cursor after any pre-filled text.
        if (mEditNameAndIntro.getText() != null) {
            mEditNameAndIntro.setSelection(mEditNameAndIntro.getText().toString().length());
        }
        mHbTopbar.setTitle(title);
        mHbTopbar.setRightSubTitle("保存", new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                // Empty text is never submitted.
                if (!TextUtils.isEmpty(mEditNameAndIntro.getText().toString())) {
                    submitUpdate();
                }
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditNameAndIntro.setText("");
            }
        });

        // Added after the pre-fill, so that setText does not reach this watcher. The delete button
        // keeps the layout's visibility until the text first changes.
        mEditNameAndIntro.addTextChangedListener(new TextWatcher() {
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

    // Repeated Save taps finish any unfinished earlier request, so only the newest one reports
    // back. Only the field that matches mEditType is set.
    private void submitUpdate() {
        if (mUpdateRequest != null && !mUpdateRequest.isFinish()) {
            mUpdateRequest.finish();
        }

        mUpdateRequest = new StoreUpdateInfoRequest();
        if (mEditType == StoreInfoActivity.EXTRA_REQUEST_EDIT_NAME) {
            mUpdateRequest.setShopName(mEditNameAndIntro.getText().toString());
        }

        if (mEditType == StoreInfoActivity.REQUEST_EDIT_INTRO) {
            mUpdateRequest.setShopDesc(mEditNameAndIntro.getText().toString());
        }

        mUpdateRequest.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                // The server message is shown whatever the result. On failure the screen stays
                // open so the user can try again.
                DToast.showToast(mContext, commonData.message);
                if (!commonData.success) {
                    return;
                }
                // The launching intent is reused as the result, with the saved text added.
                Intent intent = getIntent();
                intent.putExtra(EXTRA_EDIT_INFO, mEditNameAndIntro.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
        addRequestToQueue(mUpdateRequest);
        // The dialog opens after the request is queued and closes in onComplete.
        showLoadingDialog();
    }
}
