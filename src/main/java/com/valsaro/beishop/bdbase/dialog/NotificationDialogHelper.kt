package com.valsaro.beishop.bdbase.dialog

import android.app.Activity
import android.content.Context
import com.valsaro.beishop.bdbase.NotificationSettingsHelper
import com.valsaro.beishop.bdbase.view.CommonAlertDialog
import com.valsaro.minebex.AppGlobals

/**
 * Asks the user to turn the app's notifications on, at most once every seven days and only while
 * they are off.
 */
class NotificationDialogHelper(private val activity: Activity?) {

    /**
     * Shows the reminder when it is due; the settings button opens the system's notification
     * settings for the app.
     */
    fun showIfNeeded() {
        val host = activity ?: return
        if (host.isFinishing || !Companion.showIfNeeded()) {
            return
        }
        markShown()
        val dialog = CommonAlertDialog(host)
        dialog.setTitleText("开启推送通知")
            .setMessageText("及时获取订单物流、优惠活动等消息提醒")
            .setCancelButton("暂不开启") { dialog.dismiss() }
            .setOkButton("去开启") {
                dialog.dismiss()
                NotificationSettingsHelper.openNotificationSettings(host)
            }
            .show()
    }

    companion object {
        private const val PREFS = "bd_notification_dialog"
        private const val KEY_LAST_SHOWN = "last_shown"
        private const val INTERVAL_MS = 7 * 24 * 60 * 60 * 1000L

        /**
         * Whether the reminder is due: notifications are off and it was not shown in the last
         * seven days.
         */
        fun showIfNeeded(): Boolean {
            val context = AppGlobals.getApplication() ?: return false
            if (NotificationSettingsHelper.isNotificationEnabled(context)) {
                return false
            }
            val lastShown = prefs(context).getLong(KEY_LAST_SHOWN, 0L)
            return System.currentTimeMillis() - lastShown >= INTERVAL_MS
        }

        private fun markShown() {
            val context = AppGlobals.getApplication() ?: return
            prefs(context).edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply()
        }

        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }
}
