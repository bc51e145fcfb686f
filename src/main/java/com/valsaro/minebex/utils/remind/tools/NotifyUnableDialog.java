package com.valsaro.minebex.utils.remind.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.valsaro.beishop.bdbase.NotificationSettingsHelper;

/**
 * Tells the user that reminders need notifications, which are turned off, and offers to open the
 * app's notification settings.
 */
public class NotifyUnableDialog extends DialogFragment {

    public static NotifyUnableDialog newInstance() {
        return new NotifyUnableDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("通知权限未开启，开启后才能收到提醒")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationSettingsHelper.openNotificationSettings(NotifyUnableDialog.this);
                    }
                })
                .create();
    }
}
