/*
 * Web page screen without its top bar that listens on EventBus for CheckServerEvent while it is
 * alive and then shows a recover dialog. Confirming the dialog opens the configured home page
 * through the router and closes this screen. The back key ends the whole app instead of going
 * back.
 */
package com.valsaro.minebex.compat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.event.CheckServerEvent;
import com.valsaro.minebex.monitor.checkserver.CheckServerManager;
import com.valsaro.minebex.utils.ActivityStack;

import de.greenrobot.event.EventBus;

/**
 * 检测到主站切换通知，弹框提示恢复线上域名
 */
@Router(bundleName = "Compat", value = {"bb/base/webview_checkserver"})
public class CheckServerWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus raises an error when the same subscriber registers twice, hence the check.
        // onDestroy undoes the registration with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (topBar != null)
            topBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes every activity and kills the process instead of returning to an earlier
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.finishAllAndKillProcess();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 将域名url恢复到线上
     */
    private void normalizeUrl() {
        if (isFinishing()) return;
        String routerUrl = "minebex://" + MinebexConfig.martshowHomeUrl;
        HBRouter.open(this, routerUrl);
        finish();
    }

    // EventBus calls this on the main thread for each CheckServerEvent. It is skipped once the
    // activity is finishing, so no dialog opens on a closing screen.
    public void onEventMainThread(CheckServerEvent event) {
        if (isFinishing()) return;
        CheckServerManager.showRecoverDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                normalizeUrl();
            }
        });
    }
}
