package com.valsaro.beishop.store.selfsell.data

/**
 * Posted when the image viewer moves the image at position to the front as the main image.
 */
class ImageSetAsMainEvent(val position: Int)
