/*
 * Bridges a raw String response to typed callbacks. The body is parsed into parseClass and handed
 * first to the repository's internal listener, then to the user's success block. Parse failures
 * and request errors both reach the error block with the page last set by setCurrentPage.
 */
package com.obterel.education.extension.request

import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.utils.JsonUtils
import com.valsaro.minebex.utils.ToastUtils

class PageListener<T>(
    private val parseClass: Class<*>,
    private val dataRepository: DataRepository<T>,
    private val simpleListener: SimpleListener<T>
) : SimpleListener<String>() {
    private var currentPage: Int = 0
    private var successBlock: ((T) -> Unit) = {}
    private var completeBlock: () -> Unit = {}
    private var errorBlock: (Exception, Int) -> Unit = { _: Exception, _: Int -> }

    fun setOnComplete(block: () -> Unit) {
        completeBlock = block
    }

    fun setOnSuccess(block: (T) -> Unit) {
        successBlock = block
    }

    fun setOnError(block: (Exception, Int) -> Unit) {
        errorBlock = block
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    /**
     * -1 selects the no-argument fetch; any other value fetches that page.
     */
    fun fetchPage(page: Int = -1) {
        if (page == -1) {
            dataRepository.fetch()
        } else {
            dataRepository.fetch(page)
        }
    }

    override fun onComplete() {
        completeBlock()
    }

    override fun onError(exception: Exception) {
        simpleListener.onError(exception)
        errorBlock(exception, currentPage)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(s: String?) {
        val o = JsonUtils.fromJson(s, parseClass)
        // A null parse result shows a toast and reports an error without calling the internal
        // listener.
        if (o == null) {
            ToastUtils.show("数据解析异常")
            errorBlock(Exception("data parse error"), currentPage)
        } else {
            simpleListener.onSuccess(o as T)
            successBlock(o as T)
        }
    }
}
