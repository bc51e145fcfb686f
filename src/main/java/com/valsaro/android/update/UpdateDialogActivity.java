package com.valsaro.android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.update.AutoUpdateService;
import com.valsaro.minebex.update.UpdateInfo;

/**
 * Asks the user whether to install a newer build. It takes the release as extra "update_info"
 * (an UpdateInfo). Confirming hands the release to the YYB store when HBUpdateConfig says so,
 * otherwise to AutoUpdateService, which downloads (or reuses) the package and opens the
 * installer.
 */
public class UpdateDialogActivity extends Activity {

    public static final String EXTRA_UPDATE_INFO = "update_info";
    public static final String EXTRA_NOTIFICATION = "notification";

    private UpdateInfo updateInfo;

    static Intent createIntent(Context context, UpdateResponse response) {
        UpdateInfo info = new UpdateInfo();
        info.code = response.versionCode;
        info.version = response.versionName;
        info.downloadUrl = response.downloadUrl;
        info.updateTitle = response.updateTitle;
        info.updateLog = response.updateLog;
        info.cancelDesc = response.cancelDesc;
        info.confirmDesc = response.confirmDesc;
        info.bgImg = response.bgImg;
        info.showToast = true;
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra(EXTRA_UPDATE_INFO, info);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateInfo = getIntent().getParcelableExtra(EXTRA_UPDATE_INFO);
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.downloadUrl)) {
            finish();
            return;
        }
        String title = !TextUtils.isEmpty(updateInfo.updateTitle) ? updateInfo.updateTitle
                : "发现新版本" + (TextUtils.isEmpty(updateInfo.version) ? "" : " " + updateInfo.version);
        String confirm = TextUtils.isEmpty(updateInfo.confirmDesc) ? "立即更新" : updateInfo.confirmDesc;
        String cancel = TextUtils.isEmpty(updateInfo.cancelDesc) ? "稍后再说" : updateInfo.cancelDesc;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(updateInfo.updateLog)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUpdate();
                    }
                })
                .setNegativeButton(cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    private void startUpdate() {
        if (openYyb()) {
            return;
        }
        updateInfo.showToast = true;
        updateInfo.mSelfUse = true;
        Intent intent = new Intent(this, AutoUpdateService.class);
        intent.putExtra("info", updateInfo);
        intent.putExtra("needAutoInstall", true);
        intent.putExtra(EXTRA_NOTIFICATION, getIntent().getBooleanExtra(EXTRA_NOTIFICATION, false));
        startService(intent);
    }

    private boolean openYyb() {
        HBUpdateAgent agent = HBUpdateAgent.getInstance();
        if (agent == null || !agent.useYyb()) {
            return false;
        }
        Uri.Builder uri = Uri.parse(HBUpdateConfig.getmTmastUri()).buildUpon();
        if (!TextUtils.isEmpty(HBUpdateConfig.getmYybVia())) {
            uri.appendQueryParameter("via", HBUpdateConfig.getmYybVia());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(HBUpdateConfig.YYB_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
