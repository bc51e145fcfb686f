/*
 * Fills the home search bar with hint text, an optional subtitle and a pair of icon views that
 * take turns showing the search bar's icons. With more than one icon, IconSwitchHandler ticks
 * every 2000 ms: it slides the shown view up and out while the other slides in, then reloads the
 * hidden view with the next icon. bindModel, the handler and the reload listener share
 * currentPosition, which counts ticks; modulo 2 picks the view and modulo the icon count picks the
 * icon.
 */
package com.valsaro.beishop.fanli.home.module

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.home.model.FanliHomeModel
import java.lang.ref.WeakReference

class SearchBarModule(context: Context?,parent: View) : FanliBaseModule<FanliHomeModel>(context,parent) {
    private val searchContainer: LinearLayout = itemView.findViewById(R.id.ll_search_content)
    private val hintView: TextView = itemView.findViewById(R.id.tv_hint)
    private val subTitleView: TextView = itemView.findViewById(R.id.tv_sub_title)
    private val iconView1: ImageView = itemView.findViewById(R.id.iv_logo_1)
    private val iconView2: ImageView = itemView.findViewById(R.id.iv_logo_2)
    private var iconViews:ArrayList<ImageView> = ArrayList()
    /**
     * Handler() takes the looper of the thread that builds the module, so the module must be
     * created on a thread with a looper.
     */
    private val handler=IconSwitchHandler(this)

    private var searchBar: FanliHomeModel.SearchBar? = null
    private var currentPosition: Int=0
    init {
        iconViews.add(iconView1)
        iconViews.add(iconView2)
    }

    override fun bindData(model: FanliHomeModel) {
        bindModel(model)
    }

    override fun getResId(): Int {
        return R.id.ll_content
    }

    fun bindModel(model: FanliHomeModel) {
        // Pending ticks are dropped first, so binding again restarts the rotation instead of
        // running a second loop beside the first.
        handler.removeMessages(0)

        searchContainer.setOnClickListener {
            // 首页搜索）
            EventTracker.getInstance().track("返利首页_点击搜索框", null)
            RouterUtils.tryOpenRoute(getContext(), model.data.searchBar.target)
        }

        if (TextUtils.isEmpty(model.data.subTitle)) {
            subTitleView.visibility = View.GONE
        } else {
            subTitleView.visibility = View.VISIBLE
            subTitleView.text = model.data.subTitle
        }
        searchBar = model.data.searchBar
        // Reset on each bind, so view 0 shows icon 0 and the rotation starts from the first icon.
        currentPosition = 0

        hintView.text = searchBar?.txt
        ImageLoader.with(iconViews[currentPosition].context).load(searchBar?.icons?.get(currentPosition)).into(iconViews[currentPosition])

        if ((searchBar?.icons?.size ?: 0) > 1) { // 多图标，轮播
            // View 1 is preloaded with icon 1 before the first tick. With 3 icons, the ticks then
            // bring in icons 1, 2, 0, 1 in turn.
            currentPosition += 1
            ImageLoader.with(iconViews[currentPosition % 2].context)
                .load(searchBar?.icons?.get(currentPosition % searchBar?.icons!!.size)).into(iconViews[currentPosition % 2])
            handler.sendEmptyMessageDelayed(0, 2000)
        }
    }

    //icon间轮播handler
    class IconSwitchHandler(FanliModule: SearchBarModule) : Handler() {
        /**
         * Held weakly so pending messages do not keep the module alive; once the module is
         * collected, the handler stops rescheduling.
         */
        private val moduleRef = WeakReference(FanliModule)
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            moduleRef.get()?.let { module->
                val icon1 = module.iconViews[(module.currentPosition + 1) % 2]
                val icon2 = module.iconViews[module.currentPosition % 2]

                val animOut = ObjectAnimator.ofFloat(icon1, "translationY", 0f, BdUtils.dp2px(-36f).toFloat())
                val animIn = ObjectAnimator.ofFloat(icon2, "translationY", BdUtils.dp2px(36f).toFloat(), 0f)
                animIn.addListener(IconReloadListener(icon1, module))

                animOut.duration =200
                animIn.duration = 200

                animOut.start()
                animIn.start()

                // This runs before either 200 ms animation ends, so the reload listener already
                // sees the advanced position.
                module.currentPosition += 1
                sendEmptyMessageDelayed(0, 2000)
            }

        }

        private class IconReloadListener internal constructor(private val imageView: ImageView, private val module: SearchBarModule) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            /**
             * With 3 icons, on the first tick currentPosition has become 2, so the view that just
             * slid out is loaded with icon 2 % 3 = 2, ready for the next tick.
             */
            override fun onAnimationEnd(animation: Animator?) {
                ImageLoader.with(imageView.context).load(module.searchBar?.icons?.get(module.currentPosition % module.searchBar?.icons!!.size)).into(imageView)
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        }

    }
}
