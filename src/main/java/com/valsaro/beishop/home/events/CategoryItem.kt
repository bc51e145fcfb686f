package com.valsaro.beishop.home.events

/**
 * Holds one category value, set at construction; cat is non-null and read-only.
 */
class CategoryItem(
    val cat: String
)
