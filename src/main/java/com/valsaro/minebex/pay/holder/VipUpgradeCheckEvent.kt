package com.valsaro.minebex.pay.holder

/**
 * @description 基础类型Holder
 *
 */
class VipUpgradeCheckEvent(initialValue: Int) {
    /**
     * 1 when the VIP upgrade card was checked, 0 when it was unchecked. Nothing in this project receives it.
     */
    var value = initialValue
}
