package com.valsaro.beishop.bdbase.event

/**
 * Posted when the home dialog queue reaches a "push" dialog; nothing in this project receives it.
 */
class ShowPushDialogEvent
