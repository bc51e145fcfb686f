package com.valsaro.beishop.store.selfsell.data

/**
 * Holds one position Int; shaped like ItemPosition, but a separate type.
 */
class ItemIndex(val position: Int)
