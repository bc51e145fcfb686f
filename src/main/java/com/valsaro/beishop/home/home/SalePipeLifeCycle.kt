package com.valsaro.beishop.home.home

/**
 * 长连接生命周期
 */
interface SalePipeLifeCycle {
    // 订阅SalePipe消息
    fun subscribe(listener: SalePipeDataChangedListener)
    // 结束SalePipe
    fun stop()
    // 初始化SalePipe
    fun start()
}
