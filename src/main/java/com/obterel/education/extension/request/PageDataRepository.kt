/*
 * Drives paged loading for a pull-to-refresh list, and callback must be set first because fetch
 * reads the lateinit listener. Each fetch builds a new BaseRequest from the stored constructor,
 * tags the page, attaches the PageListener and sends the request through ApiBlockChecker. Each
 * parsed result then updates canLoadMore and page, and onLoadMore uses page to ask for the next
 * one.
 */
package com.obterel.education.extension.request

import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.utils.HandlerExceptionUtils

class PageDataRepository<T : PageBaseModel>(
    private val constructor: BaseRequest.() -> Unit = {},
    private val parseClass: Class<*>
)
    : AutoLoadMoreListView.OnLoadMoreHelper, DataRepository<T> {

    private lateinit var callback: PageListener<out T>

    private var request: BaseRequest? = null

    private var handlerException = true

    var canLoadMore = true
    var page = 1

    fun handlerException(enable: Boolean): PageDataRepository<T> {
        this.handlerException = enable
        return this
    }

    override fun callback(init: PageListener<out T>.() -> Unit): PageDataRepository<T> {
        val listener = PageListener<T>(parseClass, this, object : SimpleListener<T>() {
            override fun onSuccess(result: T) {
                // The server's values drive paging: with result.page 3, the next onLoadMore
                // fetches page 4.
                canLoadMore = result.hasMore
                page = result.page
            }

            override fun onError(e: Exception?) {
                if (handlerException) {
                    HandlerExceptionUtils.handleException(e)
                }
            }
        })
        listener.init()
        callback = listener
        return this
    }

    override fun canLoadMore(): Boolean {
        return canLoadMore
    }

    override fun onLoadMore() {
        fetch(page + 1)
    }

    override fun fetch(page: Int) {
        fetch({
            withParams {
                "page" to page
            }
            this@PageDataRepository.callback.setCurrentPage(page)
        }, null)
    }

    override fun fetch(block: BaseRequest.() -> Unit, arg: Any?) {
        // A new request is only started when the previous one has finished
        if (request == null || request?.isFinish == true) {
            request = BaseRequest()
            request?.run {
                constructor()
                // Seeds the listener with the stored page, which a block from fetch(page) then
                // overrides: with page 1, onLoadMore ends with page 2 both set here and sent as a
                // param.
                callback.setCurrentPage(page)
                block()
                mRequestListener = callback
            }
            ApiBlockChecker.sendRequest(request)
        }
    }

}
