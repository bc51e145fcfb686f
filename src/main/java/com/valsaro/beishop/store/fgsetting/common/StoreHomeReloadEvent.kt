package com.valsaro.beishop.store.fgsetting.common

/**
 * On this event the store home reloads its first page.
 */
class StoreHomeReloadEvent {
}
