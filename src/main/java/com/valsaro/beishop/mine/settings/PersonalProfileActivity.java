/*
 * Edits the user's profile text. initView bolds the top bar's middle view, turns its right view
 * into a save button, then pre-fills the field from the cached user info in UserInfoHolder2. Each
 * save sends a PersonalInfoUpdateRequest with the trimmed text and shows a loading dialog until
 * success or error; on success the text is returned to the caller under the "profile" extra with
 * RESULT_OK.
 */
package com.valsaro.beishop.mine.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.UserInfoHolder2;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.request.PersonalInfoUpdateRequest;

@Router(bundleName = "Mine", value = {"bd/user/bd/user/personal_info_introduction_edit"})
@PageTag("个人资料")
public class PersonalProfileActivity extends BdBaseActivity {

    @BindView(R.id.hb_topBar)
    HBTopbar mHbTopBar;
    @BindView(R.id.et_profile)
    EditText etProfile;

    private PersonalInfoUpdateRequest updateRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_personal_info_profile);
        initView();
    }

    private void initView() {
        ((TextView)mHbTopBar.getTopbarView(Layout.MIDDLE, 1)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        View saveBtn = mHbTopBar.getTopbarView(Layout.RIGHT, 1);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // An earlier request that still reports unfinished is finished before being
                // replaced.
                if(updateRequest != null && !updateRequest.isFinish()) {
                    updateRequest.finish();
                }
                updateRequest = new PersonalInfoUpdateRequest();
                updateRequest.setRequestListener(new SimpleListener<CommonData>() {
                    @Override
                    public void onSuccess(CommonData data) {
                        handleResult(data);
                    }

                    @Override
                    public void onError(Exception e) {
                        // On error the dialog is dismissed before handleException so it does not
                        // stay up.
                        dismissLoadingDialog();
                        handleException(e);
                    }

                    public void handleResult(CommonData data) {
                        dismissLoadingDialog();
                        DToast.showToast(PersonalProfileActivity.this, data.message);
                        if(data.success) {
                            Intent intent = getIntent();
                            // The text is read again from the field when the response arrives, not
                            // captured at click time, so edits made while waiting are what is
                            // returned.
                            intent.putExtra("profile", etProfile.getText().toString().trim());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                updateRequest.setProfile(etProfile.getText().toString().trim());
                addRequestToQueue(updateRequest);
            }
        });

        // Pre-filling comes after the save button is wired, so the early returns below still leave
        // saving working when no cached user info or profile exists.
        UserInfoHolder2 userInfoHolder = UserInfoHolder2.getInstance();
        BdUserInfo info = userInfoHolder.getUserInfo();
        if (info == null) return;
        BdUserInfo.Profile profile = info.profile;
        if (profile == null) return;

        // An empty hint or desc leaves whatever the layout defines.
        if(!TextUtils.isEmpty(profile.hint)){
            etProfile.setHint(profile.hint);
        }
        if (!TextUtils.isEmpty(profile.desc)) {
            etProfile.setText(profile.desc);
        }
    }
}
