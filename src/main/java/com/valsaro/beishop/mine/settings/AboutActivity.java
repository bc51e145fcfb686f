package com.valsaro.beishop.mine.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.model.AboutModel;
import com.valsaro.beishop.mine.settings.model.SettingDatasModel;
import com.valsaro.beishop.mine.settings.request.GetAccountInfo;
import com.valsaro.beishop.mine.settings.view.CommonSettingView;

import java.util.List;

/**
 * The "about" page: the app's version and the rows the server lists for it (agreements,
 * licences, feedback), each opening its target.
 */
@Router(bundleName = "Mine", value = {"bd/about/beidian"})
public class AboutActivity extends BdBaseActivity {

    private LinearLayout mSettingContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_about);
        setCenterTitle("关于我们");
        mSettingContainer = (LinearLayout) findViewById(R.id.other_setting);
        TextView versionView = (TextView) findViewById(R.id.tv_version);
        versionView.setText("版本 " + getVersionName());
        loadSettings();
    }

    private String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void loadSettings() {
        showLoadingDialog();
        GetAccountInfo request = new GetAccountInfo();
        request.setRequestListener(new ApiRequestListener<AboutModel>() {
            @Override
            public void onSuccess(AboutModel result) {
                if (result == null) {
                    return;
                }
                if (!result.getSuccess()) {
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        DToast.showToast(AboutActivity.this, result.getMessage());
                    }
                    return;
                }
                bindSettings(result.getSettingList());
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(AboutActivity.this, "网络不给力，请稍后再试");
            }
        });
        addRequestToQueue(request);
    }

    private void bindSettings(List<Object> settings) {
        mSettingContainer.removeAllViews();
        if (settings == null) {
            return;
        }
        for (Object item : settings) {
            if (!(item instanceof SettingDatasModel)) {
                continue;
            }
            final SettingDatasModel data = (SettingDatasModel) item;
            CommonSettingView view = new CommonSettingView(this);
            view.setData(data);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.mEventInfo != null && !TextUtils.isEmpty(data.mEventInfo.mEName)) {
                        EventTracker.getInstance().track(data.mEventInfo.mEName, null);
                    }
                    if (TextUtils.isEmpty(data.target)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("item_desc", data.desc);
                    HBRouter.open(AboutActivity.this, data.target, bundle);
                }
            });
            mSettingContainer.addView(view);
        }
    }
}
