/*
 * Shows guide popups one at a time, each anchored to a registered view and filled from a list of
 * content models. Callers register views by position key with addAnchor and supply models with
 * replaceModels. showAnchor then takes the first model whose key is not yet shown, marks that key
 * shown in preferences and displays the dialog against the matching view. Dismissing the dialog
 * calls showAnchor again, so the remaining models follow in order. The shown flags persist until
 * resetShownFlags removes them.
 */
package com.valsaro.beishop.bdbase.anchor

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.View

import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.dialog.AnchorDialog
import com.valsaro.beishop.bdbase.model.BdAnchorModel

class AnchorManager {
    private val anchors = mutableListOf<AnchorInfo2>()
    private val models = mutableListOf<BdAnchorModel>()
    private val eventParams = mutableMapOf<String, String>()
    private var dialog: AnchorDialog? = null

    companion object {
        const val TYPE_AVATAR = "avatar"
        const val TYPE_AD_SHOP = "ad_shop"
        const val TYPE_SHARE = "share"
        const val PREF_PREFIX = "store_anchor_mgr_"

        private val anchorManager: AnchorManager by lazy { AnchorManager() }

        @JvmStatic
        fun getInstance() = anchorManager
    }

    /**
     * Keeps one entry per key: an existing key gets its view replaced, and a new key is appended.
     */
    fun addAnchor(pos: String, view: View) {
        anchors.filter {
            it.pos == pos
        }.forEach {
            it.anchor = view
        }
        if (anchors.none { it.pos == pos }) {
            anchors.add(AnchorInfo2(pos, view))
        }
    }

    fun replaceModels(list: List<BdAnchorModel>): Boolean{
        models.clear()
        return models.addAll(list)
    }

    //从缓存清除锚点展示标记，之后可以重新出现锚点
    fun resetShownFlags() {
        // These keys are PREF_PREFIX plus each TYPE constant, matching the keys that checkShown
        // and markShown build.
        PreferenceUtils.remove(AppGlobals.context, "${PREF_PREFIX}ad_shop")
        PreferenceUtils.remove(AppGlobals.context, "${PREF_PREFIX}avatar")
        PreferenceUtils.remove(AppGlobals.context, "${PREF_PREFIX}share")
    }

    fun showAnchor(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        if (dialog == null) {
            dialog = AnchorDialog.create(activity, true)
        } else {
            // A dialog created for another activity is rebuilt for this one, which is detected
            // through the themed wrapper's base context.
            if ((dialog!!.context as? ContextThemeWrapper)?.baseContext !=activity) {
                dialog = AnchorDialog.create(activity, true)
            }
        }
        if (dialog?.isShowing == true) {
            return
        }

        // Only the first unshown model is tried. If no registered anchor matches its key, nothing
        // is shown and later models keep waiting.
        models.filterNot {
            checkShown(it.mPos)
        }.take(1).forEach { model ->
            anchors.firstOrNull {
                it.pos == model.mPos
            }?.let {anchor ->
                markShown(anchor.pos)

                dialog?.apply {
                    text = model.mContent
                    updatePosition(model.mOri)
                    showAnchoredTo(anchor.anchor)
                    show()
                    eventParams["e_name"] = when(anchor.pos) {
                        TYPE_AVATAR -> "我的店_头像跳转友团引导浮层_曝光"
                        TYPE_AD_SHOP -> "我的店_友团设置引导浮层_曝光"
                        else -> "我的店_友团设置引导浮层_曝光"
                    }
                    EventTracker.getInstance().trackEvent("float_start", eventParams)

                    // Dismissal moves on to the next unshown model, and the flag set above stops
                    // this one from repeating.
                    setOnDismissListener {
                        showAnchor(activity)
                        eventParams["e_name"] = when(anchor.pos) {
                            TYPE_AVATAR -> "我的店_头像跳转友团引导浮层_按钮点击"
                            TYPE_AD_SHOP -> "我的店_友团设置引导浮层_按钮点击"
                            else -> "我的店_友团设置引导浮层_按钮点击"
                        }
                        EventTracker.getInstance().trackEvent("event_click", eventParams)
                    }
                }
            }
        }
    }

    fun clear() {
        anchors.clear()
        models.clear()
        dialog = null
    }

    /**
     * A null key counts as not shown.
     */
    private fun checkShown(type: String?) = type?.let {
        PreferenceUtils.getBoolean(AppGlobals.context, "$PREF_PREFIX$it", false)
    } ?: false

    private fun markShown(type: String?) = type?.let {
        PreferenceUtils.putBoolean(AppGlobals.context, "$PREF_PREFIX$it", true)
    }
}
