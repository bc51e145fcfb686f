/*
 * Looks up the views of one device row once from the inflated item layout, so that DeviceAadpter
 * can set the name, OS version, self and other markers and divider on each bind.
 */
package com.valsaro.beishop.mine.security

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.beishop.mine.R

class DeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var nameView: TextView = itemView.findViewById(R.id.tv_device_name)
    var deviceView: TextView = itemView.findViewById(R.id.tv_device)
    var otherView: TextView = itemView.findViewById(R.id.tv_other)
    var selfView: TextView = itemView.findViewById(R.id.tv_self)
    var dividerView: View = itemView.findViewById(R.id.divider)
}
