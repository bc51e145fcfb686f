/*
 * Shows DiscoveryFrameFragment through a FragmentSwitcher, passing the launch extras plus an
 * analyse_target entry, and stretches the top bar background under a transparent status bar.
 * LifeCycle listeners added through addListener are kept in a map keyed by class name. Activity
 * results, resumes, back presses and successful share events (received from EventBus between
 * onCreate and onDestroy) go to each listener that implements the matching sub-interface. Views
 * fetched through getView are cached by id until clearViewCache.
 */
package com.valsaro.beishop.discovery.home

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.common.share.event.ShareSuccessEvent
import com.valsaro.android.hbhybrid.LifeCycle
import com.valsaro.android.hbhybrid.LifeCycleListener
import com.valsaro.minebex.utils.FragmentSwitcher
import com.valsaro.minebex.utils.StatusBarHelper
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.discovery.R
import de.greenrobot.event.EventBus

/**
 * APP 发现首页
 */
@Router(bundleName = "Discovery", value = ["bd/discovery/home"])
class DiscoveryActivity : BdBaseActivity(), LifeCycleListener {

    private var fragmentSwitcher: FragmentSwitcher? = null

    /**
     * Created lazily by addListener and keyed by listener class name, so at most one listener per
     * class is kept.
     */
    private var listeners: HashMap<String, LifeCycle>? = null
    private var viewCache: HashMap<Int, View?>? = null

    // 布局中标题栏的高度
    private val topBarHeightDp = 44f

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.disc_home_activity)
        fragmentSwitcher = FragmentSwitcher(this)
        val intent = intent
        // Without extras a new Bundle is used, so the analyse_target entry can still be added.
        val bundle = intent.extras ?: Bundle()
        bundle.putString("analyse_target", "bd/discovery/member")
        fragmentSwitcher!!.showFragment(DiscoveryFrameFragment::class.java.name, bundle)
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, true)
        adjustTopBar()
        EventBus.getDefault().register(this)
    }

    private fun adjustTopBar() {
        var statusHeight = 0
        // Below Lollipop statusHeight stays 0 and the bar covers only the 44dp title height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusHeight = DisplayUtils.getStatusBarHeight(this)
        }
        val topLayoutParam = getView(R.id.view_topbar_bg)!!.layoutParams
        // For example, at density 3 the 44dp becomes 132px, and a 72px status bar makes the height
        // 204px.
        topLayoutParam.height = DisplayUtils.dp2px(topBarHeightDp) + statusHeight
        getView(R.id.view_topbar_bg)!!.setBackgroundColor(Color.WHITE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (listeners != null) {
            // HashMap order is unspecified, so listeners are called in no fixed order.
            for (listener in listeners!!.values) {
                if (listener is LifeCycle.OnActivityResultListener) {
                    listener.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (listeners != null) {
            for (listener in listeners!!.values) {
                if (listener is LifeCycle.OnResumeListener) {
                    listener.onResume(this)
                }
            }
        }
    }

    override fun onBackPressed() {
        if (listeners != null) {
            for (listener in listeners!!.values) {
                if (listener is LifeCycle.OnCloseListener) {
                    // The first OnCloseListener that returns false consumes the back press: later
                    // listeners are not asked and the default handling is skipped.
                    if (!listener.onClose(this)) {
                        return
                    }
                }
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus delivers ShareSuccessEvent here on the main thread; only resultCode 0 is forwarded,
     * always as shareSuccess(true).
     */
    fun onEventMainThread(e: ShareSuccessEvent?) {
        if (e != null) {
            if (e.resultCode == 0) {
                if (listeners == null)
                    return
                for (listener in listeners!!.values) {
                    if (listener is LifeCycle.OnShareListener) {
                        listener.shareSuccess(true)
                    }
                }
            }
        }
    }

    private fun readClassName(listener: LifeCycle): String {
        return listener.javaClass.name
    }

    override fun removeListener(listener: LifeCycle?) {
        if (listeners != null) {
            // Falls back to a main-looper Handler when the inherited handler is null.
            var mMainThreadHandler: Handler? = handler
            if (mMainThreadHandler == null) {
                mMainThreadHandler = Handler(Looper.getMainLooper())
            }
            listener?.let {
                // Removal runs in a later main-thread message, so a listener that removes itself
                // inside one of the loops above does not change the map mid-iteration.
                mMainThreadHandler.post {
                    listeners!!.remove(readClassName(listener))
                }
            }
        }
    }

    override fun addListener(listener: LifeCycle?) {
        if (listeners == null) {
            listeners = HashMap()
        }
        if (listener != null) {
            // A listener of a class already present replaces the earlier one.
            listeners!!.put(readClassName(listener), listener)
        }
    }

    fun getView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null lookup is stored too, but it fails this check, so missing ids are searched again
        // on every call.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Needed after views are replaced, or getView keeps returning the old references.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
}
