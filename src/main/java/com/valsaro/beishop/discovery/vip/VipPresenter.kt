/*
 * Loads VIP home data through a VipHomeRequest and passes the result to an IView. A call with
 * cursor 0 is a first load, which updates the header image, rules link, user info, list, mission
 * card and dialog. Any other cursor is a load-more, which only extends the list. The cursor and
 * page fields are shared by loadVipData and the response callback, and page is sent as the visit
 * count.
 */
package com.valsaro.beishop.discovery.vip

import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.utils.HandlerExceptionUtils
import com.valsaro.beishop.bdbase.BasePresenter
import com.valsaro.beishop.discovery.vip.modle.AdsMarketingInfoBean
import com.valsaro.beishop.discovery.vip.modle.TopImageInfoBean
import com.valsaro.beishop.discovery.vip.modle.UserInfoBean
import com.valsaro.beishop.discovery.vip.modle.VipDataBean
import com.valsaro.beishop.discovery.vip.modle.VipResultModle
import com.valsaro.beishop.discovery.vip.request.VipHomeRequest

class VipPresenter(private val view: IView) : BasePresenter() {
    var request: VipHomeRequest? = null
    //请求的开始时间，0 表示首次加载
    var cursor: Long = 0
    //请求次数，每次成功返回后加一
    var page = 1

    /**
     * Each call builds a fresh request that sends page as the visit count and cursor as the begin
     * time. For example, the first call sends page 1 with cursor 0, and a load-more after that
     * success sends page 2 with the caller's cursor.
     */
    fun loadVipData(cursor: Long = 0L) {
        this.cursor = cursor
        request = VipHomeRequest()
        request?.setVisitCount(page)
        request?.setBeginTime(cursor)

        request?.setRequestListener(object : ApiRequestListener<VipResultModle> {
            override fun onSuccess(modle: VipResultModle?) {
                handleResult(modle)
            }

            // A failure is reported to the view as a load-more failure whichever kind of load it
            // was, then passed to the shared exception handler.
            override fun onError(e: Exception?) {
                view.onLoadMoreFailed(e)
                HandlerExceptionUtils.handleException(e)
            }

            private fun handleResult(modle: VipResultModle?) {
                // The counter is incremented before the null check, so a success that carries no
                // data still advances the page.
                page++
                if (modle?.data == null) return

                // The field is read when the response arrives, so it reflects the cursor of the
                // latest loadVipData call.
                if (this@VipPresenter.cursor == 0L) {
                    //首次加载，更新整个页面
                    modle.data.topImageInfo?.run {
                        view.onUpdateTopImage(this)
                    }

                    // The rules link is set only when the description has non-blank text.
                    if (!modle.data.upperRightDesc.isNullOrBlank()) {
                        view.onsetTopRules(modle.data.upperRightDesc, modle.data.upperRightLink)
                    }

                    modle.data.userInfo?.run {
                        view.onUpdateUserInfo(this)
                    }

                    modle.data.adsMarketingInfo?.run {
                        view.updateList(this)
                    }
                    // The mission card and dialog receive the whole data object, even when its
                    // optional sections are null.
                    view.updateVipMission(modle.data)
                    view.showDialog(modle.data)
                } else {
                    //上拉加载，只更新列表
                    modle.data.adsMarketingInfo?.run {
                        view.onlyUpdateVipList(this)
                    }
                }

            }

            override fun onComplete() {
                view.onRefreshComplete()
            }

        })

        // The configured request is handed to the base presenter's queue to run.
        addRequestToQueue(request)
    }

    /**
     * These callbacks are driven by the presenter; which ones fire depends on whether the response
     * belongs to a first load or a load-more.
     */
    interface IView {
        fun updateList(recommendResult: AdsMarketingInfoBean)
        fun onlyUpdateVipList(recommendResult: AdsMarketingInfoBean)
        fun onsetTopRules(upperRightDesc: String, upperRightLink: String)
        fun onUpdateTopImage(headerBean: TopImageInfoBean)
        fun onUpdateUserInfo(userInfo: UserInfoBean)
        fun showDialog(vipData: VipDataBean)
        fun onLoadMoreFailed(e: Exception?)
        fun onRefreshComplete()
        fun updateVipMission(vipData: VipDataBean)
    }
}
