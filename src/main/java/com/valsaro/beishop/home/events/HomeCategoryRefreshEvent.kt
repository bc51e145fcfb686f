package com.valsaro.beishop.home.events

/**
 * Has the home page of category cat reload its data; a web page sends it through the refresh-home-tab action.
 */
class HomeCategoryRefreshEvent(
    val cat: String
)
