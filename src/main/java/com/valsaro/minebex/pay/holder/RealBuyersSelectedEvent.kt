package com.valsaro.minebex.pay.holder

/**
 * Posted by RealBuyerSelectDialog with the chosen buyer ids, comma-separated, for the checkout to use.
 */
class RealBuyersSelectedEvent(initialValue: String?) {
    var value = initialValue
}
