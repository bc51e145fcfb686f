package com.valsaro.beishop.bdbase.event

/**
 * Declares no members or constructor parameters, so instances carry no state.
 */
class EventUtils
