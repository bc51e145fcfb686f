/*
 * Base for paged loaders that report results, errors and completion through callBack.
 * loadFirstPage requests page 1, so pages count from 1.
 */
package com.valsaro.beishop.fanli

abstract class FanliBaseController<T>(protected var callBack: CallBack<T>) {

    interface CallBack<T> {
        fun onDataSuccess(model: T?)
        fun onDataError(exception: Exception?)
        fun onComplete()
    }

    abstract fun loadPage(page: Int)

    fun loadFirstPage() {
        loadPage(1)
    }
}
