package com.valsaro.beishop.store.fgsetting.common

/**
 * Empty class that holds no state and no behaviour.
 */
class Placeholder {
}
