/*
 * A deferred exposure report that, when run, sends a time slot's items to the fragment's tracker.
 */
package com.valsaro.beishop.fanli.home

import com.valsaro.beishop.fanli.bean.TimeSlotModel

internal class TimeSlotShowTask(private val model: TimeSlotModel, private val fragment: FanliHomeFragment) :Runnable {

    override fun run() {
        fragment.recordPageTrackListShow(model.time_slot_items)
    }
}
