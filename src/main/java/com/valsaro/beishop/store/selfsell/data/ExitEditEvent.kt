package com.valsaro.beishop.store.selfsell.data

/**
 * Posted when the user chooses Exit in ExitEditDialog: the publish page keeps its form as a draft and closes.
 */
class ExitEditEvent
