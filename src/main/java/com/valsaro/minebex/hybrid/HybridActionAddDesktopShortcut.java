/*
 * Adds a home-screen shortcut for a hybrid page from the name, target and icon it passes. doAction
 * checks the three parameters. requestPermissionOrDownload then runs the install-shortcut
 * permission check on Android 8.0 and above, and doAddShortcut downloads the icon and calls
 * ShortcutUtils. After a first attempt, showPermissionDialog tells the user where to enable the
 * permission. Its cancel button re-runs the same chain with the dialog flag off, so a retry does
 * not reopen the dialog.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;

import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.shortcut.ShortcutUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

import org.json.JSONObject;

/**
 * 添加桌面快捷方式
 */
@HyDefine(desc = "添加桌面快捷方式", log = "", maintainer = "maintainer.one")
@HyParamDefine(param = {
        @ParamsDefine(desc = "桌面快捷方式的名字", name = "name", necessary = true, type = "String"),
        @ParamsDefine(desc = "点击之后的跳转链接", name = "target", necessary = true, type = "String"),
        @ParamsDefine(desc = "桌面图标链接", name = "icon", necessary = true, type = "String")
})
@HyResultDefine(resp = {})

public class HybridActionAddDesktopShortcut implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, HybridActionCallback callback) {
        // Each of name, target and icon is required; a missing or empty value is reported as an
        // invalid-param error naming that key, and nothing further runs.
        final String name = params.optString("name");
        if (TextUtils.isEmpty(name)) {
            callback.actionDidFinish(
                    HybridActionError.getInvalidParamError("name"), null);
            return;
        }

        final String target = params.optString("target");
        if (TextUtils.isEmpty(target)) {
            callback.actionDidFinish(
                    HybridActionError.getInvalidParamError("target"), null);
            return;
        }

        final String icon = params.optString("icon");
        if (TextUtils.isEmpty(icon)) {
            callback.actionDidFinish(
                    HybridActionError.getInvalidParamError("icon"), null);
            return;
        }
        // The success callback fires as soon as the flow starts, not after the icon download or
        // shortcut install finish. Later failures surface only as toasts or the dialog. dialog is
        // true here, so the first attempt ends with the permission dialog.
        requestPermissionOrDownload(context, name, target, icon, true);
        callback.actionDidFinish(null, null);
    }

    //8.0 申请 android.permission.INSTALL_SHORTCUT 权限
    private void requestPermissionOrDownload(final Context context, final String name, final String target, final String icon, final boolean dialog) {
        // Any exception thrown while starting the check or adding is caught and turned into a
        // toast asking the user to enable the permission manually. This includes the cast below
        // failing.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8.0 and above the context must implement PermissionCheckListener. The
                // listener's execute callback runs the add once the permission is granted.
                PermissionCheckListener permissionCheckListener = (PermissionCheckListener) context;
                permissionCheckListener.startPermissionCheck(new PermissionListener() {
                    @Override
                    public void execute() {
                        doAddShortcut(context, name, target, icon, dialog);
                    }

                    @Override
                    public void showDenied() {//拒绝申请权限的回调
                        // Denied and never-ask both show the same settings prompt through
                        // PermissionsHelper, on the Activity resolved from the context.
                        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(context), R.string.string_permission_add_shortcut);
                    }

                    @Override
                    public void showNeverAsk() {//拒绝并勾选禁止询问的回调
                        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(context), R.string.string_permission_add_shortcut);
                    }
                }, "com.android.launcher.permission.INSTALL_SHORTCUT");
            } else {
                // Below Android 8.0 the add goes ahead with no runtime check.
                doAddShortcut(context, name, target, icon, dialog);
            }
        } catch (Exception e) {
            DToast.showToast(context, "添加快捷方式失败，请手动在\"设置-应用管理-示例-权限管理-桌面快捷方式\"打开\"桌面快捷方式权限后重试\"");
        }
    }

    /**
     * 添加启动快捷方式的具体执行操作
     *
     * @param context
     * @param name    显示名称
     * @param target  快捷方式点击后跳转路径
     * @param icon    图标Url
     * @param dialog  是否在添加后弹窗, 申请权限后重新执行该操作时不再弹窗
     */
    private void doAddShortcut(final Context context, final String name, final String target, final String icon, final boolean dialog) {
        // The icon URL is fetched through ImageLoader, and the shortcut is only created in
        // onLoadSuccessed. A failed download ends in a toast and no dialog.
        ImageLoader.with(context).load(icon).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String reason, String originalUrl) {
                DToast.showToast(context, "添加快捷方式-下载桌面图标失败，请重试");
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object o) {
                // A result that is null or not a Bitmap is dropped silently: no shortcut, no toast
                // and no dialog.
                if ((null == o) || !(o instanceof Bitmap)) {
                    return;
                }
                try {//添加时抛出异常也需要弹窗
                    // target is passed for two of the arguments of ShortcutUtils.addShortcut.
                    ShortcutUtils.addShortcut(context, name, target, target, (Bitmap) o);
                    // The dialog appears whether adding succeeded (addStatus true) or threw
                    // (addStatus false), but only when dialog is set. The retry path passes false,
                    // so a retry never opens a second dialog.
                    if (dialog) {
                        showPermissionDialog(context, name, target, icon, true);
                    }
                } catch (Exception e) {
                    if (dialog) {
                        showPermissionDialog(context, name, target, icon, false);
                    }
                }
            }

        }).start();
    }

    /**
     * 快捷方式的权限弹窗
     *
     * @param context
     * @param name      <=>doAddShortcut()方法中的name,下面一样
     * @param target
     * @param icon
     * @param addStatus 是否已尝试添加成功
     */
    private void showPermissionDialog(final Context context, final String name, final String target, final String icon, boolean addStatus) {
        // addStatus true selects the title saying an attempt was made; false keeps the failure
        // title.
        String title = "添加快捷方式失败";
        if (addStatus) {
            title = "已经尝试添加快捷方式";
        }
        String fakeBoldText = "\"设置-应用管理-示例-权限管理-桌面快捷方式\"";
        String content = "若添加失败,请手动在" + fakeBoldText + "打开\"桌面快捷方式\"权限后重试";
        SpannableString st = new SpannableString(content);
        if (!TextUtils.isEmpty(fakeBoldText)) {
            // content is built around fakeBoldText, so indexOf finds it and the span covers
            // exactly the quoted settings path, drawn bold and underlined. The span's own onClick
            // does nothing; taps on the message are handled by setMessageClickListener below.
            int boldTextIndexStart = content.indexOf(fakeBoldText);
            int boldTextIndexEnd = boldTextIndexStart + fakeBoldText.length();
            st.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setFakeBoldText(true);//设置字体为粗体
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor(""));
                }

                @Override
                public void onClick(View widget) {
                }
            }, boldTextIndexStart, boldTextIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final CommonAlertDialog dialog = new CommonAlertDialog(context);
        dialog.setTitleText(title).setCancelTextColor(R.color.colorAccent)
                .setOkButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setCancelButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button re-runs the permission check and add with dialog
                        // false. This can add the shortcut again without showing this dialog
                        // again.
                        try {
                            requestPermissionOrDownload(context, name, target, icon, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setMessageText(st).setMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device may refuse to open the app-management settings screen; the exception
                // is caught and logged, so the tap simply does nothing.
                try {//若禁止跳转,需要捕获异常
                    Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }
}
