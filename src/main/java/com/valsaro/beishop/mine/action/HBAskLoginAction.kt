/*
 * Router action for "beidian/ask_login". If the current activity is still alive, it shows a dialog
 * asking the user to log in. Confirming starts the home route activity with logout and visitor
 * flags, then finishes the current activity. On the login screen, confirming does nothing. Cancel
 * only dismisses the dialog. The returned value always comes from super.action().
 */
package com.valsaro.beishop.mine.action

import android.content.Intent
import android.view.Gravity

import com.minebex.android.hbrouter.action.HBAbstractAction
import com.minebex.android.hbrouter.annotations.Action
import com.valsaro.minebex.AppGlobals
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog

@Action(bundleName = "Mine", value = "beidian/ask_login")
class HBAskLoginAction : HBAbstractAction<Any>() {
    override fun action(): Any {
        val curActivity = AppGlobals.getCurrentActivity()
        // Showing a dialog on a destroyed activity's window fails, so the prompt is skipped in
        // that case.
        if (!BdUtils.isActivityDestroyed(curActivity)) {
            val dialog = BaseDialog(AppGlobals.getCurrentActivity())
            dialog.setMessage("需要登录以使用更多功能")
                    .setDescGravity(Gravity.CENTER_HORIZONTAL)
                    .setSureButton("登录") {
                        // The check compares the class name as a string. Renaming or moving
                        // LoginActivity silently stops it from matching.
                        if (curActivity.javaClass.name != "com.valsaro.beishop.mine.account.activity.LoginActivity") {
                            val intent = Intent()
                            intent.setClass(AppGlobals.context, BdUtils.getActivityClass("bd/mart/home"))
                            intent.putExtra("logout", true)
                            intent.putExtra("visitor", true)
                            curActivity.startActivity(intent)
                            curActivity.finish()
                        }
                    }
                    .setCancelButton("取消") { dialog.dismiss() }
                    .show()
        }
        return super.action()
    }
}
