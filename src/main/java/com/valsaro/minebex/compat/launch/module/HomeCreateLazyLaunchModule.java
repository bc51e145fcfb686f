/*
 * Its launch step opens the "bd/live/set_licence" route through HBRouter with the application
 * context; the activity passed in is not used there.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbpatch.app.HotfixManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.LogUtils;
import com.tencent.tinker.lib.util.TinkerLog;

import java.util.HashMap;

public class HomeCreateLazyLaunchModule extends LaunchModule {
    private static final String TAG = "HomeCreateLazyLaunchModule";

    public HomeCreateLazyLaunchModule(Activity activity) {
        super(activity);
    }

    @Override
    public void launch(Activity activity) {
        HBRouter.open(AppGlobals.getApplication(), "beibeiaction://bd/live/set_licence");
    }

    private void applyHotfix(){
        LogUtils.d(TAG, "needHotfix()-------------------");
        String hotFixConfig = ConfigManager.getInstance().getHotFixConfig();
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
        if (instance.getAppError() != null
                && TextUtils.equals((CharSequence) appError.get("cant_use"), "1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("星橙版本太低，请更新")
                    .setNeutralButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0)
                        activity.finish();
                    return false;
                }
            });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }
}
