/*
 * Carries one activity id as an event payload, with nothing else.
 */
package com.valsaro.beishop.bdbase.event

class ActivityEvent(val activityId: String) {

}
