/*
 * Hosts HomeFrameFragment for the routed travel container path through a FragmentSwitcher; the
 * login text simply finishes the activity. When the atmosphere config has a status bar background
 * URL, the status bar is set to colour 0 on create. It is then re-styled on each ToggleEvent
 * received through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.valsaro.beishop.home.visitor

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.config.BaseAtmosphereConfig
import com.valsaro.minebex.utils.FragmentSwitcher
import com.valsaro.minebex.utils.StatusBarHelper
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.event.ToggleEvent
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.fragment.HomeFrameFragment
import de.greenrobot.event.EventBus

@Router(bundleName = "Home", value = ["bd/travel/container"])
class VisitorActivity : BdBaseActivity() {
    private var fragmentSwitcher: FragmentSwitcher? = null //Fragment管理
    /**
     * The colour is captured in onCreate before any change, so it can be restored later on API 21
     * to 23.
     */
    private var statusbarColor = 0
    /**
     * Holds the flag of the last ToggleEvent.
     */
    private var statusbarLight = true

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_activity_visitor)
        EventBus.getDefault().register(this)
        statusbarColor = StatusBarHelper.getStatusBarColor(this)

        // Without a configured background URL, the status bar is left alone here and in the event
        // handler.
        if (!isBackgroundUrlEmpty()) {
            StatusBarHelper.setStatusBarColor(this, 0, false)
        }

        fragmentSwitcher = FragmentSwitcher(this)
        val args = Bundle()
        fragmentSwitcher?.showFragment(HomeFrameFragment::class.java.name, args)

        findViewById<TextView>(R.id.tv_login).setOnClickListener {  finish() }
    }


    private fun isBackgroundUrlEmpty(): Boolean {
        val backgroundUrl =
            BaseAtmosphereConfig.getBackgroundUrl("scene_statusbar_titlebar_navigationbar_index")
        return TextUtils.isEmpty(backgroundUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 状态栏状态改变
     */
    fun onEventMainThread(homeStatusbarUpdateEvent: ToggleEvent) {
        statusbarLight = homeStatusbarUpdateEvent.flag
        if (!isBackgroundUrlEmpty()) {
            // On API 21 to 23, a false flag restores the saved colour with true, and a true flag
            // sets colour 0 with false. On other versions, the colour is always 0 and the third
            // argument is the negated flag, e.g. true gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                if (!statusbarLight) {
                    StatusBarHelper.setStatusBarColor(this, statusbarColor, true)
                } else {
                    StatusBarHelper.setStatusBarColor(this, 0, false)
                }
            } else StatusBarHelper.setStatusBarColor(this, 0, statusbarLight.not())
        }
    }
}
