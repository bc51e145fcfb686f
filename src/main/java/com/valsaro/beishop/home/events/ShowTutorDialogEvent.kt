package com.valsaro.beishop.home.events

/**
 * Posted when the home dialog queue reaches a "tutor" dialog; nothing in this project receives it.
 */
class ShowTutorDialogEvent
