package com.valsaro.beishop.home.events

/**
 * Has the home page refresh its tofu block view while it is shown. Nothing in this project posts it.
 */
class TofuBlockRefreshEvent
