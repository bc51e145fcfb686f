package com.valsaro.beishop.home.home.homedialog

import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import java.util.Calendar

/**
 * Keeps the home dialogs to their interval: each shown dialog stores the day it was shown under
 * its type and id.
 */
class HomeDialogManager {

    companion object {
        private const val KEY_PREFIX = "home_dialog_"
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

        /**
         * Called when [model]'s dialog is shown. Returns whether its interval had passed since it
         * was last shown, and records today as its last show.
         */
        fun shouldShow(model: HomeDialogModel?): Boolean {
            if (model == null || model.mType.isNullOrEmpty()) {
                return false
            }
            val key = KEY_PREFIX + model.mType + model.mId
            val today = getTodayStartMillis()
            val lastTime = PreferenceUtils.getLong(AppGlobals.getApplication(), key)
            val due = model.mInterval <= 0 || today - lastTime >= model.mInterval * DAY_MILLIS
            PreferenceUtils.putLong(AppGlobals.getApplication(), key, today)
            return due
        }

        private fun getTodayStartMillis(): Long {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }
    }
}
