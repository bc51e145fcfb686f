/*
 * Binds a list of device entries into DeviceHolder rows using one view type, showing each device's
 * name and OS version. The row whose deviceId matches this device's udid shows the self marker.
 * Every other row shows a clickable other view whose tag holds the row position, and clicks are
 * forwarded to the listener passed in. The last row hides its divider.
 */
package com.valsaro.beishop.mine.security

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.DeviceUtils
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.security.model.DeviceInfo

class DeviceAadpter(context: Context?, data: MutableList<DeviceInfo>?, block: View.OnClickListener) : BaseRecyclerViewAdapter<DeviceInfo>(context, data) {

    /**
     * Receives clicks on the other view; the view it gets carries the row position as an Int tag.
     */
    var clickListener = block

    override fun setData(items: MutableList<DeviceInfo>?) {
        // Null becomes an empty list, so the count is 0 rather than failing.
        mData = items ?: ArrayList()
    }

    override fun getDataItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateItemViewHolder(group: ViewGroup?, position: Int): RecyclerView.ViewHolder {
        var view: View = LayoutInflater.from(mContext).inflate(R.layout.bd_adapter_device_item, group, false)
        var deviceHolder: DeviceHolder = DeviceHolder(view)
        return deviceHolder
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        var deviceHolder = holder as DeviceHolder

        if (data == null) {
            return
        }

        var item = data.get(position)

        deviceHolder.nameView.text = item.deviceName
        deviceHolder.deviceView.text = item.osVersion

        var currentDeviceId = DeviceUtils.getUdid(AppGlobals.application)

        // With 3 items, only position 2 hides its divider.
        if (position == data.size-1) {
            deviceHolder.dividerView.visibility = View.GONE
        } else {
            deviceHolder.dividerView.visibility = View.VISIBLE
        }
        if (TextUtils.equals(currentDeviceId, item.deviceId)) {
            deviceHolder.selfView.visibility = View.VISIBLE
            deviceHolder.otherView.visibility = View.GONE
        } else {
            deviceHolder.selfView.visibility = View.GONE
            deviceHolder.otherView.visibility = View.VISIBLE

            // The tag and listener are set on each bind because holders are reused for different
            // positions.
            deviceHolder.otherView.tag = position
            deviceHolder.otherView.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View) {
                    clickListener.onClick(v)
                }
            })
        }
    }

    override fun getDataItemCount(): Int {
        return if(data == null) 0 else data.size
    }

}
