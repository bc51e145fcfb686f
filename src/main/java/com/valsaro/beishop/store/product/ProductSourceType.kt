/*
 * String values for a product's source; AGENT adds a third kind besides platform and self.
 */
package com.valsaro.beishop.store.product

/**
 *
 * 商品来源类型：platform:平台商品， self:自营
 */
object ProductSourceType {
    const val PLATFORM = "platform"
    const val SELF = "self"
    const val AGENT = "agent"
}
