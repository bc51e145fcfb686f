/*
 * Binds the sticky copy of the search bar: the hint text and a container click that logs the
 * search event and routes to the search target. updateMessageDot separately shows or hides a dot
 * for unread messages.
 */
package com.valsaro.beishop.fanli.home.module

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.model.BdMessageBadge
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.home.model.FanliHomeModel

class StickySearchModule(context: Context?,parent: View) : FanliBaseModule<FanliHomeModel>(context,parent) {
    private val messageDot: View = itemView.findViewById(R.id.dot_message_sticky)
    private val stickySearchContainer: LinearLayout = itemView.findViewById(R.id.ll_search_content_sticky)
    private val hintView: TextView = itemView.findViewById(R.id.tv_hint_sticky)

    override fun bindData(model: FanliHomeModel) {
        bindModel(model)
    }

    override fun getResId(): Int {
        return R.id.ll_content_sticky
    }

    /**
     * Unlike SearchBarModule, this binds no subtitle and no icon rotation, only the click and the
     * hint.
     */
    fun bindModel(model: FanliHomeModel) {
        stickySearchContainer.setOnClickListener {
            // 首页搜索）
            EventTracker.getInstance().track("返利首页_点击搜索框", null)
            RouterUtils.tryOpenRoute(getContext(), model.data.searchBar.target)
        }

        hintView.text = model.data.searchBar.txt

    }

    fun updateMessageDot(badge: BdMessageBadge?) {
        //消息小红点
        if (badge?.mUnreadCount!! > 0) {
            messageDot.visibility = View.VISIBLE
        } else {
            messageDot.visibility = View.GONE
        }
    }
}
