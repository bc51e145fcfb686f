/*
 * Runs the in-app update check as one step of the dialog queue. checkUpdate skips to the next
 * dialog when Consts.DISABLE_UPDATE is set or the config's updateType is not 0. Otherwise it makes
 * sure an HBUpdateAgent exists, registers an UpdateCallbackListener and starts the check. The
 * listener then reports back: an available update is posted sticky on EventBus, and any other
 * status moves the queue on.
 */
package com.valsaro.beishop.home.home.homedialog.callback

import android.content.Context
import com.valsaro.android.update.HBUpdateAgent
import com.valsaro.android.update.UpdateListener
import com.valsaro.android.update.model.UpdateResponse
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.utils.Consts
import com.valsaro.beishop.bdbase.DialogPriorityManager
import de.greenrobot.event.EventBus

class UpdateDialogCallback : DialogPriorityManager.RequestDialogCallBack {
    override fun show() {
        val context = AppGlobals.getApplication().applicationContext
        checkUpdate(context, false)
    }

    private fun checkUpdate(context: Context, force: Boolean) {
        if (Consts.DISABLE_UPDATE) {
            DialogPriorityManager.getInstance().showNext()
        } else if (ConfigManager.getInstance().updateType == 0) {
            var agent = HBUpdateAgent.getInstance()
            // If no agent instance exists yet, it is initialised with the application and fetched
            // again before use.
            if (agent == null) {
                HBUpdateAgent.init(AppGlobals.getApplication())
                agent = HBUpdateAgent.getInstance()
            }
            agent.setUpdateListener(
                UpdateCallbackListener(force,context)
            )
            // Called from show, force is false, so update() is the call made here.
            if (force) {
                agent.forceUpdate()
            } else {
                agent.update()
            }
        } else {
            DialogPriorityManager.getInstance().showNext()
        }
    }

    private class UpdateCallbackListener(private val force: Boolean,private val context: Context):UpdateListener{
        override fun onUpdateReturned(updateStatus: Int, updateResponse: UpdateResponse?) {
            when (updateStatus) {
                // an update is available
                0 -> {
                    // Sticky, so a subscriber that registers later still receives the response;
                    // showNext is not called on this branch, so the queue waits here.
                    EventBus.getDefault().postSticky(updateResponse)
                }
                // already up to date
                1 -> {
                    if (force) {
                        com.dovar.dtoast.DToast.showToast(context, "当前是最新版本")
                    }
                    DialogPriorityManager.getInstance().showNext()
                }
                else -> {
                    // Any other status, such as 2, also advances the queue, so a failed check does
                    // not hold back later dialogs.
                    DialogPriorityManager.getInstance().showNext()
                }
            }
        }

    }
}
