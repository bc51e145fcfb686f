/*
 * A settings screen with one row per permission: camera, storage/album, location and, from Android
 * O on, installing packages. Each row has a status label and a description with a tappable part
 * that opens an explanation page. onCreate binds the views and decides once, from the device type,
 * whether to use the custom flow. onResume re-reads every row, so the screen shows current grants
 * after the user comes back from system settings. The public methods that take a View open this
 * app's system detail page, the unknown-sources install screen or the privacy policy route.
 */
package com.valsaro.beishop.mine.account.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.uranus.UranusState;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.PrivacySecurity;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;
import permissions.dispatcher.PermissionUtils;

/**
 * 系统权限管理页面
 */
@Router(bundleName = "Mine", value = {"bd/user/mine_sys_permission"})
public class SystemPermissionActivity extends SecureActivity {

    // Manifest permission names. The camera, storage and location names are passed to the
    // self-permission checks in refreshPermissionStatus.
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_REQUEST_INSTALL_PACKAGES = Manifest.permission.REQUEST_INSTALL_PACKAGES;

    // SDK thresholds that openAppDetailSettings uses to choose between the application-details
    // settings action and the older explicit settings component.
    private static final int API_LEVEL_APP_DETAILS = 9;
    private static final int API_LEVEL_LEGACY = 8;

    private TextView  cameraStatusView;
    private TextView  cameraDescView;
    private TextView  photoStatusView;
    private TextView  photoDescView;
    private TextView  locationStatusView;
    private TextView  locationDescView;
    private LinearLayout installLayout;
    private TextView installStatusView;
    private TextView installDescView;

    // Row description texts. setClickableDescription puts a tappable span on each one, and each
    // row's handler opens its own explanation page.
    public static final String cameraDescText = "实现您扫码用于购物、拍摄用于评价。关于《访问相机》";
    public static final String albumDescText = "实现您图片/视频的取用与上传。关于《访问相册》";
    public static final String locationDescText = "方便您在酒店业务下的酒店预定。关于《访问地理位置权限》";
    public static final String installDescText = "实现应用自动更新及参与灰度测试。关于《获取安装应用权限》";

    // Set once in onCreate from the device-type check and read on every refresh. When true, the
    // camera, album and location rows set their labels without querying the permission state.
    private boolean useCustomPermissionFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_system_permission);
        cameraStatusView = findViewById(R.id.tv_camera_status);
        cameraDescView = findViewById(R.id.tv_camera_desc);
        photoStatusView = findViewById(R.id.tv_photo_status);
        photoDescView = findViewById(R.id.tv_photo_desc);
        locationStatusView = findViewById(R.id.tv_location_status);
        locationDescView = findViewById(R.id.tv_location_desc);
        installLayout = findViewById(R.id.ll_install);
        installStatusView = findViewById(R.id.tv_install_status);
        installDescView = findViewById(R.id.tv_install_desc);

        // This is computed in onCreate, which runs before the first onResume, so
        // refreshPermissionStatus already sees the final value.
        useCustomPermissionFlow = isCustomRom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up grants the user changed in system
        // settings before coming back to this screen.
        refreshPermissionStatus();
    }

    // Rebuilds every row: first the status text for the permission, then the clickable
    // description. The spans and listeners are recreated on every resume, and each setText
    // replaces the previous spannable.
    private void refreshPermissionStatus() {
        if (useCustomPermissionFlow){
            cameraStatusView.setText("");
        } else {
            // The permission is passed as a one-element array, and the helper reports granted only
            // when every listed permission is granted.
            boolean cameraPermission = PermissionUtils.hasSelfPermissions(this, new String[]{PERMISSION_CAMERA});
            if (cameraPermission) {
                cameraStatusView.setText("");
            } else {
                cameraStatusView.setText("");
            }
        }
        setClickableDescription(cameraDescView, cameraDescText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read from the config manager at tap time, so a config change takes
                // effect without reopening the screen. A missing config object or an empty
                // cameraUrl falls back to the built-in page.
                PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
                if (privacySecurity == null || TextUtils.isEmpty(privacySecurity.cameraUrl)) {
                    RouterUtils.tryOpenRoute(SystemPermissionActivity.this, "https://mp.company.example/hms/yinsi/xce.html");
                } else {
                    RouterUtils.tryOpenRoute(SystemPermissionActivity.this, privacySecurity.cameraUrl);
                }
            }
        });

        if (useCustomPermissionFlow){
            photoStatusView.setText("");
        } else {
            boolean photoPermission = PermissionUtils.hasSelfPermissions(this, new String[]{PERMISSION_WRITE_EXTERNAL_STORAGE});
            if (photoPermission) {
                photoStatusView.setText("");
            } else {
                photoStatusView.setText("");
            }
        }

        setClickableDescription(photoDescView, albumDescText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same fallback rule as the camera row, keyed on albumUrl.
                PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
                if (privacySecurity == null || TextUtils.isEmpty(privacySecurity.albumUrl)) {
                    RouterUtils.tryOpenRoute(SystemPermissionActivity.this, "https://mp.company.example/hms/yinsi/xiangc.html");

                } else {
                    RouterUtils.tryOpenRoute(SystemPermissionActivity.this, privacySecurity.albumUrl);
                }
            }
        });

        // Declared outside the branch. In the custom flow it stays false and is not read again.
        boolean locationPermission = false;
        if (useCustomPermissionFlow){
            locationStatusView.setText("");
        } else {
            // Either fine or coarse location counts as granted, so a user who allowed only
            // approximate location still takes the granted branch.
            locationPermission = PermissionUtils.hasSelfPermissions(this, new String[]{PERMISSION_ACCESS_FINE_LOCATION})
                    || PermissionUtils.hasSelfPermissions(this, new String[]{PERMISSION_ACCESS_COARSE_LOCATION});

            if (locationPermission) {
                locationStatusView.setText("");
            } else {
                locationStatusView.setText("");
            }
        }

        setClickableDescription(locationDescView, locationDescText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same fallback rule as the camera row, keyed on locationUrl.
                PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
                if (privacySecurity == null || TextUtils.isEmpty(privacySecurity.locationUrl)) {
                    RouterUtils.tryOpenRoute(SystemPermissionActivity.this, "https://mp.company.example/hms/yinsi/weizhi.html");
                } else {
                    RouterUtils.tryOpenRoute(SystemPermissionActivity.this, privacySecurity.locationUrl);
                }
            }
        });

        // Android grants the unknown-sources install permission per app only from Android O on. So
        // the row is shown and queried only there and hidden below it. canRequestInstallPackages
        // needs API 26 and is called only inside this guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installLayout.setVisibility(View.VISIBLE);
            installDescView.setVisibility(View.VISIBLE);
            boolean installPermission = canRequestInstallPackages();
            if(installPermission){
                installStatusView.setText("");
            }else{
                installStatusView.setText("");
            }

            setClickableDescription(installDescView, installDescText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
                    if (privacySecurity == null || TextUtils.isEmpty(privacySecurity.installUrl)) {
                        RouterUtils.tryOpenRoute(SystemPermissionActivity.this, "https://mp.company.example/hms/yinsi/anzhua.html");
                    } else {
                        RouterUtils.tryOpenRoute(SystemPermissionActivity.this, privacySecurity.installUrl);
                    }
                }
            });

        } else {
            // Both the row layout and the description are hidden, because the branch above sets
            // each one visible separately.
            installLayout.setVisibility(View.GONE);
            installDescView.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean canRequestInstallPackages() {
        // Asks the package manager whether this app may currently request package installs.
        return getPackageManager().canRequestPackageInstalls();
    }

    public void onClickGoToAppDetail(View view) {
        openAppDetailSettings(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClickGoInstallApp(View view) {
        // Opens the system unknown-sources screen for this package through a package: URI, so the
        // user lands on this app's own toggle.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    // Static and flagged NEW_TASK, so a non-Activity Context such as the application context can
    // also start the settings screen.
    public static void openAppDetailSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // At or above the application-details threshold, the standard settings action is used with
        // a package URI built from this package name.
        if (Build.VERSION.SDK_INT >= API_LEVEL_APP_DETAILS) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= API_LEVEL_LEGACY) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }


    /**
     * 隐私政策
     * @param view
     */
    public void onClickGoPrivacyPolicy(View view) {
        // Opens the same privacy-policy route that PrivacyLinkSpan uses when its policy flag is
        // set.
        HBRouter.open(mContext, HBRouter.URL_SCHEME + "://hb/base/privacy_policy");
    }

    // An inner span that only changes the paint: it turns the underline off and sets its own text
    // color for the tappable range.
    class NoUnderLineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint tp) {
            tp.setUnderlineText(false);
            tp.setColor(Color.parseColor(""));
        }
    }

    /**
     * 设置描述点击事件
     * @param textView
     * @param text
     */
    private void setClickableDescription(TextView textView, String text, View.OnClickListener clickListener) {
        // Wraps the text in a SpannableString so spans can mark the tappable range, which runs
        // from start to the end of the text.
        SpannableString spannableString = new SpannableString(text);
        int start= text.indexOf(""), end = text.length();

        // The ClickableSpan hands the tap to the caller's listener. With a null listener, the tap
        // only changes the highlight color.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                textView.setHighlightColor(getResources().getColor(R.color.transparent));  //为了能去掉文字背景色，这一句是必须的
                if (clickListener != null){
                    clickListener.onClick(view);
                }
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //去掉下划线
        spannableString.setSpan(new NoUnderLineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new NoUnderLineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what sends touches to a ClickableSpan. Without it the span is
        // drawn but taps do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }


    // Returns true only when the device-type lookup reports one of two specific manufacturer
    // types. Any other type uses the standard permission checks.
    private boolean isCustomRom(){
        if(UranusState.getMobileType() == UranusState.MOBILE_VIVO || UranusState.getMobileType() == UranusState.MOBILE_OPPO){
            return true;
        }else{
            return false;
        }
    }
}
