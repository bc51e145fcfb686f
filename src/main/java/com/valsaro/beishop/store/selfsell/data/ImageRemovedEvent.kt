package com.valsaro.beishop.store.selfsell.data

/**
 * Posted when the image viewer removes the image at position; the publish page drops it too.
 */
class ImageRemovedEvent(val position: Int)
