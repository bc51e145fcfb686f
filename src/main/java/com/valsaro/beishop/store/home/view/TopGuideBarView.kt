/*
 * A dismissible top bar built from a notice bean. show makes the bar visible, fills in the avatar
 * and title, and wires the add and close buttons. Either button logs a click with the notice's
 * type, saves that type in preferences under the public key below and hides the bar. The add
 * button also opens the notice's route. An optional listener hears each show and hide, so it must
 * be set before show to catch the first one.
 */
package com.valsaro.beishop.store.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.RouterUtils
import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.home.model.StoreHomeModelV2
import kotlinx.android.synthetic.main.layout_store_top_guide_bar.view.*

/**
 * 引导添加到我的点bar
 */
class TopGuideBarView : LinearLayout {

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_store_top_guide_bar, this)
    }

    fun show(info: StoreHomeModelV2.TopNoticeInfoBean?) {
        visibility = View.VISIBLE
        listener?.onBarShow()
        trackExposure(info?.mType)
        // An empty or missing avatar hides the image view instead of loading one.
        if (TextUtils.isEmpty(info?.mAvatar)) {
            iv_store_top_guide_bar_avatar?.visibility = View.GONE
        } else {
            ImageLoader.with(context)
                    .load(info?.mAvatar)
                    .into(iv_store_top_guide_bar_avatar)
        }
        tv_store_top_guide_bar_text?.text = info?.mTitle
        // The handlers capture this call's info, so a later show replaces them with handlers for
        // the new notice.
        iv_store_top_guide_bar_container?.setOnClickListener {
            trackClickEvent("我的店_引导添加栏_添加点击", info?.mType)
            saveBarType(info?.mType)
            RouterUtils.tryOpenRoute(context, info?.mTarget)
            hideBar()
        }
        iv_store_top_guide_bar_close?.setOnClickListener {
            trackClickEvent("我的店_引导添加栏_关闭点击", info?.mType)
            saveBarType(info?.mType)
            hideBar()
        }
    }

    // Null until setListener runs, and callbacks are skipped until then.
    private var listener: TopGuideBarListener? = null

    fun setListener(listener: TopGuideBarListener) {
        this.listener = listener
    }

    private fun hideBar() {
        visibility = View.GONE
        listener?.onBarHide()
    }

    private fun saveBarType(type: Int?) {
        // A null type is stored as -1.
        PreferenceUtils.putInt(context, STORE_TOP_GUIDE_BAR, type ?: -1)
    }

    /***Track***/
    private fun trackExposure(type: Int?) {
        // Exposure and click events share the router and type fields and differ only in event name
        // and e_name.
        var pageInfo = AnalyseManager.getInstance().currentPageInfo
        var params = mapOf(
                "router" to pageInfo?.routerName,
                "e_name" to "我的店_引导添加栏曝光",
                "type" to type
        )
        AnalyseTracker.getInstance().track("float_start", params)
    }

    private fun trackClickEvent(name: String, type: Int?) {
        val pageInfo = AnalyseManager.getInstance().currentPageInfo
        val params = mapOf(
                "router" to pageInfo?.routerName,
                "e_name" to name,
                "type" to type
        )
        AnalyseTracker.getInstance().track("event_click", params)
    }

    /**
     * 引导栏显示/隐藏回调
     */
    interface TopGuideBarListener {
        fun onBarShow()
        fun onBarHide()
    }

    companion object {

        /**
         * Public preference key that holds the type of the last bar that was added or closed.
         */
        const val STORE_TOP_GUIDE_BAR = "store_top_guide_bar"
    }

}
