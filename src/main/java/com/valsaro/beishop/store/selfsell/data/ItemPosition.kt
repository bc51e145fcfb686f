package com.valsaro.beishop.store.selfsell.data

/**
 * Wraps one position Int; shaped like ItemIndex, but a separate type.
 */
class ItemPosition(val position: Int)
