/*
 * Wraps DialogFragment so that network requests started from a dialog end with it.
 * addRequestToQueue records and sends each request, finishRequest ends one early, and onDestroy
 * finishes every request still held.
 */
package com.valsaro.beishop.bdbase.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.minebex.log.Logger
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.BaseApiRequest

/**
 * 类描述: 简单弹窗父类
 */
open class BdBaseDialogFragment : DialogFragment() {

    /**
     * Requests sent through this dialog and not yet finished. Only finishRequest or onDestroy
     * removes them.
     */
    private val mRequests = ArrayList<BaseApiRequest<Any>>()

    // 移除所有网络请求
    private fun clearRequest() {
        for (request in mRequests) {
            request.finish()
        }
        mRequests.clear()
    }

    /**
     * 添加网络请求
     */
    fun addRequestToQueue(request: BaseApiRequest<Any>) {
        mRequests.add(request)
        ApiBlockChecker.sendRequest(request)
    }

    /**
     * 结束网络请求
     */
    fun finishRequest(request: BaseApiRequest<Any>) {
        request.finish()
        mRequests.remove(request)
    }

    override fun show(fragmentManager: FragmentManager, data: String?) {
        try {
            // Exceptions from showing, such as a fragment manager whose state is already saved,
            // are logged rather than thrown.
            super.show(fragmentManager, data)
        }  catch (e: Exception) {
            Logger.get("BdBaseDialogFragment").error(e.toString())
        }
    }

    override fun onDestroy() {
        clearRequest()
        super.onDestroy()
    }


}
