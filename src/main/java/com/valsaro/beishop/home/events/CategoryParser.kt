/*
 * Declares CategoryParser as an empty class with no members or behavior.
 */
package com.valsaro.beishop.home.events

class CategoryParser
