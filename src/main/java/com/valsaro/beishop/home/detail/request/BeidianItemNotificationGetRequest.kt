/*
 * Builds the arrival-notification request for one item. The item id, status and type go into the
 * URL parameters through chainable setters.
 */
package com.valsaro.beishop.home.detail.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.home.detail.model.BeidianItemNotificationGetModel

/**
 * 到货通知
 */
class BeidianItemNotificationGetRequest : BdBaseRequest<BeidianItemNotificationGetModel>() {
    /**
     * Runs on construction, so the API method is already set before any setter is called.
     */
    init {
        setApiMethod("beidian.item.notification.get")
    }

    /**
     * Each setter writes under its own fixed key and returns this, so they can chain in any order;
     * repeating one replaces its value.
     */
    fun setIid(value: Int): BeidianItemNotificationGetRequest {
        mUrlParams["iid"] = value
        return this
    }

    fun setStatus(status: String): BeidianItemNotificationGetRequest {
        mUrlParams["status"] = status
        return this
    }

    fun setType(type: String): BeidianItemNotificationGetRequest {
        mUrlParams["type"] = type
        return this
    }
}
