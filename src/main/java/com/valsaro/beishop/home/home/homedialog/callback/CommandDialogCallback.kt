/*
 * On its turn, runs the get_command_dialog action URI through MineBexActionManager; nothing here
 * moves the dialog queue on.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import com.valsaro.minebex.core.MineBexActionManager
import com.valsaro.beishop.bdbase.DialogPriorityManager

class CommandDialogCallback : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        MineBexActionManager.performAction("beibeiaction://beidian/get_command_dialog")
    }
}
