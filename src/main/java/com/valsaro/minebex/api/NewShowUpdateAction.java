/*
 * Router action registered under minebex/show_update that asks the user, on the current foreground
 * activity, whether to upgrade, and on confirmation runs an update check. The check sets a
 * listener on the HBUpdateAgent singleton before triggering it. An available update is posted as a
 * sticky EventBus event for whichever subscriber displays it. A no-update result shows a toast
 * only when the check was started by the user.
 */
package com.valsaro.minebex.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.annotations.Action;
import com.dovar.dtoast.DToast;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.UpdateListener;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

@Action(bundleName = "Compat", value = "minebex/show_update")
public class NewShowUpdateAction extends HBAbstractAction<Void> {

    @Override
    public Object action() {

        // Returns false without showing anything when there is no current activity; true only
        // means the dialog was shown, not that the user accepted.
        final Activity activity = AppGlobals.getCurrentActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("温馨提醒");
            builder.setMessage("该功能需要升级后才能使用,是否升级?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtils.show("正在检查更新...");
                            // Passing true forces the check and makes a latest-version toast
                            // appear when no update exists.
                            checkForUpdate(activity, true);
                        }
                    }).show();
            return true;
        }
        return false;
    }


    /**
     * 检查更新
     *
     * @param showLatestToast 提示已经是最新版本
     */
    public void checkForUpdate(Activity activity, boolean showLatestToast) {
        // When this global switch is on, no check runs and no toast appears, even after the user
        // chose to upgrade.
        if (Consts.DISABLE_UPDATE) {
            return;
        }
        HBUpdateAgent updateAgent = HBUpdateAgent.getInstance();

        // The listener is set on the shared agent before the request starts, so the result has a
        // receiver when it arrives.
        updateAgent.setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    // Status codes other than 0 and 1 are ignored.
                    case 0: // has update
                        // Posted sticky so a subscriber that registers after the result still
                        // receives it.
                        EventBus.getDefault().postSticky(updateInfo);
                        break;
                    case 1: // has no update
                        if (showLatestToast) {
                            DToast.showToast(activity, "当前是最新版本");
                        }
                        break;
                }
            }
        });
        // User-triggered checks use forceUpdate; otherwise the normal update path runs.
        if (showLatestToast) {
            updateAgent.forceUpdate();
        } else {
            updateAgent.update();
        }
    }
}
