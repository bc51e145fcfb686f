/*
 * Builds a BaseRequest, sends it through ApiBlockChecker and routes its response to a PageListener
 * created by configure. Call configure or callback before any fetch, since fetch reads the
 * lateinit callback and would throw UninitializedPropertyAccessException. Errors reach
 * HandlerExceptionUtils unless setReportErrors(false) was called, and the default onSuccess does
 * nothing.
 */
package com.obterel.education.extension.request

import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.utils.HandlerExceptionUtils

class RequestRepository<T : MineBexBaseModel>(
    private val requestFactory: BaseRequest.() -> Unit = {},
    private val parseClass: Class<*>
) : DataRepository<T> {

    private var request: BaseRequest? = null
    private lateinit var callback: PageListener<out T>
    private var reportErrors: Boolean = true

    override fun callback(init: PageListener<out T>.() -> Unit): DataRepository<T> = configure(init)

    override fun fetch() = fetch {}
    // requestFactory runs before block, so block overrides any field both of them set.
    override fun fetch(block: BaseRequest.() -> Unit) {
        // a request that is still running is not sent again
        if (request == null || request!!.isFinish) {
            request = BaseRequest()
            request?.apply {
                requestFactory()
                this.block()
                mRequestListener = this@RequestRepository.callback
            }
            ApiBlockChecker.sendRequest(request)
        }
    }

    fun configure(init: PageListener<out T>.() -> Unit): RequestRepository<T> {
        // Each call replaces the listener, but a request already sent keeps the listener it was
        // given in fetch.
        callback = PageListener<T>(
            parseClass,
            this,
            object : SimpleListener<T>() {
                override fun onSuccess(result: T) {
                }

                override fun onError(e: Exception?) {
                    if (reportErrors)
                        HandlerExceptionUtils.handleException(e)
                }
            }
        ).apply {
            this.init()
        }
        return this
    }

    fun setReportErrors(reportErrors: Boolean): RequestRepository<T> {
        this.reportErrors = reportErrors
        return this
    }
}
