/*
 * Shows a horizontal title bar with a logo and a search bar whose hint, logo image and tap
 * destination come from a FanliHomeModel.SearchBar. updateView stores the route target. The search
 * bar's click listener, set up at inflation, reads that target at tap time, so taps before a
 * non-empty target arrives do nothing.
 */
package com.valsaro.beishop.fanli.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.home.model.FanliHomeModel

/**
 * 返利首页标题栏
 */
class FanliHomeTitleBar @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr) {

    private var logoView: ImageView? = null
    private var hintView: TextView? = null
    private var target: String? = null

    init {
        orientation = HORIZONTAL
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.fanli_home_title_bar, this)
        logoView = rootView.findViewById(R.id.iv_logo)
        hintView = rootView.findViewById(R.id.tv_hint)
        findViewById<LinearLayout>(R.id.ll_search_bar).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(target)) {
                    RouterUtils.tryOpenRoute(context, target)
                }
            }
        })
    }

    fun updateView(model: FanliHomeModel.SearchBar?) {
        model ?: return

        // A null text or icon leaves the previous hint or logo in place, so a partial update keeps
        // older values. The target, however, is always overwritten, even with null.
        model.txt?.let { hintView?.text = it }
        model.icon?.let {
            // Blank icon strings start no image load.
            if (!it.isNullOrBlank()) {
                ImageLoader.with(context)
                    .load(model.icon).into(logoView)
            }
        }
        target = model.target
    }

    /**
     * 带 router 参数的打点
     */
    private fun trackRouterEvent(router: String, eventName: String) {
        val parmas = HashMap<String, String>()
        parmas["router"] = router
        EventTracker.getInstance().trackEvent(eventName, parmas)
    }
}
