/*
 * Shows a tappable banner asking the user to turn on notifications. Tapping the close icon hides
 * the banner, stores a false flag in preferences and logs an event. Tapping anywhere else logs a
 * click. It then either opens the system notification settings for this app or, if notifications
 * are already on, shows a toast and hides the banner.
 */
package com.valsaro.minebex.message.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdUtils;

public class MsgCenterNoticeTipView extends LinearLayout {

  private TextView noticeText;
  private ImageView closeButton;
  /**
   * This is computed once when the class loads. It makes the preference key written on close
   * specific to the app's version code.
   */
  public static String VERSION_CODE = String.valueOf(DeviceUtils.getVersionCode(AppGlobals.getApplication()));
  /**
   * The context is kept so openNotificationSettings can start the settings screen from it,
   * treating it as an Activity.
   */
  Context context;

  public MsgCenterNoticeTipView(Context context) {
    this(context, null, -1);
  }

  public MsgCenterNoticeTipView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public MsgCenterNoticeTipView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView(context);
  }

  public void initView(Context context) {
    View view = LayoutInflater
        .from(context).inflate(R.layout.msg_center_notice_tip, this);
    noticeText = (TextView) view.findViewById(R.id.tv_msg_center_notice);
    closeButton = (ImageView) view.findViewById(R.id.iv_msg_center_notice_close);
    // Closing only writes the flag, and this view never reads the flag back itself.
    closeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setVisibility(GONE);
        PreferenceUtils
            .putBoolean(AppGlobals.getApplication(), "msg_center_open_notifycation_" + VERSION_CODE, false);
        EventTracker.getInstance().trackEvent("APP消息中心_关闭消息提醒点击",
            null);
      }
    });
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        openNotificationSettings();
      }
    });
  }

  /**
   * 系统消息开关是否开启
   */
  public static boolean isSystemNotificationEnabled(Context context) {
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  /**
   * 点击打开应用消息开关
   */
  private void openNotificationSettings() {
    BdUtils.trackClickEvent(new Object[]{"e_name", "APP消息中心_开启消息提醒点击"});
    if (!isSystemNotificationEnabled(AppGlobals.getApplication())) {
      try {
        Intent intent = new Intent();
        // Android 8.0 and later pass the package through the standard app-package extra. Versions
        // 5.0 to 7.1 use the app_package and app_uid extras. Older releases fall back to the app's
        // details screen, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          //8.0及以上
          intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
          intent.putExtra("android.provider.extra.APP_PACKAGE", AppGlobals.getApplication().getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          //5.0 - 8.0
          intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
          intent.putExtra("app_package", AppGlobals.getApplication().getPackageName());
          intent.putExtra("app_uid", AppGlobals.getApplication().getApplicationInfo().uid);
        } else {
          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          intent.addCategory("android.intent.category.DEFAULT");
          intent.setData(Uri.parse("package:" + AppGlobals.getApplication().getPackageName()));
        }
        ((Activity) context).startActivityForResult(intent, 1000);
      } catch (Exception e) {
        // Any failure ends here with a failure toast instead of a crash. That includes a context
        // that is not an Activity, or no screen able to handle the intent.
        e.printStackTrace();
        ToastUtils.show("打开失败！");
      }
    } else {
      ToastUtils.show("已经打开此权限");
      setVisibility(GONE);
    }
  }
}
