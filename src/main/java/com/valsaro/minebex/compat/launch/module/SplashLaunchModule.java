/*
 * Runs three steps in order. It applies a configured hotfix once AppGlobals.startCount exceeds 1.
 * It blocks an unusable version with an update dialog. When enabled, it resolves a fixed host list
 * in executor tasks. AppGlobals.startCount is shared state that goes up by one on every run.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.valsaro.android.hbpatch.app.HotfixManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.TaskExecutor;
import com.valsaro.minebex.utils.LogUtils;
import com.tencent.tinker.lib.util.TinkerLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

class SplashLaunchModule extends LaunchModule{
    private static final String TAG = "SplashCreateModule";
    /**
     * Hosts resolved by preResolveDns, one executor task each.
     */
    private String[] hosts = new String[]{"m.shop.example"};

    public SplashLaunchModule(Activity activity) {
        super(activity);
    }

    @Override
    public void launch(Activity activity) {
        applyHotfix();
        checkUpdate(activity);
        preResolveDns();
    }

    private void applyHotfix(){
        LogUtils.d(TAG, "needHotfix()-------------------");
        String hotFixConfig = ConfigManager.getInstance().getHotFixConfig();
        // The count is tested before the increment below. Example: a startCount of 1 skips the
        // patch and becomes 2, so the next run with a non-empty config applies it. The increment
        // happens whether or not a patch was applied.
        if (!TextUtils.isEmpty(hotFixConfig)
                && AppGlobals.startCount > 1) {
            TinkerLog.i("Tinker.Home", "home hotfix: " + hotFixConfig);
            HotfixManager.applyPatch(true, hotFixConfig);
        }
        AppGlobals.startCount ++;
    }

    private void checkUpdate(final Activity activity){
        LogUtils.d(TAG, "needUpdate()-----------------------");
        final ConfigManager instance = ConfigManager.getInstance();
        final HashMap appError = instance.getAppError();
        // Shows the dialog only when the app-error map has cant_use equal to "1". Any other value,
        // or no map, lets start-up go on.
        if (instance.getAppError() != null
                && TextUtils.equals((CharSequence) appError.get("cant_use"), "1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("星橙版本太低，请更新")
                    .setNeutralButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With an empty target, the neutral button just closes the dialog, and
                            // the activity stays open.
                            if (!TextUtils.isEmpty((CharSequence) appError.get("target"))) {
                                Uri uri = Uri.parse((String) appError.get("target"));
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(it);
                                activity.finish();
                            }
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first Back press finishes the activity. Returning false leaves the key
                    // to the dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0)
                        activity.finish();
                    return false;
                }
            });
            AlertDialog alert = builder.create();
            // Touches outside the dialog are ignored, so the user can leave only through the
            // button or Back.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    private void preResolveDns() {
        //配置开启时预解析dns
        if(!ConfigManager.getInstance().isPreParseDns()){
            return;
        }

        LogUtils.d(TAG, "preDnsCache ---------");
        // Each lookup is handed to TaskExecutor instead of running here, because
        // InetAddress.getByName blocks until resolution ends. The resolved address is only logged.
        for(String host : hosts){
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        InetAddress address = InetAddress.getByName(host);
                        LogUtils.d(TAG, "host: " + host + " address:" + address.getHostAddress());
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
