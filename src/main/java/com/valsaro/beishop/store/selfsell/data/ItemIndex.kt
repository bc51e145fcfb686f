package com.valsaro.beishop.store.selfsell.data

/**
 * Holds one position Int; shaped like ImageRemovedEvent, but a separate type.
 */
class ItemIndex(val position: Int)
